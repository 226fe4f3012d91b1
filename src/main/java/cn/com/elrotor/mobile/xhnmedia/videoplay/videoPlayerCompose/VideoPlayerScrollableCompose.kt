/*
 * Draws a scrubbing overlay over a video player while the user drags, showing a target-time label,
 * a thin progress bar with a marker and a black bottom line only when isDragging is true. The
 * dragged position is the horizontal offset in pixels as a share of screen width, added to the
 * playback ratio of the player that playerType selects. The three functions at the end pick that
 * player and read its duration, ratio and title. The caller owns offset and isDragging and must
 * update them for the overlay to change.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.mobile.common.utils.Tools
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.util.PlayerUtils

@Composable
fun VideoPlayerScrollableCompose(
    data: VideoViewModel,
    isDragging: MutableState<Boolean>,
    offset: MutableFloatState,
    collectionId: MutableState<String>,
    playerType: Int = 0
) {
    val context = LocalContext.current
    // Screen width in pixels, the divisor that turns the drag offset into a share of the whole
    // bar.
    val currentWidth = Tools.getScreenWidth(context)
    Box(
        Modifier
            .fillMaxWidth()
            .padding(
                bottom = if (collectionId.value.isNullOrEmpty()) {
                    0.dp
                } else {
                    35.dp
                }
            ),
        Alignment.TopStart
    ) {
        Row(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 30.dp),
            Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Target time is the duration times the position fraction. For example, an offset of
            // 108 px on a 1080 px screen gives 100, and a ratio of 300 makes (100 + 300) / 1000 =
            // 0.4, so a duration of 60000 passes 24000 to stringForTime.
            if (isDragging.value) {
                // Target position while dragging, followed by the player's time text
                VocText(
                    text = "${
                        getPlayerDuration(playerType)?.let {
                            PlayerUtils.stringForTime(
                                (
                                        (it * (offset.floatValue * 1000f / currentWidth + getPlaybackRatio(
                                            playerType
                                        )) / 1000f)
                                    ).toInt()
                            )
                        }
                    } / ${getPlayerTitle(playerType)}",
                    modifier = Modifier.padding(5.dp),
                    fontSize = 12.sp,
                    color = Color(0xffffffff),
                )
            }

        }
        // A 20 dp strip, inset 13 dp on each side, holds the bar and the marker, both aligned to
        // its start edge.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 13.dp)
                .height(20.dp)
                .background(Color.Transparent),
            Alignment.CenterStart
        ) {
            // The code sums offset * 1000 / width with the playback ratio and divides by 1000, so
            // it treats the ratio on a thousandths scale. The marker then sits 291 dp times that
            // fraction from the start, clamped only below at zero.
            if (isDragging.value) {
//             横向进度条
                LinearProgressIndicator(
                    color = Color(0x8ff6f6f6),
                    progress = ((offset.floatValue * 1000f / currentWidth + getPlaybackRatio(
                        playerType
                    )) / 1000f),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp),
                    trackColor = Color(0xff4a413d),
                    strokeCap = StrokeCap.Round
                )
//            滑动点
                Spacer(
                    modifier = Modifier
                        .padding(
                            start = 291.dp * ((offset.floatValue * 1000f / currentWidth + getPlaybackRatio(
                                playerType
                            )) / 1000f).coerceAtLeast(0f)
                        )
                        .width(3.dp)
                        .height(9.dp)
                        .background(color = Color.White, shape = RoundedCornerShape(2.dp))
                )
            }
        }
        // A 1 dp black line along the bottom, drawn only while dragging.
        if (isDragging.value) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color.Black)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}
/**
 * playerType 0 reads the home player; every other value reads the detail player, and the two
 * functions below split the same way.
 */
fun getPlayerTitle(playerType: Int): String {
    return when (playerType) {
        0 -> {
            VideoHomePlayer.getInstance().getTitle()
        }

        else -> {
            VideoDetailPlayer.getInstance().getTitle()
        }
    }
}

/**
 * The player is read through getInstance on each call, so the value follows whatever video that
 * shared instance holds at recomposition.
 */
fun getPlaybackRatio(playerType: Int): Float {
    return when (playerType) {
        0 -> {
            VideoHomePlayer.getInstance().getPlaybackRatio()
        }

        else -> {
            VideoDetailPlayer.getInstance().getPlaybackRatio()
        }
    }
}

/**
 * The result may be null; the label's let is then skipped and no time is formatted.
 */
fun getPlayerDuration(playerType: Int): Long? {
    return when (playerType) {
        0 -> {
            VideoHomePlayer.getInstance().getDuration()
        }

        else -> {
            VideoDetailPlayer.getInstance().getDuration()
        }
    }
}
