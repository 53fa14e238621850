// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud, not served by any registry): an error handed
// to SynthesizerListener.onCompleted; its message carries the description and the error code.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(int errorCode, String description) {
        super(description + " (error code " + errorCode + ")");
    }
}
