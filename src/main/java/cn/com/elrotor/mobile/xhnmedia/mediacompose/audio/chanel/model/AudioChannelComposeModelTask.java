/*
 * When run, sets refreshing to false on the model given at construction; running it again only
 * repeats the same assignment, so it can be run any number of times.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.chanel.model;

public final class AudioChannelComposeModelTask implements Runnable {
    /**
     * Set once in the constructor; run does nothing else with it.
     */
    public final AudioChannelComposeModelV2 model;

    public AudioChannelComposeModelTask(AudioChannelComposeModelV2 model) {
        this.model = model;
    }

    @Override
    public final void run() {
        this.model.setRefreshing(false);
    }
}
