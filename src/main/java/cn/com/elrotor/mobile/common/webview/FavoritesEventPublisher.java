/*
 * Posts a FavoritesEvent constructed with 0 on the given RxBus, which must not be null.
 */
package cn.com.elrotor.mobile.common.webview;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.common.rxbusevent.FavoritesEvent;

public final class FavoritesEventPublisher {
    public static void postFavoritesEvent(RxBus rxBus) {
        // post一个收藏改变事件
        rxBus.post(new FavoritesEvent(0));
    }
}
