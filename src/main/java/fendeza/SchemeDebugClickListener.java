/*
 * Forwards a preference click to openSchemeDebug on the fragment given at construction, passing
 * the clicked preference, then returns true to mark the click handled; the fragment reference is
 * kept for the listener's lifetime.
 */
package fendeza;

import androidx.preference.Preference;

import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;

public final class SchemeDebugClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.openSchemeDebug(preference);
        return true;
    }

    public final EnvironmentActivity.MyPreferenceFragment fragment;

    public SchemeDebugClickListener(EnvironmentActivity.MyPreferenceFragment fragment) {
        this.fragment = fragment;
    }




}
