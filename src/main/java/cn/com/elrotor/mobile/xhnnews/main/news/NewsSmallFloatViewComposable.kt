/*
 * Shows a small floating activity image that appears only while the screen is selected and
 * activity data exists. The model's expanded flag animates it between full and half opacity and
 * between no offset and a 45 dp shift, unless a resource flag turns those animations off. A
 * non-empty list becomes an auto-advancing carousel; otherwise the single small item is shown.
 * Tapping any item routes to its router target and logs a statistics event.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.click
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import kotlinx.coroutines.delay

//显示轮播或小图样式的悬浮窗，选中且有活动数据时才显示
@Composable
fun NewsSmallFloatViewComposable(
    modifier: Modifier = Modifier,
    isSelected: MutableState<Boolean>,
    subscribeModel: NewsSubscribeComposableModel
) {
    // derivedStateOf only recalculates when either source state changes, so reading isVisible does
    // not recompose the caller on unrelated updates.
    val isVisible by remember {
        derivedStateOf {
            isSelected.value && subscribeModel.huodongData.value != null
        }
    }
    if (isVisible) {
        // The non-null assertion relies on isVisible having just checked huodongData.
        val huodong = subscribeModel.huodongData.value!!
        val context = LocalContext.current
        val expanded = subscribeModel.floatViewExpanded.value
        val animatedAlpha by animateFloatAsState(
            if (expanded) 1f else 0.5f, label = "alpha_animation"
        )
        val offsetX by animateDpAsState(
            if (expanded) 0.dp else dimenDp(45), label = "translationX_animation"
        )
        // 配置为禁用动画时不做透明度和位移动画
        val disableAnimate = context.resources.getBoolean(R.bool.need_disable_activity_animate)
        // Padding is applied before size, so the 80 dp box sits inside the 5 dp margin.
        val updateModifier = modifier
            .padding(dimenDp(5))
            .size(dimenDp(80))
            .then(if (disableAnimate) Modifier else Modifier.graphicsLayer {
                alpha = animatedAlpha
                translationX = offsetX.toPx()
            })
        val onItemClick = { item: Huodong.HuodongBean ->
            //路由跳转
            IntentUtil.route(ComposeBaseApplication.context, item.router)
            //统计代码
            Monitor.getService().onEvent(
                "huodong_small_view",
                mapOf(
                    "id" to item.id,
                    "url" to item.url
                )
            )
        }
        // The list takes priority over small; if both are missing or empty, nothing is drawn.
        if (!huodong.list.isNullOrEmpty()) {
            CarouselActivity(updateModifier, huodong.list, onItemClick)
        } else if (huodong.small != null) {
            val small = huodong.small
            ActivityImage(updateModifier.click { onItemClick(huodong.small) }, small)
        }
    }
}

@Composable
private fun CarouselActivity(
    modifier: Modifier = Modifier,
    list: List<Huodong.HuodongBean>,
    onClick: (Huodong.HuodongBean) -> Unit
) {
    // This early return also keeps the modulo below from dividing by zero.
    if (list.isEmpty()) return
    // 多于一张时用很大的页数模拟循环轮播，并从中间开始
    val pageCount = if (list.size > 1) 99999 else 1
    // With 99999 pages the start is 49999, leaving room to swipe a long way in either direction.
    val initialPage = if (list.size > 1) pageCount / 2 else 0
    val pager = rememberPagerState(
        initialPage = initialPage,
        pageCount = { pageCount }
    )
    HorizontalPager(
        state = pager,
        modifier = modifier
    ) {
        // The page index wraps onto the list: with 3 items, the starting page 49999 % 3 = 1 shows
        // the second item.
        val item = list[it % list.size]
        ActivityImage(
            Modifier
                .fillMaxSize()
                .click { onClick(item) }, item
        )
    }
    //轮播
    if (list.size > 1) {
        // The effect is keyed on currentPage, so any page change, including a manual swipe,
        // restarts the 3.5 s wait before it advances one page over 500 ms.
        LaunchedEffect(pager.currentPage) {
            delay(3500)
            pager.animateScrollToPage(pager.currentPage + 1, animationSpec = tween(500))
        }
    }
}

@Composable
private fun ActivityImage(modifier: Modifier = Modifier, huodongBean: Huodong.HuodongBean) {
    VocAsyncImage(huodongBean.pic, modifier = modifier)
}
