package fendeza;

import androidx.preference.Preference;

import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;

public final class TbsDebugClickListener implements Preference.OnPreferenceClickListener {
    public final EnvironmentActivity.MyPreferenceFragment fragment;

    public TbsDebugClickListener(EnvironmentActivity.MyPreferenceFragment paramMyPreferenceFragment) {
        this.fragment = paramMyPreferenceFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.openTbsDebug(preference);
        return true;
    }
}
