/*
 * Hands a preference click to the static MyPreferenceFragment.toggleTestAppUpdatePref with the
 * clicked preference, then returns true to mark the click handled.
 */
package fendeza;

import androidx.preference.Preference;

import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;

public final class TestAppUpdateClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EnvironmentActivity.MyPreferenceFragment.toggleTestAppUpdatePref(preference);
        return true;
    }




}
