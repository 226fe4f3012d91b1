/*
 * Requests runtime permissions from the foreground FragmentActivity, asking only for those not yet
 * granted. When showDeclaration is set, an AlertDialog first lists the missing permission names:
 * its positive button adds a headless RequestFragment, and its negative button reports all missing
 * permissions as denied. The fragment launches the system request in onCreate, passes the result
 * to the same PermissionCallback, then removes itself.
 */
package cn.com.elrotor.mobile.common.permission

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.com.elrotor.composebase.foreground.ForegroundManager

/** Asks the top activity for permissions, first telling the user why (the declaration) when asked to. */
object DeclarationPermissionManager {
    fun requestPermission(scene: String, permissions: List<String>, callback: PermissionCallback, showDeclaration: Boolean) {
        // When the top activity is absent or not a FragmentActivity, this returns without calling
        // the callback at all.
        val activity = ForegroundManager.getTopActivity() as? FragmentActivity ?: return
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // When every permission is already granted, onGranted runs at once and no dialog or
        // fragment appears.
        if (missing.isEmpty()) return callback.onGranted()
        // The fragment gets only the missing permissions, and it is tagged with scene.
        val ask = {
            val fragment = RequestFragment().also { it.permissions = missing; it.callback = callback }
            activity.supportFragmentManager.beginTransaction().add(fragment, scene).commitAllowingStateLoss()
            Unit
        }
        if (!showDeclaration) return ask()
        AlertDialog.Builder(activity)
            .setTitle("权限说明")
            .setMessage("此功能需要以下权限：\n" + missing.joinToString("\n"))
            .setPositiveButton("去授权") { _, _ -> ask() }
            .setNegativeButton("取消") { _, _ -> callback.onDenied(missing) }
            .show()
    }

    /** Headless fragment that asks once and reports the answer. */
    class RequestFragment : Fragment() {
        var permissions: List<String> = emptyList()
        var callback: PermissionCallback? = null
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val denied = result.filterValues { !it }.keys.toList()
            if (denied.isEmpty()) callback?.onGranted() else callback?.onDenied(denied)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The request launches only on first creation, not when the fragment is restored from
            // saved state.
            if (savedInstanceState == null) launcher.launch(permissions.toTypedArray())
        }
    }
}
