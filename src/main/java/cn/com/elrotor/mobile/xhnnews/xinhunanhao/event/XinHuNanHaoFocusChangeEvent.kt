package cn.com.elrotor.mobile.xhnnews.xinhunanhao.event

/** The user followed or unfollowed an account: focus lists reload. */
class XinHuNanHaoFocusChangeEvent
