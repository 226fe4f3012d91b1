package com.evnedor.wxhn.newslist.home.views.repoterask

import cn.com.elrotor.mobile.common.api.zimeitihao.EntranceItemData
import cn.com.elrotor.mobile.common.api.zimeitihao.ReporterAskComponentItemData

/** The reporter-ask block: its title, phone or link, entrance buttons, reporter cards and enter label. */
class ReporterAskComponentViewModel {
    var title: String? = null
    var phone: String? = null
    var phoneIcon: String? = null
    var linkText: String? = null
    var linkUrl: String? = null
    var enterText: String? = null
    var entranceList: List<EntranceItemData> = emptyList()
    var reporterList: List<ReporterAskComponentItemData> = emptyList()
}
