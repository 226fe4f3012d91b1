/*
 * Each invoke returns the result of VideoDetailFullScreenActivityCompose.createHiddenStateBridge;
 * there is no state and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailTitleSupplier implements Function0 {
    public VideoDetailTitleSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createHiddenStateBridge();
    }

    public VideoDetailTitleSupplier(int i) {}
}
