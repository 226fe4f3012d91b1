/*
 * Each invoke returns the result of VideoDetailFullScreenActivityCompose.createVisibleStateAlias;
 * it keeps no state and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailDialogSupplier implements Function0 {
    public VideoDetailDialogSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createVisibleStateAlias();
    }

    public VideoDetailDialogSupplier(int i) {}
}
