/*
 * Builds a Compose screen for the audio item that the shared audio player service currently holds.
 * It shows the cover, title and source link, a row of timer, speed, voice and playlist buttons, an
 * MP3 seek bar or a TTS animation, and previous, play and next buttons. Every value shown is read
 * from SPIInstance.audioPlayerService during composition, so the screen recomposes when the
 * service's state objects change. The activity holds only three Boolean states that open
 * bottom-sheet dialogs, and clicks go to private handlers that either call the service or set one
 * of those flags. The seek bar keeps its own remembered value on a 0 to 1000 scale, plus a
 * dragging flag that stops playback updates from moving the thumb while the user holds it.
 */
package cn.com.elrotor.speech.audiodetail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.BottomSheetDialog
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.click
import cn.com.elrotor.composebase.composables.color
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.basicdata.usergrow.audiovideoplaytime.AudioPlayTimePointsInstance
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.speech.AiBroadcastType
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.speech.floatingx.FloatingX
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Full-screen player page. Lifecycle overrides hide the floating widget while the page is visible,
 * notify the player when the page stops, and unbind play-time points on destroy.
 */
class AudioDetailActivity : BaseComposeActivity() {

    override fun getPageTitle(): String = "音频列表"

    /**
     * Controls whether the playlist sheet is shown. openAudioListDialog sets it to true, and
     * dismissDialog sets it back to false when the sheet reports a visibility change.
     */
    val listDialogState = mutableStateOf(false)
    /**
     * Controls whether the speed sheet is shown. openSpeedDialog sets it, and the frame's
     * dismissal resets it to false.
     */
    val speedDialogState = mutableStateOf(false)
    /**
     * Controls whether the timer sheet is shown. openTimerDialog sets it, and the frame's
     * dismissal resets it to false.
     */
    val timerDialogState = mutableStateOf(false)

