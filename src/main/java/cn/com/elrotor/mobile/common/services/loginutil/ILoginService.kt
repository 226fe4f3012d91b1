package cn.com.elrotor.mobile.common.services.loginutil

import android.content.Context

/** Sign-in (stand-in): only asks for the login screen. */
interface ILoginService {
    fun login(context: Context?)
}
