package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

/** The audio station page's model before its first load. */
fun createInitialState() = MediaAudioComposeModel()
