/*
 * Plays a broadcast playlist where each item is either read aloud by a TTS player found through
 * the service loader or played as MP3 through the Mp3Player singleton. load chooses the list and
 * index, and playCurrent sends the item to the right engine. Both engines report back through
 * listener objects that call updatePlayState, which updates Compose state, notifies another
 * service, posts a bus event and sends an update action to AudioService. When an item finishes,
 * playback moves on with playNext unless the timer is CURRENT. The one shared instance comes from
 * getInstance.
 */
package cn.com.elrotor.speech.audiofloat

import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Pair

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.PausePlayVideoEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.services.speech.TtsPlayListener
import cn.com.elrotor.mobile.common.speech.AiBroadcastType
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.speech.mp3player.MediaPlayStateListener
import cn.com.elrotor.speech.mp3player.Mp3Player
import cn.com.elrotor.speech.notification.AudioService

import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

class AudioPlayerManager {
    /**
     * Index into playlist of the item in use. Every load path bounds it before playCurrent reads
     * it, and it goes back to 0 on single-model load and on close.
     */
    private var currentIndex = 0
    val playlist = mutableListOf<AiBroadcastViewModel>()

    /**
     * Set by playCurrent before dispatch and cleared only by close. pause, resume, playOrToggle
     * and setVolume pick the engine from it.
     */
    val currentModel = mutableStateOf<AiBroadcastViewModel?>(null)
    private val currentTag = mutableStateOf("")
    private val volume = mutableFloatStateOf(1.0f)

    /**
     * Written only inside updatePlayState, which runs from engine callbacks, so it follows what
     * the engines report rather than what was requested.
     */
    val playState = mutableStateOf(AudioPlayState.STOPPED)
    /**
     * CURRENT means stop after the current item instead of advancing. The MIN values also run
     * sleepTimer.
     */
    val timerState = mutableStateOf(AudioTimer.DISABLED)
    private var sleepTimer: CountDownTimer? = null



    /**********************************************
     * 从SPI获取TTS播放器
     */
    val ttsPlayer: ISpeechTtsPlayerService? by lazy {
        // Loaded lazily and may be null. Then TTS items show the failure toast and TTS pause or
        // resume do nothing.
        VocServiceLoader.load(ISpeechTtsPlayerService::class.java)
    }

    val ttsTools: ISpeechTtsToolsService? by lazy {
        VocServiceLoader.load(ISpeechTtsToolsService::class.java)
    }

    /**********************************************
     * 状态属性访问
     */

    fun getCurrentPosition() = Mp3Player.getInstance().currentPosition
    /**
     * Both values come from Mp3Player, not from the TTS player.
     */
    fun getDuration() = Mp3Player.getInstance().duration

    fun getVolumeState() = volume

    fun getTag() = currentTag.value
    fun getPlaylistSize() = playlist.size
    /**
     * Both are false for an empty playlist, and both are true for a one-item playlist.
     */
    fun isFirst() = playlist.isNotEmpty() && currentIndex == 0
    fun isLast() = playlist.isNotEmpty() && currentIndex == playlist.size - 1
    fun isPlaying() = playState.value == AudioPlayState.PLAYING

    /**********************************************
     * 基础控制方法
     */
    fun sendServiceAction(action: String) {
        // No service is started when the application instance is null.
        ComposeBaseApplication.instance?.apply {
            val playIntent = Intent(this, AudioService::class.java).apply {
                setAction(action)
            }
            ContextCompat.startForegroundService(this, playIntent)
        }
    }

    /**
     * The default action is the status refresh sent after every play-state change.
     */
    private fun notifyStatusUpdate(action: String = "action_update_status") {
        sendServiceAction(action)
    }

