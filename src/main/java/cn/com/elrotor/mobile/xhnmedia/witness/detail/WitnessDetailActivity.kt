/*
 * Shows a swipeable pager whose first page is a witness video detail fragment built from the
 * launch intent's extras. A second page with the uploader's works is added only when the activity
 * was not opened from a personal page. onCreate inflates the binding, then initView builds the
 * fragment list and adapter, then bindRxBus is called; the two @Subscribe handlers move the pager
 * between pages. Page changes toggle the back button and status-bar style and are passed on to the
 * detail fragment. The back key returns to page 0 before finishing.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.rxbusevent.JumpWitnessPersonal
import cn.com.elrotor.mobile.xhnmedia.databinding.ActivityWitnessDetailBinding
import cn.com.elrotor.mobile.xhnmedia.witness.WitnessPlayer
import cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter.WitnessFragmentAdapter
import cn.com.elrotor.mobile.xhnmedia.witness.detail.detailpersonalfragment.WitnessDetailPersonalFragment
import cn.com.elrotor.mobile.xhnmedia.witness.detail.detailpersonalfragment.WitnessDetailPersonalFragmentTopLeftBtnClickedEvent
import cn.com.elrotor.mobile.xhnmedia.witness.personalhomepage.WitnessPersonalHomeFragment

@StabilityInferred(parameters = 0)
class WitnessDetailActivity : BaseSlideBackActivity() {

    /**
     * Set only inside createDetailFragment, so it is valid only after that call; initView and
     * onDestroy both read it.
     */
    var isFromPersonal: Boolean = false
    lateinit var adapter: WitnessFragmentAdapter
    lateinit var viewBinding: ActivityWitnessDetailBinding
    var fragments: ArrayList<Fragment> = ArrayList()
    var detailFragment: WitnessDetailFragmentV2? = null
    fun onBackButtonClicked(view: View) {
        finish()
    }

    fun onCloseButtonClicked(view: View) {
        finish()
    }
    private fun initView() {
        viewBinding.btnBack.setOnClickListener(::onBackButtonClicked)
        // The detail fragment must be created first: it stays at index 0, and creating it sets
        // isFromPersonal, which the next check reads.
        detailFragment = createDetailFragment()
        fragments.add(detailFragment!!)
        if (!isFromPersonal) {
            fragments.add(createPersonalFragment())
        }
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 is the detail page and shows the back button with the non-immersive
                // status-bar flags. Any other page hides the button and switches the flags to
                // true, true. Both branches forward the position to the detail fragment.
                if (position == 0) {
                    getDetailFragment(this@WitnessDetailActivity)?.onPageSelected(position)
                    viewBinding.btnBack.visibility = View.VISIBLE
                    ImmersedStatusbarUtils.init(mContext as Activity?, false, false, false)

                } else {
                    getDetailFragment(this@WitnessDetailActivity)?.onPageSelected(position)
                    viewBinding.btnBack.visibility = View.GONE
                    ImmersedStatusbarUtils.init(mContext as Activity?, true, true, false)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        adapter = WitnessFragmentAdapter(supportFragmentManager, fragments)
        viewBinding.viewPager.adapter = adapter
    }

    fun createDetailFragment(): WitnessDetailFragmentV2 {
        val args = Bundle()
        val params = WitnessDetailParams()
        // Missing extras fall back to string defaults, so a bare launch yields page "1", index
        // "0", order "0", rTime "0" and classId "0".
        params.page = intent.getStringExtra("page") ?: "1"
        params.index = intent.getStringExtra("index") ?: "0"
        params.order = intent.getStringExtra("order") ?: "0"
        params.rTime = intent.getStringExtra("rTime") ?: "0"
        params.classId = intent.getStringExtra("classId") ?: "0"
        params.videoList = intent.getSerializableExtra("videoList") as ArrayList<Witness>

        intent?.extras?.let {
            // Each flag counts only when its key is present and its value is true. Search mode
            // also needs a "keyword" key; without one, isFromSearch stays unset.
            if (intent.extras?.containsKey("isFromSearch") == true && intent.extras?.getBoolean("isFromSearch") == true) {
                if (intent.extras?.containsKey("keyword") == true) {
                    params.isFromSearch = true
                    params.keyword = intent.getStringExtra("keyword") ?: ""
                }
            }
            if (intent.extras?.containsKey("isFromPersonal") == true && intent.extras?.getBoolean("isFromPersonal") == true) {
                isFromPersonal = true
                params.isFromPersonal = true
                params.uId = intent.getStringExtra("uId") ?: ""
            }
            // When the isBenShiPin resource is false, uId is copied even without isFromPersonal.
            if (!ComposeBaseApplication.context!!.resources.getBoolean(R.bool.isBenShiPin)) {
                params.uId = intent.getStringExtra("uId") ?: ""
            }
            if (intent.extras?.containsKey("isFromManage") == true && intent.extras?.getBoolean("isFromManage") == true) {
                params.isFromManage = true
                params.status = intent.getStringExtra("status") ?: "0"
            }
            // A news-list launch overrides any supplied position. For example, page "3" and index
            // "5" from the extras become "1" and "0".
            if (intent.extras?.containsKey("isFromNewsList") == true && intent.extras?.getBoolean("isFromNewsList") == true) {
                params.isFromNewsList = true
                params.witnessId = intent.getStringExtra("witnessId") ?: ""
                params.page = "1"
                params.index = "0"
            }
            if (intent.extras?.containsKey("isSingle") == true && intent.extras?.getBoolean("isSingle") == true) {
                params.isSingle = true
            }
        }


        args.putSerializable("witnessParams", params)
        val fragment = WitnessDetailFragmentV2()
        fragment.arguments = args
        return fragment
    }

    /**
     * Builds a WitnessDetailPersonalFragment behind the WitnessPersonalHomeFragment return type.
     * The uploader id is read from the "uId" extra but stored under the lowercase "uid" argument
     * key.
     */
    fun createPersonalFragment(): WitnessPersonalHomeFragment {
        val args = Bundle()
        args.putString("uid", intent.getStringExtra("uId") ?: "")
        args.putString("title", "个人作品集")
        val fragment = WitnessDetailPersonalFragment()
        fragment.arguments = args
        return fragment
    }

    fun getViewBinding(activity: WitnessDetailActivity): ActivityWitnessDetailBinding {
        return activity.viewBinding
    }

    fun getDetailFragment(activity: WitnessDetailActivity): WitnessDetailFragmentV2? {
        return activity.detailFragment
    }

    /**
     * Moves to the personal page. When that page was not added, ViewPager clamps index 1 to the
     * last page, which is 0.
     */
    @Subscribe
    fun onJumpWitnessPersonal(event: JumpWitnessPersonal) {
        viewBinding.viewPager.setCurrentItem(1)
    }

    /**
     * The personal fragment's top-left button returns to the detail page.
     */
    @Subscribe
    fun onPersonalTopLeftBtnClicked(event: WitnessDetailPersonalFragmentTopLeftBtnClickedEvent) {
        viewBinding.viewPager.setCurrentItem(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityWitnessDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        ImmersedStatusbarUtils.initAfterSetContentView(this, false)
        // initView must follow setContentView because it uses viewBinding. bindRxBus comes last,
        // after the pager exists for the handlers.
        initView()
        bindRxBus()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment reference so the pager listener gets null and skips forwarding.
        detailFragment = null
        if (!isFromPersonal) {
            // The shared WitnessPlayer singleton is released only when the activity was not opened
            // from a personal page.
            WitnessPlayer.instance.release()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key consumes the event in both cases: it goes back to page 0 from any later
            // page, and finishes only from page 0.
            if (viewBinding.viewPager.currentItem > 0) {
                viewBinding.viewPager.setCurrentItem(0)
            } else {
                finish()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

}
