/*
 * A comment page envelope: data.list starts empty when the JSON omits it, and each Comment also
 * carries a router and list string from BaseViewModel.
 */
package cn.com.elrotor.mobile.common.basicdata.comment

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/** A page of XiangWen comments. */
class XiangWenCommentBean : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<Comment> = emptyList()
    }

    class Comment : BaseViewModel() {
        var name: String? = null
        var content: String? = null
    }
}
