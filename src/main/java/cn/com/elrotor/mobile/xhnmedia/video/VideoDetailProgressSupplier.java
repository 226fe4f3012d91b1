/*
 * Each invoke returns the result of VideoDetailFullScreenActivityCompose.createFalseStateAlias;
 * nothing is stored and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailProgressSupplier implements Function0 {
    public VideoDetailProgressSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createFalseStateAlias();
    }

    public VideoDetailProgressSupplier(int i) {}
}
