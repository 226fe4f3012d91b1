package com.evnedor.wxhn.newslist.home.utils

import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsData
import cn.com.elrotor.mobile.common.customview.BaseRouter

object XhnRmtNewsListConverterUtil {
    /** The router that opens a headline as the server lists it. */
    fun convert(item: XhnRmtNewsData): BaseRouter = BaseRouter().apply {
        ID = item.id
        newsId = item.id
        classid = item.classId
        classId = item.classId
        title = item.title
        url = item.url
        pic = item.pic
        routerType = item.routerType
    }
}
