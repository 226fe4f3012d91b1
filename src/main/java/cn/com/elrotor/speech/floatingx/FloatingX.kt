package cn.com.elrotor.speech.floatingx

/** The floating audio entry over other pages: installed on first show; control() needs it installed. */
object FloatingX {
    private var control: FxControl? = null

    fun isInstalled() = control != null

    fun install(): FxControl = control ?: FxControl().also { control = it }

    fun control(): FxControl = control ?: throw IllegalStateException("FloatingX is not installed")

    class FxControl {
        private var shown = false
        fun isShow() = shown
        fun show() { shown = true }
        fun hide() { shown = false }
    }
}
