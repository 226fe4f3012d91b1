package cn.com.elrotor.mobile.common.webview.javascriptinterface

/** RxBus event: the pages' own pull-to-refresh takes over, so the native refresh layouts turn off. */
class DisableNativeRefreshEvent
