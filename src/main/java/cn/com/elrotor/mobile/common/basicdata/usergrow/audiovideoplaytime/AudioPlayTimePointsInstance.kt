package cn.com.elrotor.mobile.common.basicdata.usergrow.audiovideoplaytime

/** Play-time points for listening; this fragment earns none, so a page has nothing to release. */
object AudioPlayTimePointsInstance {
    fun unbind(owner: Any) {}
}
