/*
 * Serializable bundle of the values the witness detail page is opened with. Most are strings with
 * string defaults, the flags default to false, and videoList starts empty.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import cn.com.elrotor.mobile.common.beans.Witness
import java.io.Serializable

/** What the witness detail page is opened with. */
class WitnessDetailParams : Serializable {
    var page = "1"
    var index = "0"
    var order = "0"
    var rTime = "0"
    var classId = "0"
    /**
     * ArrayList, a Serializable type, so the list goes along in the bundle.
     */
    var videoList: ArrayList<Witness> = ArrayList()
    var isFromSearch = false
    var keyword = ""
    var isFromPersonal = false
    var uId = ""
    var isFromManage = false
    var status = "0"
    var isFromNewsList = false
    var witnessId = ""
    var isSingle = false
}
