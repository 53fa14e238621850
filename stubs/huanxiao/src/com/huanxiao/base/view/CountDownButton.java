// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button for sending a verification code. startTimer() disables it for 60 seconds and shows the seconds left;
 * setEnabled calls made meanwhile are remembered and applied when the countdown ends (enabled by default).
 */
public class CountDownButton extends AppCompatButton {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CountDownTimer mTimer;
    private boolean mCounting;
    private boolean mEnabledAfterCount = true;
    private CharSequence mOriginalText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        if (mCounting) {
            return;
        }
        mCounting = true;
        mEnabledAfterCount = true;
        mOriginalText = getText();
        super.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(((millisUntilFinished + 999) / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                stopTimer();
            }
        };
        setText((COUNT_DOWN_MILLIS / 1000) + "s后重新获取");
        mTimer.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCounting) {
            mCounting = false;
            setText(mOriginalText);
            super.setEnabled(mEnabledAfterCount);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mCounting) {
            mEnabledAfterCount = enabled;
            return;
        }
        super.setEnabled(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
