/*
 * Gates the splash flow on an app signature check that runs until it first passes, with the result
 * stored in shared preferences. The composable reads a boolean flag into Compose state and, while
 * it is true, picks an expected fingerprint by debug mode or by the appid string resource and runs
 * SignCheck with it. A passing check clears the flag and advances the SplashViewModel, so later
 * launches skip straight to the next section. A failing check shows a warning dialog whose buttons
 * all exit, and it also schedules an exit.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.os.Handler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.splash.utils.SignCheck
import com.shadt.shaoyang.R

/**
 * Renaming this key makes existing installs run the check again, because the flag stored under the
 * old key is no longer read.
 */
const val signatureVerificationPrefKey = "app_signature_verification_pref_key_v2"

@Composable
fun AppSignatureVerificationComposableSection(viewModel: SplashViewModel) {
    // The default of true means a fresh install, with nothing stored yet, runs the check; remember
    // keeps this first read across recompositions.
    val signatureVerificationState = remember {
        mutableStateOf(SharedPreferencesTools.getValue(signatureVerificationPrefKey, true))
    }

    if (signatureVerificationState.value) {
        //启动时校验一次应用签名，只校验一次！

        val error = if (ComposeBaseApplication.isDebug) {
            // Debug builds take this branch before any appid is compared.
            SignCheck(LocalContext.current, "15:81:0B:26:3E:8B:C1:BB:D7:F7:08:B5:BD:43:9E:CF:F9:97:5E:8D")
        } else if ("91".equals(ComposeBaseApplication.context!!.getString(R.string.appid), ignoreCase = true)) {
            // The appid comparisons ignore case and the first match wins; any appid not listed
            // falls through to the final fingerprint.
            SignCheck(LocalContext.current, "7C:23:C9:39:BD:BA:D0:15:19:F7:57:D7:60:3C:DF:FB:34:75:44:86")
        } else if ("115".equals(ComposeBaseApplication.context!!.getString(R.string.appid), ignoreCase = true)) {
            SignCheck(LocalContext.current, "76:67:48:90:00:D4:8E:BD:71:B3:19:0A:D3:E6:2B:72:9A:1F:92:CA")
        } else if ("93".equals(ComposeBaseApplication.context!!.getString(R.string.appid), ignoreCase = true)) {
            SignCheck(LocalContext.current, "E6:1C:E0:2C:7C:0F:85:C4:B0:DA:29:90:A3:87:7A:DB:3B:28:03:C5")
        } else if ("89".equals(ComposeBaseApplication.context!!.getString(R.string.appid), ignoreCase = true)) {
            SignCheck(LocalContext.current, "F2:FC:84:62:68:93:BB:97:A8:E8:31:D5:49:C5:A6:3F:5C:31:92:59")
        } else {
            SignCheck(LocalContext.current, "0E:A3:AE:D0:8B:A5:90:E6:24:C4:10:2E:E0:7C:8D:EC:D7:CB:91:49")
        }

        // On a true result the flag is persisted as false before moving on, so later launches go
        // to the else branch at the bottom.
        if (error.check()) {
            SharedPreferencesTools.saveBoolean(signatureVerificationPrefKey, false)
            viewModel.NextSection()
        } else {
            // This separate flag lets the dialog be hidden before the app exits.
            val showSignatureWarning = remember { mutableStateOf(true) }
            if (showSignatureWarning.value) {
                AlertDialog(
                    onDismissRequest = {
                        dismissDialogAndExit(showSignatureWarning, viewModel)
                    },
                    confirmButton = {
                        Button(onClick = { dismissDialogAndExit(showSignatureWarning, viewModel) }) { VocText("退出去应用商店下载") }
                    },
                    modifier = Modifier.fillMaxWidth(0.9f),
                    title = {
                        VocText("警告")
                    },
                    text = {
                        VocText("您当前使用的应用非官方版本，请前往官方渠道下载正版。")
                    })
                // The exit fires after 3000 ms whether or not the user taps the button.
                Handler().postDelayed({ viewModel.exit() }, 3000)
            }
        }

    } else {
        // The flag was cleared on an earlier launch, so the check is skipped.
        viewModel.NextSection()
    }
}

private fun exitApp(viewModel: SplashViewModel) {
    viewModel.exit()
}

/**
 * The dialog is hidden first, then the view model is asked to exit.
 */
private fun dismissDialogAndExit(dialogFlag: MutableState<Boolean>, viewModel: SplashViewModel) {
    dismissDialog(dialogFlag, viewModel)
    exitApp(viewModel)
}

private fun dismissDialog(dialogFlag: MutableState<Boolean>, viewModel: SplashViewModel) {
    dialogFlag.value = false
}
