package cn.com.elrotor.composebase.newslist.basenewslist.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText

/** The list's last row, shown while the next page loads. */
@Composable
fun LoadMoreListHandler() {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        VocText("正在加载…", color = Color.Gray)
    }
}