    /**
     * The model argument only gates the null check and picks the type. The values sent are read
     * from currentModel: TTS gives type "1" with news_id and title, anything else gives type "2"
     * with title and url, and missing fields become empty strings.
     */
    private fun sendMonitorEvent(action: String, model: AiBroadcastViewModel?) {
        if (model != null) {
            SPIInstance.monitorService?.run {
                val param = if (model.getBroadcastType() == AiBroadcastType.TTS) {
                    buildParams(
                        Pair("type", "1"),
                        Pair("news_id", currentModel.value?.newsId ?: ""),
                        Pair(
                            "title",
                            currentModel.value?.title ?: ""
                        )
                    )
                } else {
                    buildParams(
                        Pair("type", "2"),
                        Pair("title", currentModel.value?.title ?: ""),
                        Pair(
                            "url",
                            currentModel.value?.url ?: ""
                        )
                    )
                }
                onEvent(action, param)
            }
        }
    }

    /**
     * Any earlier countdown is cancelled first, so at most one sleep timer runs. DISABLED and
     * CURRENT leave none; CURRENT is handled by the completion callbacks.
     */
    fun updateTimer(timer: AudioTimer) {
        timerState.value = timer
        sleepTimer?.cancel()
        sleepTimer = when (timer) {
            AudioTimer.DISABLED, AudioTimer.CURRENT -> null
            AudioTimer.MIN15 -> createSleepTimer(15).apply { start() }
            AudioTimer.MIN30 -> createSleepTimer(30).apply { start() }
            AudioTimer.MIN60 -> createSleepTimer(60).apply { start() }
        }
    }

    private fun createSleepTimer(minutes: Int): CountDownTimer {
        // For example, 15 gives 15*60*1000 = 900000 ms, ticking each second. The Long literal
        // keeps the product in Long arithmetic, and when it ends onFinish calls stop.
        return object : CountDownTimer(minutes * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() { stop() }
        }
    }

    /**
     * The single place play state changes. The order is: Compose state, the audio player service,
     * the bus event, then the AudioService update.
     */
    private fun updatePlayState(state: AudioPlayState) {
        playState.value = state
        SPIInstance.audioPlayerService?.notifyPlayStateChanged()
        RxBus.getDefault().post(AudioPlayStateEvent())
        notifyStatusUpdate()
    }

    /**********************************************
     * 音频加载与播放
     */
    fun load(
        model: AiBroadcastViewModel? = null,
        list: List<AiBroadcastViewModel>? = null,
        integer: Int? = null,
    ) {
        // Priority is model over list over a bare integer. When a list is given, integer is its
        // start index.
        when {
            model != null -> {
                currentIndex = 0
                playlist.clear()
                playlist.add(model)
                playCurrent()
            }
            list != null -> {
                // A 3-item list with integer 7 becomes index 2. An empty list gives range 0..0, so
                // playCurrent finds no item and shows the error toast.
                currentIndex = integer?.coerceIn(0, maxOf(list.lastIndex, 0)) ?: 0
                playlist.clear()
                playlist.addAll(list)
                playCurrent()
            }
            // Reuses the existing playlist. playNext, playPrevious and setVolume restart an item
            // this way.
            integer != null -> {
                if (playlist.isEmpty()) {
                    MyToast.show("播放列表为空")
                    return
                }
                currentIndex = integer.coerceIn(0, playlist.lastIndex)
                playCurrent()
            }
            else -> {
                // With no arguments, this toggles the current item.
                playOrToggle()
            }
        }
    }
    fun isCurrent(item: AiBroadcastViewModel?): Boolean {
        // Compares newsId only. A null item matches whenever the current item's newsId is null.
        return (currentModel.value != null &&currentModel.value?.newsId == item?.newsId)
    }
    private fun playCurrent() {
        // An out-of-range index shows the toast and leaves currentModel as it was.
        val item = playlist.getOrNull(currentIndex) ?: run {
            MyToast.show("加载数据出错,请稍后重试")
            return
        }
        currentModel.value = item

        currentModel.value?.let {
            // 1 为TTS朗读，2 为MP3音频
            when (it.type) {
                1 -> playTts(it)
                2 -> playMp3(it)
                else -> MyToast.show("不支持的音频格式")
            }
        }
    }
    /**********************************************
     * 播放音频流
     */
    private fun playTts(model: AiBroadcastViewModel) {
        // Stops MP3 first so the two engines never sound together; playMp3 does the reverse.
        Mp3Player.getInstance().stopPlay()
        ttsPlayer?.run{
            val text = "${model.title},${model.content}"
            // synthesizerListener handles completion and pauses. ttsListener, set next, drives
            // playState.
            setText(text, synthesizerListener)

            setPlayListener(ttsListener)

            // The voice is element 1 of getVoiceInfo, or an empty string when that is unavailable.
            // Volume is applied only here, which is why setVolume reloads TTS items.
            setVoice(ttsTools?.getVoiceInfo()?.get(1) ?: "",    volume.floatValue)
            play()

            sendMonitorEvent("audio_manager_play", currentModel.value)
        }?: MyToast.show("播放器初始化失败,请稍后重试")

    }

