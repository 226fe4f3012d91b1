/*
 * Forwards every lifecycle event it observes, with its source owner, to
 * VideoDetailFullScreenActivityCompose.dispatchLifecycleEvent; it keeps no state, so one instance
 * can serve several owners, and the int constructor ignores its argument.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class VideoDetailLifecycleObserver implements LifecycleEventObserver {
    public VideoDetailLifecycleObserver() {}

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        VideoDetailFullScreenActivityCompose.dispatchLifecycleEvent(source, event);
    }

    public VideoDetailLifecycleObserver(int i) {}
}
