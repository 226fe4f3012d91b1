package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong

/** The subscribe page's model: the activity data of its floating badge and whether the badge is expanded. */
class NewsSubscribeComposableModel : BaseComposableModel() {
    val huodongData = mutableStateOf<Huodong?>(null)
    val floatViewExpanded = mutableStateOf(true)
}
