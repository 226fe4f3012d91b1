package cn.com.elrotor.mobile.base.presenter

/** The view side of a presenter. */
interface BaseViewInterface
