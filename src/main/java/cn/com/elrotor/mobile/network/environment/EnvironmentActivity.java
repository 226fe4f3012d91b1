/*
 * Debug settings screen that hosts a preference fragment and exposes static readers that other
 * code checks. The network environment type and the Dingyue demo type are read from the default
 * shared preferences. The skin choice and the test-app-update flag live in the private "network"
 * file held in preferences. onCreate snapshots the two default-store strings into static fields,
 * and the fragment's change listener compares each new choice with those snapshots to decide
 * whether to toast. Click handlers open debug web pages, start TestLocationActivity, or write the
 * skin and update flags and confirm with a toast.
 */
package cn.com.elrotor.mobile.network.environment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.R;

import fendeza.ClearSkinClickListener;
import fendeza.DefaultSkinClickListener;
import fendeza.GraySkinClickListener;
import fendeza.TestLocationClickListener;
import fendeza.RedSkinClickListener;
import fendeza.SchemeDebugClickListener;
import fendeza.TbsDebugClickListener;
import fendeza.TestAppUpdateClickListener;
import fendeza.VocJsDebugClickListener;

public class EnvironmentActivity extends BaseSlideBackActivity {
    /**
     * Created once, when the class is first loaded, so ComposeBaseApplication.context must already
     * be set by then. Every skin and test-app-update read or write in this class goes through this
     * one instance.
     */
    public static SharedPreferences preferences = ComposeBaseApplication.context.getSharedPreferences("network", Context.MODE_PRIVATE);
    public static final String networkEnvironmentTypeKey = "network_environment_type";
    public static final String changeDingyueDemoKey = "change_dingyue_demo";
    public static final String changeLocationKey = "change_location";
    public static final String tbsDebugKey = "tbs_debug";
    public static final String vocjsDebugKey = "vocjs_debug";
    public static final String schemeDebugKey = "scheme_debug";

    /**
     * Key for an int in the network file: 0 default, 1 red, 2 gray, 3 clear, as written by the
     * four skin setters in the fragment.
     */
    public static final String skinPrefKey = "skin_pref_key";
    public static final String defaultSkinKey = "default_skin";
    public static final String redSkinKey = "red_skin";
    public static final String grayskinKey = "gray_skin";
    public static final String clearSkinKey = "clear_skin";


    /**
     * Returns the snapshot taken in the last onCreate, not the live preference. It stays the empty
     * string until an EnvironmentActivity has been created in this process.
     */
    public static String getNetworkEnvironmentType() {
        return currentNetworkEnvironmentType;
    }

    public static String getDingyueDemoType() {
        return currentDingyueDemoType;
    }

    /**
     * Written only in onCreate, so after a change they keep the value from before it until the
     * activity is created again. onPreferenceChange compares new choices against these opening
     * values.
     */
    public static String currentNetworkEnvironmentType = "";
    public static String currentDingyueDemoType = "";

    /**
     * A missing key reads as 0, the same value the default-skin setter writes, so an untouched
     * install and an explicit default choice look alike.
     */
    public static int getSkinPref() {
        return preferences.getInt(skinPrefKey, 0);
    }

