/*
 * Each invoke forwards to VideoDetailFullScreenActivityCompose.createEmptyIdStateAlias and returns
 * its result; no state is kept and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailControlsSupplier implements Function0 {
    public VideoDetailControlsSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createEmptyIdStateAlias();
    }

    public VideoDetailControlsSupplier(int i) {}
}
