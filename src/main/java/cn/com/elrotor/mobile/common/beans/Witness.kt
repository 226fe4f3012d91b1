package cn.com.elrotor.mobile.common.beans

import java.io.Serializable

/** One witness (short) video. */
class Witness : Serializable {
    var id: String? = null
    var title: String? = null
}
