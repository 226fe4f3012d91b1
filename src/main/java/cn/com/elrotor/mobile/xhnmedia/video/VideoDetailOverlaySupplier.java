/*
 * Each invoke forwards to VideoDetailFullScreenActivityCompose.createEmptyTitleStateAlias and
 * returns its result; there are no fields and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailOverlaySupplier implements Function0 {
    public VideoDetailOverlaySupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createEmptyTitleStateAlias();
    }

    public VideoDetailOverlaySupplier(int i) {}
}
