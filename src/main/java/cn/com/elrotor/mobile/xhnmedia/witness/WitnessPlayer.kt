package cn.com.elrotor.mobile.xhnmedia.witness

import cn.com.elrotor.mobile.videoplayer.VideoPlayer

/** The witness (short video) pages' own player. */
class WitnessPlayer : VideoPlayer() {
    companion object {
        @JvmStatic
        val instance = WitnessPlayer()
    }
}
