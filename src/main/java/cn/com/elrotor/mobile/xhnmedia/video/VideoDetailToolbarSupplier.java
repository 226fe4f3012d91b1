/*
 * Each invoke calls VideoDetailFullScreenActivityCompose.stopVideoPlayerAlias and returns its
 * result; no state is held and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailToolbarSupplier implements Function0 {
    public VideoDetailToolbarSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.stopVideoPlayerAlias();
    }

    public VideoDetailToolbarSupplier(int i) {}
}
