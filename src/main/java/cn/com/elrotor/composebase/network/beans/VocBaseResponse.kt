package cn.com.elrotor.composebase.network.beans

/** The backend's answer envelope; JSON keys: "stateCode" (1 = success), "message", "errorID". */
open class VocBaseResponse(val stateCode: Int = 0, val message: String? = null, val errorID: String? = null)
