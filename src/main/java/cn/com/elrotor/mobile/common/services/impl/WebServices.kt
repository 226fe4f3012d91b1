package cn.com.elrotor.mobile.common.services.impl

import android.app.Activity
import android.content.Context
import android.widget.Toast
import cn.com.elrotor.mobile.common.services.IArService
import cn.com.elrotor.mobile.common.services.ILinkService
import cn.com.elrotor.mobile.common.services.IRouterService
import cn.com.elrotor.mobile.common.services.IScanResultService
import cn.com.elrotor.mobile.common.services.IUmengService
import cn.com.elrotor.mobile.common.services.IWebViewService
import cn.com.elrotor.mobile.common.webview.SchemeUtil

/** Web pages and links: other apps' schemes (tel:, …) go to their app, the rest open in WebPageActivity. */
class WebServiceImpl : IRouterService, IUmengService, ILinkService, IWebViewService {
    override fun openUrl(context: Context?, url: String?) {
        // A null or empty url that SchemeUtil does not take opens nothing, because startWebPage
        // returns early.
        if (!SchemeUtil.handleScheme(url)) startWebPage(context, url, null)
    }

    override fun startWebActivity(context: Context?, url: String?, title: String?) = startWebPage(context, url, title)

    override fun startWebViewActivity(context: Context?, url: String?, title: String?) = startWebPage(context, url, title)

    override fun openWeb(context: Context?, url: String?, title: String?, absContent: String?, pic: String?, isBigPic: Int, bigPic: String?) =
        startWebPage(context, url, title, absContent, pic, isBigPic, bigPic)
}

/** What the scan screen hands on: a found code, or the AR app missing. */
class ScanServiceImpl : IScanResultService, IArService {
    override fun handleScanResult(activity: Activity, text: String?, onDone: () -> Unit) {
        if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) startWebPage(activity, text, null)
        else Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        // onDone runs right after either branch; it does not wait for the page.
        onDone()
    }

    override fun handleArUnavailable(activity: Activity) =
        Toast.makeText(activity, "未安装AR应用", Toast.LENGTH_SHORT).show()
}
