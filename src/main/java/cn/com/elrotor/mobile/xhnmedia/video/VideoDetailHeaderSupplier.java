/*
 * Each invoke returns the result of VideoDetailFullScreenActivityCompose.createOneFloatStateAlias;
 * no state is kept and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailHeaderSupplier implements Function0 {
    public VideoDetailHeaderSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createOneFloatStateAlias();
    }

    public VideoDetailHeaderSupplier(int i) {}
}
