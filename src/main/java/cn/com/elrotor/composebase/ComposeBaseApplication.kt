package cn.com.elrotor.composebase

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import cn.com.elrotor.composebase.foreground.ForegroundManager
import com.shadt.shaoyang.R

open class ComposeBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        ForegroundManager.init(this)
    }

    /** The app's id on the backend (string resource `appid`). */
    fun appId(): String = getString(R.string.appid)

    companion object {
        @JvmStatic
        var instance: ComposeBaseApplication? = null
            private set

        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        var isDebug = false
            private set

        /** Whether the AR entry of the scan screen may start the AR app. */
        @JvmStatic
        var isArEnabled = false

        /** Favorites kept on the server (true) or in the local database (false). */
        @JvmStatic
        var isOnlineFavorite = false
    }
}
