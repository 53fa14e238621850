// Stand-in for the iFlytek MSC SDK's speech synthesizer (com.iflytek.cloud, not served by any
// registry). The TTS engine is a device, so nothing is heard: speaking plays out in time on the main
// looper and reports to the SynthesizerListener as the SDK does — onSpeakBegin, onBufferProgress
// (100), onSpeakProgress as the text is "spoken" (about 4 characters a second at speed 50, scaled by
// the "speed" parameter, 0..100), onSpeakPaused/onSpeakResumed, then onCompleted(null).
// createSynthesizer answers the InitListener with 0 (success).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static final int ERROR_EMPTY_TEXT = 20009;
    private static final long TICK_MS = 250;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();

    private Utterance mCurrent;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** A null value removes the key; key "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /** Starts speaking text (stopping any current speech); returns 0, or an error code for empty text. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        if (text == null || text.length() == 0) {
            if (listener != null) {
                listener.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "empty text"));
            }
            return ERROR_EMPTY_TEXT;
        }
        mCurrent = new Utterance(text, listener, charsPerTick());
        mCurrent.begin();
        return 0;
    }

    public void pauseSpeaking() {
        if (mCurrent != null) {
            mCurrent.pause();
        }
    }

    public void resumeSpeaking() {
        if (mCurrent != null) {
            mCurrent.resume();
        }
    }

    /** Stops without calling onCompleted, as the SDK does. */
    public void stopSpeaking() {
        if (mCurrent != null) {
            mCurrent.cancel();
            mCurrent = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private float charsPerTick() {
        int speed = 50;
        try {
            String value = mParams.get("speed");
            if (value != null) {
                speed = Integer.parseInt(value.trim());
            }
        } catch (NumberFormatException ignored) {
            // keeps the default speed
        }
        speed = Math.max(1, Math.min(100, speed));
        return 4f * speed / 50f * TICK_MS / 1000f;
    }

    private class Utterance implements Runnable {
        private final String text;
        private final SynthesizerListener listener;
        private final float step;
        private float spoken;
        private boolean paused;

        Utterance(String text, SynthesizerListener listener, float step) {
            this.text = text;
            this.listener = listener;
            this.step = step;
        }

        void begin() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrent != Utterance.this) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSpeakBegin();
                        listener.onBufferProgress(100, 0, text.length(), null);
                    }
                    mHandler.postDelayed(Utterance.this, TICK_MS);
                }
            });
        }

        @Override
        public void run() {
            if (mCurrent != this || paused) {
                return;
            }
            int begin = (int) spoken;
            spoken = Math.min(text.length(), spoken + step);
            int end = (int) Math.ceil(spoken);
            if (listener != null) {
                listener.onSpeakProgress((int) (100L * end / text.length()), begin, end);
            }
            if (end >= text.length()) {
                mCurrent = null;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }

        void pause() {
            if (!paused) {
                paused = true;
                mHandler.removeCallbacks(this);
                if (listener != null) {
                    listener.onSpeakPaused();
                }
            }
        }

        void resume() {
            if (paused) {
                paused = false;
                if (listener != null) {
                    listener.onSpeakResumed();
                }
                mHandler.postDelayed(this, TICK_MS);
            }
        }

        void cancel() {
            mHandler.removeCallbacks(this);
        }
    }
}
