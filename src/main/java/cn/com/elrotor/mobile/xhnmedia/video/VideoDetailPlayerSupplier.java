/*
 * Each invoke returns what VideoDetailFullScreenActivityCompose.createVisibleStateBridge produces;
 * no state is held and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailPlayerSupplier implements Function0 {
    public VideoDetailPlayerSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createVisibleStateBridge();
    }

    public VideoDetailPlayerSupplier(int i) {}
}
