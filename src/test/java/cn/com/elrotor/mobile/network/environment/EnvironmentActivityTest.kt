/*
 * Builds EnvironmentActivity and takes its MyPreferenceFragment from R.id.content, then drives the
 * preferences directly instead of through dialogs. click calls a preference's own click listener.
 * choose copies what a list dialog does: it asks the change listener first and stores the value
 * only if the listener accepts it. Results are read back only through EnvironmentActivity's static
 * getters and through Robolectric's records of toasts and started activities.
 */
package cn.com.elrotor.mobile.network.environment

import androidx.preference.ListPreference
import androidx.preference.Preference
import cn.com.elrotor.mobile.common.webview.WebPageActivity
import cn.com.elrotor.mobile.network.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnvironmentActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly built activity;
     * setup() takes it through create, start and resume, so the fragment is attached before
     * findFragmentById runs.
     */
    private val fragment = Robolectric.buildActivity(EnvironmentActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.content) as EnvironmentActivity.MyPreferenceFragment

    /**
     * Both !! fail at once if the key has no preference or the preference has no click listener.
     */
    private fun click(key: String) = fragment.findPreference<Preference>(key)!!.let { it.onPreferenceClickListener!!.onPreferenceClick(it) }

    /** As the list dialog does: the value is kept when the listener agrees. */
    private fun choose(key: String, value: String) = fragment.findPreference<ListPreference>(key)!!.let {
        // When callChangeListener returns false the value is left as it was, just as a rejected
        // choice in the real dialog.
        if (it.callChangeListener(value)) it.value = value
    }

    @Test
    fun changingTheEnvironmentToastsOnlyForANewValue() {
        // The run starts outside production; choosing "2" must switch to production and show
        // exactly one toast.
        assertTrue(EnvironmentActivity.isNotProductionEnvironment())
        choose(EnvironmentActivity.networkEnvironmentTypeKey, "2")
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(EnvironmentActivity.isNotProductionEnvironment())
        // Switching back with "1" leaves the toast count at 1 while the environment returns to
        // non-production.
        choose(EnvironmentActivity.networkEnvironmentTypeKey, "1")
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(EnvironmentActivity.isNotProductionEnvironment())
        // The subscription-demo list takes the count to 2 and turns the demo on.
        choose(EnvironmentActivity.changeDingyueDemoKey, "2")
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(EnvironmentActivity.isDingyueDemoEnabled())
    }

    @Test
    fun skinAndTestUpdateClicksStoreTheirValues() {
        // Each skin key stores its code; default_skin comes last, so the pass ends back at 0.
        for ((key, code) in listOf("red_skin" to 1, "gray_skin" to 2, "clear_skin" to 3, "default_skin" to 0)) {
            click(key)
            assertEquals(code, EnvironmentActivity.getSkinPref())
        }
        // Compared against whatever was stored before, so the check holds whichever way the flag
        // started.
        val before = EnvironmentActivity.isTestAppUpdateEnabled()
        click("test_app_update")
        assertEquals(!before, EnvironmentActivity.isTestAppUpdateEnabled())
    }

    @Test
    fun debugItemsOpenTheirPagesAndTheLocationScreen() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        click("vocjs_debug")
        val intent = app.nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, intent.component!!.className)
        assertEquals("https://h5.newsportal.example/static/vocjs/index.html", intent.getStringExtra("url"))
        click("change_location")
        // nextStartedActivity hands out starts in order: the web page from the first click was
        // already taken, so this is the location screen.
        assertEquals(TestLocationActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
