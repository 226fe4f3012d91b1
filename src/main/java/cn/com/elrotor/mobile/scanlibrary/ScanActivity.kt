/*
 * Scans QR codes from the live camera preview, or decodes a picture picked from the gallery, and
 * passes the decoded text on. Camera frames are decoded by the analyzer from createAnalyzer and
 * reach onScanResultCallback. Gallery picks return through onActivityResult, are decoded on a new
 * thread in handleImageIntent, and come back to the UI thread. Both paths end in showScanResult.
 * It posts the text on RxBus when the screen was opened with the isJS extra, and otherwise passes
 * it to the scan result service. It then turns frame analysis back on three seconds later.
 */
package cn.com.elrotor.mobile.scanlibrary

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.Toast

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.common.permission.DeclarationPermissionManager
import cn.com.elrotor.mobile.common.permission.PermissionCallback
import cn.com.elrotor.mobile.common.rxbusevent.ScanEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.Tools

import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils

class ScanActivity : BarcodeCameraScanActivity() {
    /**
     * Set from the launching intent in initUI. When true, results go out as a ScanEvent on RxBus
     * instead of going to scanResultService.
     */
    private var fromJs = false

    @JvmField
    val TAG = "ScanActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_v2
    }

    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        cameraScan.setPlayBeep(true)
        cameraScan.setVibrate(true)
    }

    override fun initUI() {
        super.initUI()
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, false, true, findViewById<View>(R.id.top_bar))
        findViewById<View>(R.id.ivLeft).setOnClickListener { v: View? -> onBackPressed() }
        // Acts only when AR is enabled and the click is not a fast repeat. Any exception from
        // starting the external activity is handed to arService.
        findViewById<View>(R.id.btnAr).setOnClickListener { v: View? ->
            if (ComposeBaseApplication.isArEnabled && !Tools.isFastClick()) {
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.setClassName("com.unity.ar", "com.unity.ar.UnityArInitActivity")
                    // NEW_TASK is required because the launch goes through the application
                    // context, not this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ComposeBaseApplication.context!!.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    SPIInstance.arService.handleArUnavailable(this)
                }
            }
        }
        findViewById<View>(R.id.ivPhoto).setOnClickListener { v: View? ->
            DeclarationPermissionManager.requestPermission("scan_photo", getStoragePermissions(), PermissionCallback.ImplPermissionCallback {
                val intent = Intent()
                intent.type = "image/*"
                // ACTION_OPEN_DOCUMENT is used from API 19 (KITKAT) upward, and ACTION_GET_CONTENT
                // below that.
                intent.action =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) Intent.ACTION_OPEN_DOCUMENT else Intent.ACTION_GET_CONTENT
                startActivityForResult(
                        Intent.createChooser(intent, "扫描相册"),
                        PICK_IMAGE_REQUEST
                )
                SPIInstance.monitorService.onEvent("scan_photo_choose")
            }, true)
            SPIInstance.monitorService.onEvent("scan_photo")
        }
        fromJs = intent.getBooleanExtra("isJS", false)
        SPIInstance.monitorService.onEvent("scan_click")
    }


    /**
     * Camera decoding is limited to QR hints and to a centered area at ratio 0.8 instead of the
     * full frame. Gallery decoding uses ALL_HINTS, so it accepts more formats.
     */
    override fun createAnalyzer(): Analyzer<Result> {
        val decodeConfig = DecodeConfig()
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)
        decodeConfig.setFullAreaScan(false)
        decodeConfig.setAreaRectRatio(0.8f)
        decodeConfig.setAreaRectVerticalOffset(0)
        decodeConfig.setAreaRectHorizontalOffset(0)
        return MultiFormatAnalyzer(decodeConfig)
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        val text = result.result.text
        showScanResult(text, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, or picks with no data, are ignored. Only PICK_IMAGE_REQUEST results are
        // decoded.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                handleImageIntent(data)
            }
        }
    }

    fun handleImageIntent(data: Intent) {
        val filePath = UriUtils.getRealFilePath(this, data)
        // An unresolvable URI returns here with no toast. showScanResult is not reached, so the
        // delayed analysis re-enable is not scheduled.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        // Decoding the picked image runs off the main thread
        runInBackground(Runnable {
            val result = CodeUtils.parseCode(filePath, DecodeFormatManager.ALL_HINTS)
            // A failed decode becomes an empty string, so showScanResult shows the not-recognised
            // toast.
            val text = if (result == null) "" else result.toString()
            runOnUiThread { showScanResult(text, true) }
        })
    }

    fun runInBackground(r: Runnable) {
        // Each call starts a fresh thread with no pool or cancellation.
        val thread = Thread(r)
        thread.start()
    }

    fun getStoragePermissions(): List<String> {
        // Uses READ_MEDIA_IMAGES on API 33 (TIRAMISU) and above, and WRITE_EXTERNAL_STORAGE below.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mutableListOf("android.permission.READ_MEDIA_IMAGES")
        else
            mutableListOf("android.permission.WRITE_EXTERNAL_STORAGE")
    }


    /**
     * finishAfterJs is true only for gallery results. It finishes the activity only on the non-JS
     * path, inside the service callback. In JS mode, or for camera results, the screen stays open.
     */
    fun showScanResult(stringExtra: String?, finishAfterJs: Boolean) {
        if (!TextUtils.isEmpty(stringExtra)) {
            if (fromJs) {
                RxBus.getDefault().post(ScanEvent(stringExtra))
            } else {
                SPIInstance.scanResultService.handleScanResult(this, stringExtra) {
                    if (finishAfterJs) {
                        finish()
                    }
                }
            }
            SPIInstance.monitorService.onEvent("scan_succeed",
                    SPIInstance.monitorService.buildParams(Pair("scan_result", stringExtra))
            )
        } else {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show()
        }
        // Scheduled on every call, for success or empty text alike, so camera analysis resumes
        // 3000 ms after each result.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { cameraScan.setAnalyzeImage(true) }, 3000)
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the gallery picker's result.
         */
        private const val PICK_IMAGE_REQUEST = 1
    }


}
