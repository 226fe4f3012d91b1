/*
 * Each invoke returns the result of VideoDetailFullScreenActivityCompose.createZeroSpeedState; the
 * class has no fields and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailStateSupplier implements Function0 {
    public VideoDetailStateSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createZeroSpeedState();
    }

    public VideoDetailStateSupplier(int i) {}
}
