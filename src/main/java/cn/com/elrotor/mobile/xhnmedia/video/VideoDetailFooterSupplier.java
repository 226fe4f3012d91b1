/*
 * Each invoke returns whatever VideoDetailFullScreenActivityCompose.createZeroOffsetStateAlias
 * produces; no fields are held and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import kotlin.jvm.functions.Function0;

public final class VideoDetailFooterSupplier implements Function0 {
    public VideoDetailFooterSupplier() {}

    @Override
    public final Object invoke() {
        return VideoDetailFullScreenActivityCompose.createZeroOffsetStateAlias();
    }

    public VideoDetailFooterSupplier(int i) {}
}