    /**
     * 判断是否开启订阅测试,默认不开启
     *
     * @return true已开启
     */
    public static boolean isDingyueDemoEnabled() {
        //获取环境切换内容
        String dingyueDemoType = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.context).getString(changeDingyueDemoKey, "1");
        // Reads the live default-store value on each call. The comparison ignores case and a
        // missing key falls back to "1", so only a stored "2" enables it.
        if ("2".equalsIgnoreCase(dingyueDemoType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否生产环境
     */
    public static boolean isNotProductionEnvironment() {
        //获取环境切换内容
        String networkEnvironmentType = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.context).getString(networkEnvironmentTypeKey, "1");
        // Inverted test: only a stored "2" yields false, while the fallback "1", or any other
        // value, yields true.
        if ("2".equalsIgnoreCase(networkEnvironmentType)) {
            return false;
        } else {
            return true;
        }
    }

    public static final String testAppUpdateKey = "test_app_update_key";

    /**
     * Read from the network file; it stays false until the flag is first toggled.
     */
    public static boolean isTestAppUpdateEnabled() {
        return preferences.getBoolean(testAppUpdateKey, false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        setSupportActionBar(findViewById(R.id.toolbar));
        // commit() schedules the transaction instead of running it at once, so the fragment and
        // its listeners come up after the snapshots below are stored. The replace also runs on
        // recreation and swaps any restored fragment for a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new MyPreferenceFragment())
                .commit();

        // Uses the same "1" fallbacks as the static readers, so a preference that was never set
        // compares as "1" in onPreferenceChange.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.context);
        currentNetworkEnvironmentType = defaultSharedPreferences.getString(networkEnvironmentTypeKey, "1");
        currentDingyueDemoType = defaultSharedPreferences.getString(changeDingyueDemoKey, "1");
    }

    /**
     * Acts as change listener for the two string preferences whose old and new values it compares,
     * and attaches separate click listeners for the debug pages, the location test, the update
     * flag and the skins.
     */
    public static class MyPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.environment_preference);
            // findPreference returns null for a key that is absent from environment_preference, so
            // every key used here must exist in that XML, or this method throws
            // NullPointerException.
            Preference environment = findPreference(networkEnvironmentTypeKey);
            environment.setOnPreferenceChangeListener(this);
            findPreference(tbsDebugKey).setOnPreferenceClickListener(new TbsDebugClickListener(this));
            findPreference(changeDingyueDemoKey).setOnPreferenceChangeListener(this);
            findPreference(vocjsDebugKey).setOnPreferenceClickListener(new VocJsDebugClickListener(this));
            findPreference(schemeDebugKey).setOnPreferenceClickListener(new SchemeDebugClickListener(this));
            findPreference(changeLocationKey).setOnPreferenceClickListener(new TestLocationClickListener(this));
            // Looks up the literal key "test_app_update", which differs from testAppUpdateKey; the
            // latter names only the boolean stored in the network file.
            findPreference("test_app_update").setOnPreferenceClickListener(new TestAppUpdateClickListener());
            findPreference(defaultSkinKey).setOnPreferenceClickListener(new DefaultSkinClickListener());
            findPreference(redSkinKey).setOnPreferenceClickListener(new RedSkinClickListener());
            findPreference(grayskinKey).setOnPreferenceClickListener(new GraySkinClickListener());
            findPreference(clearSkinKey).setOnPreferenceClickListener(new ClearSkinClickListener());
        }

        /**
         * Static bridge to the instance method. It always returns true, marking the click as
         * handled whatever the instance call returns; the bridges below follow the same shape.
         */
        public static boolean openTbsDebugPref(MyPreferenceFragment myPreferenceFragment, Preference preference) {
            myPreferenceFragment.openTbsDebug(preference);
            return true;
        }

        public final boolean openTbsDebug(Preference preference) {
            // getActivity() supplies the context and is null if the fragment is not attached when
            // the click arrives.
            Context context = getActivity();
            KotlinCoroutineBaseNetworkApi.webPageOpener.open(context, "http://debugtbs.qq.com", "TBS DEBUG");
            return true;
        }

        public static boolean openVocJsDebugPref(MyPreferenceFragment myPreferenceFragment, Preference preference) {
            myPreferenceFragment.openVocJsDebug(preference);
            return true;
        }

        public final boolean openVocJsDebug(Preference preference) {
            Context context = getActivity();
            KotlinCoroutineBaseNetworkApi.webPageOpener.open(context, "https://h5.newsportal.example/static/vocjs/index.html", "VocJS DEBUG");
            return true;
        }

        public static boolean openSchemeDebugPref(MyPreferenceFragment myPreferenceFragment, Preference preference) {
            myPreferenceFragment.openSchemeDebug(preference);
            return true;
        }

        public final boolean openSchemeDebug(Preference preference) {
            Context context = getActivity();
            KotlinCoroutineBaseNetworkApi.webPageOpener.open(context, "https://h5.newsportal.example/scheme/index.html", "Scheme DEBUG");
            return true;
        }

