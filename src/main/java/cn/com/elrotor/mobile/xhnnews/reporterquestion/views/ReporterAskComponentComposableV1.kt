/*
 * Renders a reporter help block: a title bar with a phone button or a text link, a horizontal row
 * of entrance buttons, a carousel of reporter cards, and, for the selected reporter, up to three
 * headlines plus a bar that opens that reporter's page. All content comes from
 * ReporterAskComponentViewModel. The only local state is the selected card index, which the outer
 * composable passes to each card as a boolean and updates through the card's click callback. Links
 * open through SPIInstance.linkService with the application context, and headlines are converted
 * and routed through IntentUtil.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.onClick
import cn.com.elrotor.composebase.composables.parseColor
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenDpDecimal
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.mobile.common.api.zimeitihao.EntranceItemData
import cn.com.elrotor.mobile.common.api.zimeitihao.ReporterAskComponentItemData
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsListConverterUtil
import com.evnedor.wxhn.newslist.home.views.repoterask.ReporterAskComponentViewModel

/**
 * Reads all lists and texts from the view model on each recomposition, so changes to its
 * Compose-observable fields redraw the block. The selected index decides which reporter's
 * headlines and homepage link appear below the carousel.
 */
@Composable
fun ReporterAskComponentComposableV1(viewModel: ReporterAskComponentViewModel) {
    val context = LocalContext.current
    // Held with remember and no key, so it survives recomposition but is not reset by a new
    // reporter list on its own; the effect below handles that case.
    var selectedItemIndex by remember { mutableStateOf(0) }
    // Restarts whenever the reporterList key changes, and runs after composition. The index can
    // therefore be out of range for one pass, which is why the detail section below checks the
    // bounds itself.
    LaunchedEffect(viewModel.reporterList) {
        // Resets only when the old index no longer fits a non-empty list. For example, with card 3
        // selected and a new list of 2 reporters, the index becomes 0. An empty list leaves the
        // index unchanged, and the detail section is simply hidden.
        if (selectedItemIndex >= viewModel.reporterList.size && viewModel.reporterList.isNotEmpty()) {
            selectedItemIndex = 0
        }
    }
    Column {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = dimenDp(19)),
        ) {
            // 有事找记者
            Column(
                Modifier
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFFF4E1), Color(0xFFFFFFFF)))
                    )
                    .padding(start = dimenDp(13), end = dimenDp(13)),
            ) {
                // Header row: the title side takes all leftover width through weight, which pushes
                // the phone or link action to the right edge.
                Row(
                    modifier = Modifier.padding(top = dimenDp(19), bottom = dimenDp(13)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Within the Box, IntrinsicSize.Max makes the Box as wide as the title text,
                    // so the underline spacer that fills its width matches the text length.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        // Title with a gradient underline behind it
                        Box(
                            Modifier
                                .height(dimenDp(19))
                                .width(IntrinsicSize.Max)
                        ) {
                            // Declared before the text so it is drawn underneath it. It is a 5dp
                            // strip at the bottom, shaded with a vertical gradient between the two
                            // colors, and stops 2dp short of the text's end.
                            Spacer(
                                Modifier
                                    .padding(end = dimenDp(2))
                                    .fillMaxWidth()
                                    .height(dimenDp(5))
                                    .align(Alignment.BottomStart)
                                    .background(
                                        brush = Brush.verticalGradient(
                                            listOf(
                                                parseColor("#DDAF7C"),
                                                parseColor("#00DDAF7C")
                                            )
                                        )
                                    )
                            )
                            // A null title and an empty title both fall back to the built-in
                            // heading.
                            VocText(
                                text = (viewModel.title ?: "").ifEmpty { "有事找记者，党报帮你办" },
                                color = parseColor("#392723"),
                                size = 15.sp(),
                                weight = FontWeight.Bold,
                                lineHeight = 19.sp()
                            )
                        }
                    }
                    // A non-empty phone number shows a call button. Otherwise the header shows
                    // linkText with an arrow that opens linkUrl.
                    if (!viewModel.phone.isNullOrEmpty()) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.height(dimenDp(22))
                        ) {
                            // Uses the remote phoneIcon when present, else the bundled call icon.
                            // The tap target is the 63x19dp image only.
                            VocAsyncImage(
                                url = viewModel.phoneIcon ?: R.mipmap.ic_call_phone,
                                modifier = Modifier
                                    .padding(start = dimenDp(3))
                                    .size(width = dimenDp(63), height = dimenDp(19))
                                    .onClick {
                                        // Builds a tel: URI from the raw phone string. For
                                        // example, phone "12345" gives "tel:12345". What happens
                                        // with that scheme is decided by linkService.
                                        SPIInstance.linkService.openUrl(
                                            ComposeBaseApplication.context,
                                            "tel:${viewModel.phone}"
                                        )
                                    },
                                contentScale = ContentScale.Fit
                            )
                        }
                    } else {
                        // Here the whole 22dp row, text plus arrow, is the tap target.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .height(dimenDp(22))
                                .onClick {
                                    SPIInstance.linkService.openUrl(
                                        ComposeBaseApplication.context,
                                        viewModel.linkUrl
                                    )
                                }
                        ) {
                            // A null linkText renders as empty text, but the arrow is still shown
                            // and the row stays clickable.
                            VocText(
                                text = viewModel.linkText ?: "",
                                color = parseColor("#AE6119"),
                                size = 11.sp(),
                                lineHeight = 19.sp(),
                            )
                            VocAsyncImage(
                                url = R.mipmap.ic_reporter_zj_arrow,
                                modifier = Modifier
                                    .padding(start = dimenDp(3))
                                    .size(width = dimenDp(5), height = dimenDp(9))
                            )
                        }
                    }
                }
                // 入口按钮
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimenDp(9)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Every entrance item reports the same contentType, so the lazy row can reuse
                    // item compositions among them. No key is given, so items are identified by
                    // position.
                    items(
                        viewModel.entranceList,
                        contentType = {
                            EntranceItemData::class.java.name
                        }
                    ) { item ->
                        Row(
                            modifier = Modifier
                                .width(dimenDp(92))
                                .background(Color.White)
                                .border(
                                    width = dimenDpDecimal(.5),
                                    color = Color(0xFFD0CDB8),
                                    shape = RoundedCornerShape(dimenDp(2))
                                )
                                .padding(top = dimenDp(6), bottom = dimenDp(5))
                                .onClick {
                                    // Each button opens its own item's url, captured from the item
                                    // the lambda was built for.
                                    SPIInstance.linkService.openUrl(
                                        ComposeBaseApplication.context,
                                        item.url
                                    )
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            VocAsyncImage(
                                url = item.icon,
                                modifier = Modifier
                                    .padding(start = dimenDp(3), end = dimenDp(4))
                                    .size(width = dimenDp(14), height = dimenDp(14)),
                                contentScale = ContentScale.Fit
                            )
                            // Assumes every entrance item has a non-null title; the !! throws a
                            // NullPointerException while composing if one is null.
                            VocText(
                                text = item.title!!,
                                color = parseColor("#000000"),
                                size = 11.sp(),
                                lineHeight = 19.sp(),
                            )
                        }
                    }
                }
            }
            // 记者提问
            LazyRow(
                modifier = Modifier
                    .padding(top = dimenDp(13))
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    start = dimenDp(13),
                    end = dimenDp(13)
                ),
                horizontalArrangement = Arrangement.spacedBy(dimenDp(4)),
            ) {
                // Passes the position as the card's index. That same number is compared with
                // selectedItemIndex and later used to index reporterList.
                itemsIndexed(
                    viewModel.reporterList,
                ) { index, item ->
                    ReporterAskComponentItemComposableV1(
                        data = item,
                        index = index,
                        selected = selectedItemIndex == index
                    ) { idx ->
                        if (idx != selectedItemIndex){
                            selectedItemIndex = idx
                        } else {
                            // Uses the url of the tapped card's own item. On this branch that item
                            // is the selected reporter, so the same link opens as from the bar
                            // below.
                            SPIInstance.linkService.openUrl(
                                ComposeBaseApplication.context,
                                item.url
                            )
                        }

                    }
                }
            }
            // Checks both emptiness and range, because the reset effect only runs after this
            // composition and the list may have shrunk since the last selection.
            if (viewModel.reporterList.isNotEmpty() && selectedItemIndex < viewModel.reporterList.size){
                // Fixed height, so the block keeps the same size whether the reporter has zero,
                // one or three headlines.
                Column(
                    modifier = Modifier
                        .height(dimenDp(76))
                        .padding(start = dimenDp(13), end = dimenDp(13))
                ) {
                    // Caps the list at three headlines. A null newsList gives null here, and the
                    // empty column still takes its 76dp.
                    val newsList = viewModel.reporterList[selectedItemIndex].newsList?.take(3)
                    if (!newsList.isNullOrEmpty()) {
                        // Loops over indices rather than items, so each click lambda looks up its
                        // headline by position in this capped list.
                        for (index in newsList.indices) {
                            Row(
                                modifier = Modifier
                                    .padding(top = dimenDp(9))
                                    .onClick {
                                        // Converts the headline item into a route target and
                                        // navigates with the application context instead of
                                        // opening a URL.
                                        IntentUtil.route(
                                            ComposeBaseApplication.context,
                                            XhnRmtNewsListConverterUtil.convert(
                                                newsList[index]
                                            )
                                        )
                                    }
                            ) {
                                // 3dp square bullet. The 7dp top padding lowers it toward the
                                // middle of the 18sp text line, and the 9dp end padding separates
                                // it from the text.
                                Spacer(
                                    Modifier
                                        .padding(
                                            top = dimenDp(7),
                                            end = dimenDp(9),
                                        )
                                        .size(dimenDp(3))
                                        .background(parseColor("#C6986F"))
                                )
                                // One line with an ellipsis, so long titles cannot grow the row
                                // past the fixed column height.
                                VocText(
                                    text = newsList[index].title ?: "",
                                    modifier = Modifier,
                                    color = parseColor("#131516"),
                                    size = 13.sp(),
                                    lineHeight = 18.sp(),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
                // Bar that opens the selected reporter's homepage. It is shown only inside the
                // bounds check, so the click lambda can index reporterList directly.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(start = dimenDp(13), end = dimenDp(13), top = dimenDp(13))
                        .fillMaxWidth()
                        .height(dimenDp(29))
                        .background(parseColor("#F4F4F4"))
                        .onClick {
                            // Reads selectedItemIndex when tapped, not when composed, so it
                            // follows the current selection.
                            SPIInstance.linkService.openUrl(
                                ComposeBaseApplication.context,
                                viewModel.reporterList[selectedItemIndex].url
                            )
                        },
                ) {
                    // Only a null enterText falls back to the default label; an empty string is
                    // shown as empty, unlike the title, which also replaces empty text.
                    VocText(
                        text = viewModel.enterText ?: "进入记者主页",
                        modifier = Modifier,
                        color = parseColor("#6A6A6A"),
                        size = 12.sp(),
                        lineHeight = 18.sp(),
                    )
                    // Grey arrow drawn after the label, with the same 5x9dp size as the header
                    // arrow.
                    VocAsyncImage(
                        url = R.mipmap.ic_reporter_zj_arrow_gray,
                        modifier = Modifier
                            .padding(start = dimenDp(3))
                            .size(width = dimenDp(5), height = dimenDp(9))
                    )
                }
            }
            // Grey 9dp separator drawn below the block whether or not any reporters exist.
            Spacer(
                Modifier
                    .padding(top = dimenDp(13))
                    .fillMaxWidth()
                    .height(dimenDp(9))
                    .background(parseColor("#F8F8F8"))
            )
        }
    }

}

/**
 * Draws one fixed-size reporter card. It does not decide what a tap means; it only reports its own
 * index back, and the parent chooses between selecting and opening.
 */
@Composable
fun ReporterAskComponentItemComposableV1(
    data: ReporterAskComponentItemData,
    index: Int,
    selected: Boolean,
    onItemClick :(Int) -> Unit
) {
    // paint comes before padding in the chain, so the on/off background image covers the full
    // 88x121dp card. The selected flag alone picks which image is used.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .size(
                width = dimenDp(88),
                height = dimenDp(121)
            )
            .paint(
                painterResource(
                    if (selected) R.mipmap.bg_reporter_zj_bg_on else R.mipmap.bg_reporter_zj_bg_off
                ),
                contentScale = ContentScale.Fit
            )
            .padding(horizontal = dimenDp(3))
            .onClick {
                onItemClick(index)
            }
    ) {
        // Clips the avatar to a 38dp circle and draws a 1dp white ring on top. If loading fails,
        // the bundled default head image is shown, and loaded images are kept in memory cache.
        VocAsyncImage(
            url = data.avatar,
            modifier = Modifier
                .padding(top = dimenDp(13))
                .size(dimenDp(38))
                .clip(
                    CircleShape
                )
                .border(
                    width = 1.dp,
                    color = Color.White,
                    shape = CircleShape
                ),
            contentScale = ContentScale.Crop,
            imgError = R.mipmap.pc_default_head,
            cacheInMemory = true,
        )
        // A null name renders as empty text, so the card layout stays in place.
        VocText(
            text = data.name ?: "",
            modifier = Modifier.padding(top = dimenDp(9)),
            color = parseColor("#131516"),
            size = 12.sp(),
            lineHeight = 15.sp(),
        )
        // Extra 3dp side padding plus two lines with an ellipsis keep long descriptions inside the
        // fixed card height.
        VocText(
            text = data.description ?: "",
            modifier = Modifier.padding(
                start = dimenDp(3),
                top = dimenDp(3),
                end = dimenDp(3)
            ),
            color = parseColor("#92959A"),
            size = 9.sp(),
            lineHeight = 12.sp(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