    private fun playMp3(model: AiBroadcastViewModel) {
        ttsPlayer?.stop()
        // Mp3Player reports its state through the listener assigned in init.
        Mp3Player.getInstance().play(model)
        sendMonitorEvent("audio_manager_play",currentModel.value)
    }



    /**********************************************
     * 播放控制
     */
    fun playNext() {
        // On the last item, or on an empty playlist where size-1 is -1, this stops instead of
        // wrapping.
        when {
            currentIndex < playlist.size - 1 -> {
                // The raised index goes through load, which bounds it again and calls playCurrent.
                currentIndex++
                load(integer = currentIndex)
            }
            else -> stop()
        }
    }

    fun playPrevious() {
        when {
            currentIndex > 0 -> {
                currentIndex--
                load(integer = currentIndex)
            }
            else ->  stop()
        }
    }

    /**
     * For TTS it acts on playState: STOPPED starts the item again, PLAYING pauses, PAUSED resumes.
     * For MP3 it always calls playMp3, which starts the item through Mp3Player.play.
     */
    fun playOrToggle() {
        currentModel.value?.let { model ->
            if (model.getBroadcastType() == AiBroadcastType.TTS) {
                when (playState.value) {
                    AudioPlayState.STOPPED -> playCurrent()
                    AudioPlayState.PLAYING -> ttsPlayer?.pause()
                    AudioPlayState.PAUSED -> ttsPlayer?.resume()
                }
            } else {
                playMp3(model)
            }
        } ?: MyToast.show("当前无播放内容")
    }

    /**
     * Only acts while PLAYING. The state becomes PAUSED when the engine's pause callback arrives.
     */
    fun pause() {
        if (playState.value == AudioPlayState.PLAYING) {
            when (currentModel.value?.getBroadcastType()) {
                AiBroadcastType.TTS -> {
                    ttsPlayer?.pause()
                }
                null -> {}
                else -> Mp3Player.getInstance().pausePlay()
            }
        }
    }

    /**
     * Only acts while PAUSED. PLAYING is set by the engine's resume or start callback.
     */
    fun resume() {
        if (playState.value == AudioPlayState.PAUSED) {
            when (currentModel.value?.getBroadcastType()) {
                AiBroadcastType.TTS -> {
                    ttsPlayer?.resume()
                }
                null -> {}
                else -> Mp3Player.getInstance().resumePlay()
            }
        }
    }

    /**
     * A TTS item is reloaded at its current index, so it starts again from the beginning with the
     * new volume. An MP3 item is updated in place, but only while playing.
     */
    fun setVolume(value: Float) {
        volume.floatValue = value
        if (currentModel.value?.getBroadcastType() == AiBroadcastType.TTS){
            load(integer = currentIndex)
        }else if (currentModel.value!=null&&playState.value==AudioPlayState.PLAYING) {
            Mp3Player.getInstance().updateVolume()
        }
    }

    fun setSpeed(value: Float) {
        Mp3Player.getInstance().setSpeed(value)
    }

    fun setTag(value: String) {
        currentTag.value = value
    }

