/*
 * Each invoke returns the result of
 * VideoDetailFullScreenActivityCompose.createShowDialogStateBridge; it holds no state and the int
 * constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailMenuSupplier implements Function0 {
    public VideoDetailMenuSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createShowDialogStateBridge();
    }

    public VideoDetailMenuSupplier(int i) {}
}
