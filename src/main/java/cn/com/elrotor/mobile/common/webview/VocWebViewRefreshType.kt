/*
 * Names the refresh setups: none, a normal refresh layout, or a custom one.
 */
package cn.com.elrotor.mobile.common.webview

enum class VocWebViewRefreshType { NONE, NORMAL_REFRESH_LAYOUT, CUSTOM_REFRESH_LAYOUT }
