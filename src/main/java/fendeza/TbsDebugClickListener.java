/*
 * Forwards a preference click to openTbsDebug on the fragment given at construction, passing the
 * clicked preference, then returns true to mark the click handled; the fragment reference is kept
 * for the listener's lifetime.
 */
package fendeza;

import androidx.preference.Preference;

import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;

public final class TbsDebugClickListener implements Preference.OnPreferenceClickListener {
    public final EnvironmentActivity.MyPreferenceFragment fragment;

    public TbsDebugClickListener(EnvironmentActivity.MyPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.openTbsDebug(preference);
        return true;
    }
}