    /**
     * Sends ACTION_STOP through the application's media button PendingIntent.
     */
    private fun sendMediaStopButton() {
        ComposeBaseApplication.instance?.apply {
            val mediaButtonIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP)
            try {
                mediaButtonIntent.send()
            } catch (e: Exception) {
                //PendingIntent取消时会抛异常
            }
        }
    }

    /**
     * Guarded by playState, so when already STOPPED the sleep timer is not cleared either.
     * playState itself turns STOPPED when the engines' stop callbacks run.
     */
    fun stop() {
        if (playState.value != AudioPlayState.STOPPED) {
            ttsPlayer?.stop()
            Mp3Player.getInstance().stopPlay()
            timerState.value = AudioTimer.DISABLED
            sleepTimer?.cancel()
            sleepTimer = null
        }
    }

    /**
     * stop runs first, then the close event while currentModel is still set. Clearing it earlier
     * would make sendMonitorEvent send nothing.
     */
    fun close() {
        stop()
        sendMonitorEvent("audio_manager_close",currentModel.value)
        currentIndex = 0
        playlist.clear()
        currentModel.value = null
        sendMediaStopButton()
        // 释放 MediaPlayer 资源
        Mp3Player.getInstance().release()

    }
    /**
     * Maps TTS player callbacks to play states. onStart and onResume also post
     * PausePlayVideoEvent.
     */
    private var ttsListener: TtsPlayListener = object : TtsPlayListener {
        override fun onStop() {
            updatePlayState(AudioPlayState.STOPPED)
        }

        override fun onPause() {
            updatePlayState(AudioPlayState.PAUSED)
            sendMonitorEvent("audio_manager_pause",currentModel.value)
        }

        override fun onStart() {
            updatePlayState(AudioPlayState.PLAYING)
            RxBus.getDefault().post(PausePlayVideoEvent())
        }

        override fun onCompleted() {
            updatePlayState(AudioPlayState.STOPPED)
        }

        override fun onResume() {
            updatePlayState(AudioPlayState.PLAYING)

            RxBus.getDefault().post(PausePlayVideoEvent())
        }
    }
    private var synthesizerListener: SynthesizerListener = object : SimpleSynthesizerListener() {
        // After an utterance ends, a CURRENT timer stops playback; otherwise the next item plays,
        // and playNext stops at the end of the list.
        override fun onCompleted(e: SpeechError?) {
            if (timerState.value == AudioTimer.CURRENT) {
                stop()
            } else {
                playNext()
            }        }

        override fun onSpeakPaused() {
            // A synthesizer pause marks PAUSED only when the top activity's class name contains
            // "webpage", ignoring case. The state check avoids a second pause event.
            val activity = ForegroundManager.getTopActivity()
            activity?.run {
                if (javaClass.name.contains("webpage", true)) {
                    if(playState.value != AudioPlayState.PAUSED) {
                        updatePlayState(AudioPlayState.PAUSED)
                        sendMonitorEvent("audio_manager_pause",currentModel.value)
                    }

                }
            }

        }
    }

    init {
        // Assigns the Mp3Player listener once, when the singleton is built.
        Mp3Player.getInstance().playStateListener = object : MediaPlayStateListener {
            override fun onCompletion() {
                if (timerState.value == AudioTimer.CURRENT) {
                    // Qualified so it calls the manager's stop, not the listener's own stop
                    // override.
                    this@AudioPlayerManager.stop()
                } else {
                    playNext()
                }
            }

            override fun start() {
                updatePlayState(AudioPlayState.PLAYING)
                RxBus.getDefault().post(PausePlayVideoEvent())
            }

            override fun pause() {
                updatePlayState(AudioPlayState.PAUSED)
                sendMonitorEvent("audio_manager_pause",currentModel.value)
            }

            override fun stop()  {
                updatePlayState(AudioPlayState.STOPPED)
            }

            override fun onStatusChanged() {
                notifyStatusUpdate()
            }
        }
    }



    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first calls share one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayerManager() }
        fun getInstance() = instanceLazy.value
    }
}
