/*
 * Hosts a tabbed home screen: a title bar with back and apply buttons above a ViewPager whose
 * pages and tab views both come from tabTitles. onCreate binds the layout and applies the immersed
 * status bar to the title bar. It then builds the adapter and tab views and links them with
 * ViewPager1Delegate. Apply opens a registration page through the web view service, and destroying
 * the activity releases the VideoPlayer instance.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityXhnhHomeBinding
import com.angcyo.tablayout.delegate.ViewPager1Delegate

class XinHuNanHaoHomeActivity : BaseSlideBackActivity() {

    lateinit var dataBinding: cn.com.elrotor.mobile.xhnnews.databinding.ActivityXhnhHomeBinding
    /**
     * The adapter and the tab views use this same list, so tab i matches page i.
     */
    val tabTitles = listOf("推荐", "关注")
    lateinit var adapter: XhnhHomeAdapter

    private fun initViewPager() {
        adapter = XhnhHomeAdapter(supportFragmentManager, tabTitles)
        dataBinding.mViewPager.adapter = adapter
        initTabLayout()
    }

    private fun initTabLayout() {
        tabTitles.forEach {
            var tabLayout = View.inflate(this, R.layout.item_xhnh_home_tablayout_view, null) as TextView
            tabLayout.text = it
            dataBinding.mTabLayout.addView(tabLayout)
        }

        // This runs after the adapter is set and every tab view is added, and it links the pager
        // to the tab layout.
        ViewPager1Delegate.install(dataBinding.mViewPager, dataBinding.mTabLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_xhnh_home) as ActivityXhnhHomeBinding
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
            this,
            true,
            false,
            dataBinding.mTitleBar
        )
        initViewPager()


        dataBinding.mBack.setOnClickListener {
            finish()
        }

        dataBinding.mApply.setOnClickListener {
            openRegistration()
        }
    }

    private fun openRegistration() {
        SPIInstance.webViewService.let {
            // Starts the web view with the application context rather than this activity.
            it.startWebViewActivity(ComposeBaseApplication.context, "https://selfmedia.example/#/reg?org_id=9", "申请入驻")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the VideoPlayer instance after the base teardown.
        VideoPlayer.getInstance().release()
    }
}
