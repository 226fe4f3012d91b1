package cn.com.elrotor.mobile.common.permission

/** Told whether the asked permissions were granted. */
interface PermissionCallback {
    fun onGranted()
    fun onDenied(denied: List<String>) {}

    /** A callback that only acts on grant. */
    class ImplPermissionCallback(private val granted: () -> Unit) : PermissionCallback {
        override fun onGranted() = granted()
    }
}
