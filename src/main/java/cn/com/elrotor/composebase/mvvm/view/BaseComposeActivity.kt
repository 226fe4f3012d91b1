package cn.com.elrotor.composebase.mvvm.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.click
import cn.com.elrotor.composebase.theme.VocTheme

/** A Compose screen: [initData] first, then [renderComposableContent] (action bar with [getPageTitle] over [Content]). */
abstract class BaseComposeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        setContent { renderComposableContent() }
    }

    open fun initData() {}

    open fun getPageTitle(): String = ""

    @Composable
    open fun renderComposableContent() {
        VocTheme { ComposableContent() }
    }

    @Composable
    open fun ComposableContent() {
        Column(Modifier.fillMaxSize().background(Color.White).safeDrawingPadding()) {
            renderActionBar()
            Box(Modifier.weight(1f)) { renderContent() }
        }
    }

    @Composable
    open fun renderActionBar() = ActionBar()

    @Composable
    open fun renderContent() = Content()

    @Composable
    open fun ActionBar() {
        Box(Modifier.fillMaxWidth().height(44.dp)) {
            VocText("‹", Modifier.align(Alignment.CenterStart).click { finish() }.padding(horizontal = 12.dp), fontSize = 28.sp)
            VocText(getPageTitle(), Modifier.align(Alignment.Center).padding(horizontal = 48.dp), fontSize = 17.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }

    @Composable
    open fun Content() {}
}
