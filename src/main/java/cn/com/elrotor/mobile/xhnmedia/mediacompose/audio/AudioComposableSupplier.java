/*
 * Each invoke calls MediaAudioComposableKt.createInitialState and returns its result; the class
 * holds no state, and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio;

import kotlin.jvm.functions.Function0;

public final class AudioComposableSupplier implements Function0 {
    public AudioComposableSupplier() {}

    @Override
    public final Object invoke() {
        return MediaAudioComposableKt.createInitialState();
    }

    public AudioComposableSupplier(int i) {}
}
