/*
 * Forwards a preference click to openVocJsDebug on the fragment given at construction, passing the
 * clicked preference, then returns true to mark the click handled; the fragment reference is kept
 * for the listener's lifetime.
 */
package fendeza;

import androidx.preference.Preference;

import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;

public final class VocJsDebugClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.openVocJsDebug(preference);
        return true;
    }

    public final EnvironmentActivity.MyPreferenceFragment fragment;

    public VocJsDebugClickListener(EnvironmentActivity.MyPreferenceFragment fragment) {
        this.fragment = fragment;
    }
}