        public static boolean openLocationPref(MyPreferenceFragment myPreferenceFragment, Preference preference) {
            myPreferenceFragment.openLocation(preference);
            return true;
        }

        public final boolean openLocation(Preference preference) {
            // Explicit intent started from the fragment, so TestLocationActivity opens above this
            // screen.
            Intent intent = new Intent(getActivity(), TestLocationActivity.class);
            startActivity(intent);
            return true;
        }

        /**
         * Static click entry for the update flag; it returns true whatever the toggle does.
         */
        public static boolean onTestAppUpdateClick(Preference preference) {
            toggleTestAppUpdatePref(preference);
            return true;
        }

        public static boolean toggleTestAppUpdatePref(Preference preference) {
            // Reads the current flag, stores its negation, then reads again for the message: false
            // becomes true and the toast says 打开 (on). commit() writes to disk before returning,
            // so the flag is stored before the user restarts as asked.
            preferences.edit().putBoolean(testAppUpdateKey, !isTestAppUpdateEnabled()).commit();
            MyToast.INSTANCE.show((isTestAppUpdateEnabled() ? "打开" : "关闭") + "测试App更新，请重启应用。");
            return true;
        }

        public static boolean onDefaultSkinClick(Preference preference) {
            setDefaultSkinPref(preference);
            return true;
        }

        public static boolean setDefaultSkinPref(Preference preference) {
            // Each skin setter overwrites the same key with its own number and commits at once, so
            // the last click wins and outlasts the restart the toast asks for.
            preferences.edit().putInt(skinPrefKey, 0).commit();
            MyToast.INSTANCE.show("已经切换成默认皮肤，请重启应用进行测试。");
            return true;
        }

        public static boolean onRedSkinClick(Preference preference) {
            setRedSkinPref(preference);
            return true;
        }

        public static boolean setRedSkinPref(Preference preference) {
            preferences.edit().putInt(skinPrefKey, 1).commit();
            MyToast.INSTANCE.show("已经切换成红色皮肤，请重启应用进行测试。");
            return true;
        }

        public static boolean onGraySkinClick(Preference preference) {
            setGraySkinPref(preference);
            return true;
        }

        public static boolean setGraySkinPref(Preference preference) {
            preferences.edit().putInt(skinPrefKey, 2).commit();
            MyToast.INSTANCE.show("已经切换成灰色皮肤，请重启应用进行测试。");
            return true;
        }

        public static boolean onClearSkinClick(Preference preference) {
            setClearSkinPref(preference);
            return true;
        }

        public static boolean setClearSkinPref(Preference preference) {
            // 3 is the highest value this class ever writes to skinPrefKey.
            preferences.edit().putInt(skinPrefKey, 3).commit();
            MyToast.INSTANCE.show("已经切换成清除皮肤，请重启应用进行测试。");
            return true;
        }

        /**
         * Returning true lets the library store newValue; this listener decides only whether to
         * show a toast. For example, with snapshot "1", choosing "2" shows the toast, but choosing
         * "1" again afterwards shows none, because the snapshot still holds "1".
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Keys other than these two reach neither branch and still return true.
            if (preference.getKey().equals(networkEnvironmentTypeKey)) {
                //只有新的环境类型和老的环境类型有区别时 才提示成功切换环境
                String oldValue = getNetworkEnvironmentType();
                String newValueString = String.valueOf(newValue);
                if (!oldValue.equalsIgnoreCase(newValueString)) {
                    Toast.makeText(getContext(), "您已经成功切换网络环境，退出当前页面APP将会重启切换环境！", Toast.LENGTH_SHORT).show();
                }
            } else if (preference.getKey().equals(changeDingyueDemoKey)) {
                //只有新的订阅测试类型和老的订阅测试类型有区别时 才提示成功切换环境
                String oldValue = getDingyueDemoType();
                // The Dingyue demo key follows the same rule, compared against the
                // currentDingyueDemoType snapshot.
                String newValueString = String.valueOf(newValue);
                if (!oldValue.equalsIgnoreCase(newValueString)) {
                    Toast.makeText(getContext(), "您已经成功切换频道测试接口，退出当前页面APP将会重启切换！", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    }
}
