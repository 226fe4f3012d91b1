/*
 * When run, sets refreshing to false on the model passed in; it keeps no other state, so repeated
 * runs are harmless.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model;

public final class MediaAudioComposeModelTask implements Runnable {
    public final MediaAudioComposeModel model;

    public MediaAudioComposeModelTask(MediaAudioComposeModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        this.model.setRefreshing(false);
    }
}
