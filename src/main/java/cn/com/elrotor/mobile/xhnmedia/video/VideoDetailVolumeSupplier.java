/*
 * Each invoke returns the result of VideoDetailFullScreenActivityCompose.createHiddenStateAlias;
 * nothing is stored and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailVolumeSupplier implements Function0 {
    public VideoDetailVolumeSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createHiddenStateAlias();
    }

    public VideoDetailVolumeSupplier(int i) {}
}
