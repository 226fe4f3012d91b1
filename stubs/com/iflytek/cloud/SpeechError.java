// Stand-in for iFlytek's com.iflytek.cloud.SpeechError (the speech SDK is not served): a speech failure with its code.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(int code) {
        super("speech error " + code);
    }
}