    /**
     * The transition override runs after super.finish so that it applies to this closing
     * transition. The back icon reaches this through exitPage.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.audio_page_none, R.anim.audio_page_exit)
    }

    /**
     * Runs the base teardown first, then releases this activity from AudioPlayTimePointsInstance.
     */
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayTimePointsInstance.unbind(this)
    }

    /**
     * Checks isInstalled before calling control(), so the floating control is only queried and
     * hidden when it exists and is showing. The check repeats each time the page becomes visible
     * again.
     */
    override fun onStart() {
        super.onStart()
        if (FloatingX.isInstalled() && FloatingX.control().isShow()) {
            FloatingX.control().hide()
        }
    }

    /**
     * Tells the player service that the page is no longer visible. If no service is registered,
     * the safe call does nothing.
     */
    override fun onStop() {
        super.onStop()
        SPIInstance.audioPlayerService?.onPageStop()
    }

    /**
     * Top bar with a back icon on the left and an optional share icon on the right.
     */
    @Composable
    override fun ActionBar() {

        val context = LocalContext.current

        // Reading the state's value inside the composable makes the bar recompose when the current
        // broadcast changes. A missing service or broadcast turns into an empty share URL.
        val share: MutableState<AiBroadcastViewModel?>? = SPIInstance.audioPlayerService?.currentBroadcast()
        val shareUrl = share?.value?.shareUrl ?: ""


        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(41.dimenDp)
                .padding(start = 13.dimenDp, end = 13.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocAsyncImage(
                modifier = Modifier.height(23.dimenDp).width(23.dimenDp).click {
                    exitPage()
                },
                contentScale = ContentScale.Fit,
                data = R.mipmap.icon_audio_back
            )
            // The weighted spacer takes all free width, which pushes the share icon to the far end
            // of the row.
            Spacer(Modifier.weight(1f))

            // The share icon appears only when the current broadcast has a non-empty shareUrl.
            // With no broadcast the icon is hidden.
            if (shareUrl.isNotEmpty()) {
                VocAsyncImage(
                    modifier = Modifier.height(23.dimenDp).width(23.dimenDp).click {
                        shareCurrentAudio(context)
                    },
                    contentScale = ContentScale.Fit,
                    data = R.mipmap.icon_more
                )
            }
        }
    }

    /**
     * 页面
     */
    @Composable
    override fun ComposableContent() {
        // Converts the status-bar height, which Tools returns in pixels, to dp with the current
        // density. The result is used as top padding so the action bar starts below the status
        // bar.
        val activity = LocalContext.current
        val statusBarHeight = LocalDensity.current.run { Tools.getStatusBarHeight(activity).toDp() }
        ImmerseComposable(false, false) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = statusBarHeight)
            ) {
                // The action bar comes first, then the body, which fills the rest of the column.
                ActionBar()
                Content()
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // This state holder feeds the cover, title and source link below. Each of them falls back
        // to an empty value when the service or broadcast is null.
        val share: MutableState<AiBroadcastViewModel?>? = SPIInstance.audioPlayerService?.currentBroadcast()
        val state = rememberScrollState()
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // weight(1f) gives the scrolling area whatever height is left after the fixed
                // controls below it. A long title therefore scrolls instead of pushing the play
                // buttons off screen.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(state),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Cover frame of 246 by 254. The background image fills the frame, and the
                    // cover art is inset 20 from the start and 34 from the top, at 146 by 195,
                    // cropped to fit.
                    Box(
                        modifier = Modifier
                            .padding(top = 26.dimenDp)
                            .width(246.dimenDp)
                            .height(254.dimenDp)
                    ) {
                        VocAsyncImage(
                            modifier = Modifier.fillMaxSize(),
                            data = R.mipmap.ic_audio_cover_bg,
                        )
                        // With no current broadcast the cover data is an empty string.
                        val cover = share?.value?.getPic() ?: ""
                        VocAsyncImage(
                            modifier = Modifier
                                .padding(start = 20.dimenDp, top = 34.dimenDp)
                                .height(195.dimenDp)
                                .width(146.dimenDp),
                            data = cover,
                            contentScale = ContentScale.Crop
                        )
                    }

                    val name = share?.value?.getTitle() ?: ""
                    VocText(
                        modifier = Modifier.padding(
                            horizontal = 26.dimenDp
                        ),
                        text = name,
                        textSize = 18.dimenSp,
                        textColor = "#1A2125".color(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    // The bordered source-link chip appears only when the broadcast has a
                    // non-empty URL. Its click passes the whole state holder, so shareAudioItem
                    // reads the value current at click time.
                    val url = share?.value?.getUrl()
                    if (!url.isNullOrEmpty()) {
                        Box(
                            modifier = Modifier
                                .padding(top = 14.dimenDp)
                                .width(72.dimenDp)
                                .height(20.dimenDp)
                                .border(
                                    0.5.dp,
                                    "#FF382C".color(),
                                    RoundedCornerShape(10.dimenDp)
                                )
                                .click {
                                    shareAudioItem(this@AudioDetailActivity, share)
                                },
                        ) {
                            VocText(
                                modifier = Modifier.align(Alignment.Center),
                                text = "查看原文",
                                textSize = 12.dimenSp,
                                textColor = "#FF382C".color(),
                            )
                        }
                    }

                    // Scroll back to the top whenever the current item changes
                    val current = SPIInstance.audioPlayerService?.currentBroadcast()
                    // The effect is keyed on the broadcast object. It runs on first composition
                    // and again each time a different item becomes current, resetting the scroll
                    // to the top.
                    LaunchedEffect(current?.value) {
                        state.scrollTo(0)
                    }
                }

                // The playlist size decides below whether the playlist button is shown.
                val audioList = SPIInstance.audioPlayerService?.playList()
                Row(
                    modifier = Modifier
                        .padding(top = 10.dimenDp)
                        .fillMaxWidth()
                        .padding(horizontal = 35.dimenDp)
                ) {
                    // The timer button has no weight, so it keeps its natural width. The speed,
                    // voice and playlist boxes split the rest equally. With a TTS item and several
                    // items in the list, each of the three weighted boxes gets one third of the
                    // remaining width.
                    Column(
                        modifier = Modifier
                            .padding(top = 8.dimenDp)
                            .click { openTimerDialog() },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        VocAsyncImage(
                            modifier = Modifier.padding(bottom = 4.dimenDp).size(17.dimenDp),
                            data = R.mipmap.ic_audio_timer
                        )
                        VocText(
                            text = "定时",
                            textColor = "#666666".color(),
                            textSize = 10.dimenSp
                        )
                    }

                    Box(modifier = Modifier.weight(1f)) {
                        Column(
                            modifier = Modifier
                                .padding(top = 8.dimenDp)
                                .align(Alignment.TopCenter)
                                .click { openSpeedDialog() },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                modifier = Modifier.padding(bottom = 4.dimenDp).size(17.dimenDp),
                                data = R.mipmap.ic_audio_speed
                            )
                            VocText(
                                text = "变速",
                                textColor = "#666666".color(),
                                textSize = 10.dimenSp
                            )
                        }
                        // A small dark badge pinned to the top end of the speed box, 15 in from
                        // the edge, showing the current speed.
                        Box(
                            modifier = Modifier
                                .padding(end = 15.dimenDp)
                                .align(Alignment.TopEnd)
                                .height(12.dimenDp)
                                .clip(RoundedCornerShape(6.dimenDp))
                                .background("#333333".color())
                                .padding(horizontal = 2.dimenDp)
                        ) {
                            // Reading the speed state's value makes the badge recompose when the
                            // speed changes. The text is the value followed by x, so 1.25 shows as
                            // 1.25x.
                            val speed = SPIInstance.audioPlayerService?.speed()?.value
                            VocText(
                                modifier = Modifier.align(Alignment.Center),
                                text = "${speed}x",
                                textColor = Color.White,
                                textSize = 7.dimenSp,
                                textAlign = TextAlign.Center,
                                lineHeight = 7.dimenSp
                            )
                        }
                    }

                    // The voice button exists only for TTS items. Its click calls initTtsService.
                    if (SPIInstance.audioPlayerService?.currentBroadcast()?.value?.getBroadcastType() == AiBroadcastType.TTS) {
                        Box(modifier = Modifier.weight(1f)) {
                            Column(
                                modifier = Modifier
                                    .padding(top = 8.dimenDp)
                                    .align(Alignment.TopCenter)
                                    .click { initTtsService() },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                VocAsyncImage(
                                    modifier = Modifier.padding(bottom = 4.dimenDp).size(17.dimenDp),
                                    data = R.mipmap.ic_audio_voice
                                )
                                VocText(
                                    text = "主播",
                                    textColor = "#666666".color(),
                                    textSize = 10.dimenSp
                                )
                            }
                        }
                    }

                    // The playlist button appears only when the list has more than one item. With
                    // one item or no list it is omitted and the other boxes widen.
                    if (audioList != null && audioList.size > 1) {
                        Box(modifier = Modifier.weight(1f)) {
                            Column(
                                modifier = Modifier
                                    .padding(top = 8.dimenDp)
                                    .align(Alignment.TopCenter)
                                    .click { openAudioListDialog() },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                VocAsyncImage(
                                    modifier = Modifier.size(17.dimenDp).padding(bottom = 4.dimenDp),
                                    data = R.mipmap.ic_audio_list
                                )
                                VocText(
                                    text = "播单",
                                    textColor = "#666666".color(),
                                    textSize = 10.dimenSp
                                )
                            }
                        }
                    }
                }

                // The seek bar and time labels appear only for MP3 items. Both states are
                // remembered inside this branch, so they start again at 0f and not-dragging
                // whenever the section leaves and re-enters composition.
                if (SPIInstance.audioPlayerService?.currentBroadcast()?.value?.getBroadcastType() == AiBroadcastType.MP3) {
                    val seekValue = remember { mutableStateOf(0f) }
                    val isSeeking = remember { mutableStateOf(false) }
                    Column(
                        modifier = Modifier
                            .padding(top = 13.dimenDp)
                            .fillMaxWidth()
                    ) {
                        // The slider works on 0 to 1000, which is thousandths of the duration.
                        // onValueChange marks a drag and moves the thumb, and
                        // onValueChangeFinished performs the actual seek.
                        Slider(
                            value = seekValue.value,
                            onValueChange = { beginSeekDrag(isSeeking, seekValue, it) },
                            modifier = Modifier
                                .padding(horizontal = 22.dimenDp)
                                .fillMaxWidth()
                                .height(20.dimenDp),
                            enabled = true,
                            onValueChangeFinished = { finishSeekDrag(isSeeking, seekValue) },
                            valueRange = 0f..1000f
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 21.dimenDp, top = 11.dimenDp, end = 21.dimenDp)
                    ) {
                        // The left label shows the formatted elapsed position and the right label
                        // the formatted duration. A missing service shows the formatting of 0 for
                        // both.
                        VocText(
                            modifier = Modifier.align(Alignment.CenterStart),
                            text = CommonTools.formatPlayTime(SPIInstance.audioPlayerService?.position()?.value ?: 0L),
                            textColor = "#666666".color(),
                            textSize = 12.dimenSp
                        )
                        VocText(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            text = CommonTools.formatPlayTime(SPIInstance.audioPlayerService?.duration()?.value ?: 0L),
                            textColor = "#ABABAB".color(),
                            textSize = 12.dimenSp
                        )
                    }
                    // Follow the playback position unless the user is dragging
                    val currentPosition = SPIInstance.audioPlayerService?.position()?.value
                    // Runs each time the position state changes. While the user is dragging it
                    // leaves the thumb alone. Otherwise it sets the thumb to position times 1000
                    // over duration: 30000 of 120000 gives 250f. A zero duration skips the update,
                    // which avoids dividing by zero.
                    LaunchedEffect(currentPosition) {
                        if (!isSeeking.value) {
                            val service = SPIInstance.audioPlayerService
                            val total = service?.duration()?.value ?: 0L
                            if (total > 0L) {
                                seekValue.value = (service?.position()?.value ?: 0L) * 1000f / total
                            }
                        }
                    }
                }

                // For TTS items a looping Lottie animation stands in for the seek bar. It animates
                // only while the service reports playing, and restartOnPlay makes it start over
                // from the beginning when playback resumes.
                if (SPIInstance.audioPlayerService?.currentBroadcast()?.value?.getBroadcastType() == AiBroadcastType.TTS) {
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("tts_playing.json"))
                    val progress by animateLottieCompositionAsState(
                        composition = composition,
                        isPlaying = SPIInstance.audioPlayerService?.isPlaying() == true,
                        restartOnPlay = true,
                        iterations = Int.MAX_VALUE
                    )
                    // When playback is STOPPED, alpha 0 hides the animation but keeps its height,
                    // so the buttons below do not shift.
                    val playState = SPIInstance.audioPlayerService?.playState()?.value
                    LottieAnimation(
                        composition = composition,
                        progress = { progress },
                        modifier = Modifier
                            .padding(start = 25.dimenDp, top = 28.dimenDp, end = 25.dimenDp)
                            .fillMaxWidth()
                            .height(17.dimenDp)
                            .alpha(if (playState == AudioPlayState.STOPPED) 0f else 1f)
                    )
                }

                // Transport row. The previous and next icons turn grey at the ends of the list,
                // matching the guards in skipToPrevious and skipToNext. The centre icon shows
                // pause while playing and play otherwise.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 29.dimenDp, bottom = 53.dimenDp)
                ) {
                    VocAsyncImage(
                        modifier = Modifier
                            .padding(start = 52.dimenDp)
                            .width(19.dimenDp)
                            .height(21.dimenDp)
                            .align(Alignment.CenterStart)
                            .click { skipToPrevious() },
                        data = if (SPIInstance.audioPlayerService?.isFirst() == true) R.mipmap.ic_audio_pre_gray else R.mipmap.ic_audio_pre
                    )
                    VocAsyncImage(
                        modifier = Modifier
                            .size(49.dimenDp)
                            .align(Alignment.Center)
                            .click { togglePlayback() },
                        data = if (SPIInstance.audioPlayerService?.isPlaying() == true) R.mipmap.ic_audio_pause else R.mipmap.ic_audio_play
                    )
                    VocAsyncImage(
                        modifier = Modifier
                            .padding(end = 52.dimenDp)
                            .width(19.dimenDp)
                            .height(21.dimenDp)
                            .align(Alignment.CenterEnd)
                            .click { skipToNext() },
                        data = if (SPIInstance.audioPlayerService?.isLast() == true) R.mipmap.ic_audio_next_gray else R.mipmap.ic_audio_next
                    )
                }
            }

            // The dialogs are composed after the column inside the same Box, so they are drawn
            // above it. Each one shows or hides according to its own flag.
            AudioListDialogComposable()
            AudioSpeedDialogComposable()
            AudioTimerDialogComposable()
        }
    }

    /**
     * 音频列表弹窗
     */
    @Composable
    fun AudioListDialogComposable() {
        // Returns before composing any sheet when the list is null or empty. In that case
        // listDialogState being true shows nothing.
        val audioList = SPIInstance.audioPlayerService?.playList()
        if (audioList.isNullOrEmpty()) {
            return
        }
        val scrollState = rememberLazyListState()
        // The item count is passed as a string, so the frame shows it next to the title, for
        // example 5 for a five-item list.
        AudioDialogContentFrame(
            title = "播放列表",
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f).background(Color.White),
            dialogState = listDialogState,
            itemCount = audioList.size.toString()
        ) {
            LazyColumn(state = scrollState) {
                items(audioList) { item ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dimenDp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The current item is found by equality with the service's current
                        // broadcast. That row gets the looping playing animation in front of its
                        // title.
                        if (item == SPIInstance.audioPlayerService?.currentBroadcast()?.value) {
                            PlayingLottieComposable(Modifier.size(16.dimenDp))
                        }
                        // An item with a null title shows as an empty row label.
                        VocText(text = item.getTitle() ?: "")
                    }
                }
            }
        }
    }

    /**
     * 倍数播放列表弹窗
     */
    @Composable
    fun AudioSpeedDialogComposable() {
        // Five fixed speeds, rendered as rows with the same x suffix as the badge, such as 0.75x
        // and 2.0x.
        val array = listOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
        val scrollState = rememberLazyListState()
        AudioDialogContentFrame(
            title = "倍速播放",
            modifier = Modifier.fillMaxWidth().height(298.dimenDp).background(Color.White),
            dialogState = speedDialogState
        ) {
            LazyColumn(state = scrollState) {
                items(array) { speed ->
                    VocText(
                        modifier = Modifier.fillMaxWidth().padding(12.dimenDp),
                        text = "${speed}x"
                    )
                }
            }
        }
    }

    /**
     * 定时关闭弹窗
     */
    @Composable
    fun AudioTimerDialogComposable() {
        // Display labels for the timer rows. The AudioTimer values follow in the same order.
        val list = listOf("不开启", "播完当前", "15分钟", "30分钟", "60分钟")
        val timers = listOf(
            AudioTimer.DISABLED,
            AudioTimer.CURRENT,
            AudioTimer.MIN15,
            AudioTimer.MIN30,
            AudioTimer.MIN60
        )
        val scrollState = rememberLazyListState()

        AudioDialogContentFrame(
            title = "定时关闭",
            modifier = Modifier.fillMaxWidth().height(298.dimenDp).background(Color.White),
            dialogState = timerDialogState
        ) {
            LazyColumn(state = scrollState) {
                // Items are indexed from timers, but the text comes from list. The two lists must keep
                // the same length and order, so label i describes timer i. A shorter list would
                // throw on indexing.
                items(timers.size) { index ->
                    VocText(
                        modifier = Modifier.fillMaxWidth().padding(12.dimenDp),
                        text = list[index]
                    )
                }
            }
        }
    }

    /**
     * Loops tts_list.json with isPlaying fixed to true, so the marker next to the current playlist
     * item keeps animating whatever the play state is.
     */
    @Composable
    fun PlayingLottieComposable(modifier: Modifier) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("tts_list.json"))
        val progress by animateLottieCompositionAsState(
            composition = composition,
            isPlaying = true,
            restartOnPlay = true,
            iterations = Int.MAX_VALUE
        )
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = modifier
        )
    }

    /************************************************ Dialog观察配置开始 ************************************************/
    @Composable
    fun AudioDialogContentFrame(
        title: String,
        modifier: Modifier,
        dialogState: MutableState<Boolean>,
        itemCount: String? = "",
        content: @Composable () -> Unit
    ) {

        // Shared bottom-sheet frame. isShow follows the flag, and onVisibleChanged calls
        // dismissDialog whatever value it reports, so any visibility change reported by the sheet
        // sets the flag to false.
        BottomSheetDialog(
            modifier = Modifier,
            isShow = dialogState.value,
            isVisible = true,
            isCancelable = true,
            onVisibleChanged = {
                dismissDialog(dialogState)
            }) {
            // The caller's modifier sets the sheet's size and background: 70 percent of the height
            // for the playlist, a fixed 298 for speed and timer.
            Column(modifier = modifier) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dimenDp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    VocText(text = title)
                    // itemCount defaults to an empty string, so only a caller that passes a count,
                    // here the playlist, gets the second title label.
                    if (!itemCount.isNullOrEmpty()) {
                        VocText(
                            modifier = Modifier.padding(start = 4.dimenDp),
                            text = itemCount
                        )
                    }
                }
                content()
            }
        }
    }

    /**
     * Setting the flag to false takes the sheet out of view on the next recomposition, and the
     * matching open function can show it again.
     */
    private fun dismissDialog(dialogState: MutableState<Boolean>) {
        dialogState.value = false
    }

    /************************************************ Dialog观察配置结束 ************************************************/
    private fun openSpeedDialog() {
        // Setting the flag recomposes AudioSpeedDialogComposable with isShow true.
        speedDialogState.value = true
    }

    private fun openTimerDialog() {
        // Setting the flag recomposes AudioTimerDialogComposable with isShow true.
        timerDialogState.value = true
    }

    private fun openAudioListDialog() {
        // Sets the playlist flag. A sheet appears only if the list is non-empty, and the button
        // itself shows only for more than one item.
        listDialogState.value = true
    }
    /************************************************ 事件监听配置开始 ************************************************/

    /**
     * 退出页面
     */
    private fun exitPage() {
        // Goes through the overridden finish, so leaving by the back icon also plays the exit
        // animation.
        finish()
    }

    /**
     * 分享当前音频
     */
    private fun shareCurrentAudio(view: Context) {
        // 当前分享的音频项目
        val currentAudioItem: MutableState<AiBroadcastViewModel?>? = SPIInstance.audioPlayerService?.currentBroadcast()
        // Shares only when a current broadcast exists, passing its shareUrl, shareTitle and
        // shareImage. A null share service or broadcast makes this a no-op.
        currentAudioItem?.value?.let {
            SPIInstance.shareService?.share(
                context = view,
                url = it.shareUrl,
                title = it.shareTitle,
                image = it.shareImage,
            )
        }
    }

    private fun shareAudioItem(activity: AudioDetailActivity, item: MutableState<AiBroadcastViewModel?>?) {
        // Opens the broadcast's getUrl through the umeng service. The chip that calls this is
        // shown only when that URL is non-empty.
        SPIInstance.umengService?.openUrl(activity, item?.value?.getUrl())
    }

    /**
     * 加载TTS
     */
    private fun initTtsService() {
        // Looks up ISpeechTtsToolsService through VocServiceLoader and registers a callback that
        // ignores both arguments. A null lookup result skips the call.
        VocServiceLoader.load(ISpeechTtsToolsService::class.java)?.setCallback { _, _ -> }
    }

    /**
     * 播放/暂停/继续切换
     */
    private fun togglePlayback() {
        // Chooses the action from the current play state: PLAYING pauses, PAUSED resumes, and
        // STOPPED starts playback again. The play icon switches on the service's isPlaying value.
        val service = SPIInstance.audioPlayerService ?: return
        when (service.playState().value) {
            AudioPlayState.PLAYING -> {
                service.pause()
            }
            AudioPlayState.PAUSED -> {
                service.resume()
            }
            AudioPlayState.STOPPED -> {
                service.play()
            }
        }
    }

    /**
     * 上一个音频
     */
    private fun skipToPrevious() {
        val service = SPIInstance.audioPlayerService ?: return
        // Moves back only when the current item is not the first, the same condition that greys
        // the previous icon.
        if (!service.isFirst()) {
            service.previous()
        }
    }

    /**
     * 下一个音频
     */
    private fun skipToNext() {
        val service = SPIInstance.audioPlayerService ?: return
        // Moves forward only when the current item is not the last, the same condition that greys
        // the next icon.
        if (!service.isLast()) {
            service.next()
        }
    }

    /**
     * 开始拖动进度条
     */
    private fun beginSeekDrag(
        isSeeking: MutableState<Boolean>,
        seekValue: MutableState<Float>,
        progress: Float
    ) {
        // The flag is set before the value so that the position effect skips its updates during
        // the drag. Otherwise each playback tick would move the thumb back.
        isSeeking.value = true
        seekValue.value = progress
    }

    /**
     * 松手后 Seek
     */
    private fun finishSeekDrag(
        isSeeking: MutableState<Boolean>,
        seekValue: MutableState<Float>
    ) {
        // Clears the dragging flag, then converts the thumb back to a 0 to 1 ratio, so 250f
        // becomes 0.25. The seek happens only when the duration is known and positive, and later
        // position changes resume moving the thumb.
        isSeeking.value = false
        val total = SPIInstance.audioPlayerService?.duration()?.value ?: 0L
        if (total > 0) {
            val targetRatio = seekValue.value / 1000f
            SPIInstance.audioPlayerService?.seekTo(targetRatio) // 0-1 范围
        }
    }

    /************************************************ 事件监听配置结束 ************************************************/
}
