// Stand-in for iFlytek's com.iflytek.cloud.SynthesizerListener (the speech SDK is not served): only the callbacks the code names.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);

    void onSpeakPaused();
}
