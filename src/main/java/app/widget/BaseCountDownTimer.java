/*
 * Abstract CountDownTimer that only forwards the total duration and the tick interval, both in
 * milliseconds.
 */
package app.widget;

import android.os.CountDownTimer;

public abstract class BaseCountDownTimer extends CountDownTimer {

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
