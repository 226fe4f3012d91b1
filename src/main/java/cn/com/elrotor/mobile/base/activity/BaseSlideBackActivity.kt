package cn.com.elrotor.mobile.base.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.com.elrotor.composebase.rxbus.RxBus

/** The app's AppCompat screen; [mContext] is the activity itself once created. */
open class BaseSlideBackActivity : AppCompatActivity() {
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
    }

    /** Delivers RxBus events to this activity's @Subscribe methods until it is destroyed. */
    fun bindRxBus() {
        RxBus.getDefault().register(this)
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
