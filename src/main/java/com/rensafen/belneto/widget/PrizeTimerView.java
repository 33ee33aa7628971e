/*
 * Counts down a duration and shows it as pairs of digits in an inflated layout. setCountdown
 * stores the duration, given in seconds and kept in milliseconds, and the tick interval; start
 * turns it into a deadline on the elapsed-realtime clock and posts a first tick. Each tick
 * recomputes what is left, redraws through setTime and showDigits, and reposts itself until the
 * deadline passes. onFinish then cancels pending ticks, notifies the listener with the prompt view
 * and blanks the digit and colon views.
 */
package com.rensafen.belneto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.listener.OnFinishListener;

/**
 * 自定义定时器控件
 */
@SuppressLint("HandlerLeak")
public class PrizeTimerView extends LinearLayout {
    /**
     * Duration in milliseconds, written only by setCountdown; ticks never update it, so start
     * after stop begins the full duration again.
     */
    private long remainingMillis;// 毫秒
    private static final int MSG_TICK = 1;
    private int hours, minutes, seconds, millis;// 时分秒毫秒
    private int minuteTens, minuteOnes, secondTens, secondOnes, millisTens, millisOnes;// 时分秒拆分

    private TextView hourTensView, hourOnesView, minuteTensView, minuteOnesView, secondTensView, secondOnesView, colonOneView, colonTwoView, promptView;
    /**
     * endTime is the deadline in SystemClock.elapsedRealtime milliseconds, set by start; interval
     * is the delay between ticks in milliseconds.
     */
    long endTime,interval;

    private OnFinishListener onFinishListener;


    public PrizeTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.my_prize_timer, this);
        hourTensView = (TextView) v.findViewById(R.id.tv_my_hour_decade);//时
        hourOnesView = (TextView) v.findViewById(R.id.tv_my_hour_unit);

        minuteTensView = (TextView) v.findViewById(R.id.tv_my_min_decade);//分
        minuteOnesView = (TextView) v.findViewById(R.id.tv_my_min_unit);

        secondTensView = (TextView) v.findViewById(R.id.tv_my_sec_decade);//秒
        secondOnesView = (TextView) v.findViewById(R.id.tv_my_sec_unit);

        colonOneView = (TextView) v.findViewById(R.id.tv_my_cdt_one);
        colonTwoView = (TextView) v.findViewById(R.id.tv_my_cdt_two);
        promptView = (TextView) v.findViewById(R.id.tv_my_cdt_promt);
    }

    public void setPromt(String prempt){
        promptView.setText(prempt);
    }

    /**
     * 初始化时间 以秒为单位
     * @param millisInFuture
     * @param countDownInterval
     */
    public void setCountdown(long millisInFuture, long countDownInterval){
        // Takes seconds, so 90 becomes 90000 ms; nothing runs until start is called.
        remainingMillis = millisInFuture*1000;
        interval = countDownInterval;
    }

    /** 同setCountdown：剩余秒数和刷新间隔毫秒 */
    public void setTime(Long seconds, int countDownInterval){
        setCountdown(seconds, countDownInterval);
    }

    /**
     * 设置结束事件
     * @param listener
     */
    public void setOnFinishListener(OnFinishListener listener){
        this.onFinishListener = listener;
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            synchronized (PrizeTimerView.this) {
                // Remaining time is derived from the fixed deadline on each tick rather than
                // decremented, so late ticks do not add up to drift.
                final long millisLeft = endTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < interval) {
                    setRemainingMillis(millisLeft);
                    sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                } else {

                    setRemainingMillis(millisLeft);

                    long delay = interval;

                    while (delay < 0)
                        delay += interval;

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
    public final synchronized PrizeTimerView start() {
        // A zero or negative duration, including the default when setCountdown was never called,
        // finishes at once without posting a tick, so the listener must already be set.
        if (remainingMillis <= 0) {
            onFinish();
        } else {
            endTime = SystemClock.elapsedRealtime() + remainingMillis;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }
        return this;
    }

    /**
     * Cancel the countdown.
     */
    public final void stop() {
        // Only drops pending ticks; the digits keep what they last showed.
        handler.removeMessages(MSG_TICK);
    }

    /**
     * 刷新时间
     */
    private void setRemainingMillis(long millisUntilFinished){
        setTime(millisUntilFinished);
    }


    /**
     * Callback fired when the time is up.
     */
    final void onFinish() {
        stop();
        // The listener receives the prompt view; the prompt itself is not cleared here, only the
        // digits and colons.
        onFinishListener.onFinish(promptView);
        hourTensView.setText("");//时
        hourOnesView.setText("");
        minuteTensView.setText("");//分
        minuteOnesView.setText("");
        secondTensView.setText("");//秒
        secondOnesView.setText("");
        colonOneView.setText("");
        colonTwoView.setText("");
    }

    /**
     * @setTime() Set the time and calculate the hours, minutes, seconds,
     *            millisecond attribute.
     */
    public void setTime(Long time) {
        // Calculate the hours, minutes, seconds, millisecond of time original..
        millis = (int) (time % 1000);
        // Example: 3,725,450 ms gives millis 450, 3725 whole seconds and 62 minutes, so the else
        // branch yields 1 hour, 2 minutes and 5 seconds.
        Long timeTemp = time / 1000;
        minutes = (int) (timeTemp / 60);
        if (minutes < 60) {
            hours = 0;
            seconds = (int) (timeTemp % 60);
        } else {
            // The hours value is recomputed first; values showDigits cannot take are skipped.
            hours = minutes / 60;
            if(hours>=60){
                return;
            }
            minutes %= 60;
            seconds = (int) (timeTemp - (hours * 3600) - (minutes * 60));
        }
        showDigits(hours, minutes, seconds, millis);
    }

    /**
     * @showDigits() Whole numbers to each number digit, then display
     */
    public void showDigits(int hours, int minutes, int seconds, int millis) {
        // Any value outside these ranges throws instead of showing. With 60 or more hours, setTime
        // returns before reaching this check.
        if ( hours >= 60 || minutes >= 60 || seconds >= 60
                || millis >= 1000 || hours < 0 || minutes < 0 || seconds < 0
                || millis < 0) {
            throw new RuntimeException(
                    "Time format is error,please check out your code");
        }
        // The six digit views show minutes, seconds and hundredths in that order, whatever their
        // ids say; hours are range-checked but not drawn, so 3,725,450 ms shows the digits 0 2, 0
        // 5 and 4 5.
        minuteTens = minutes / 10;
        minuteOnes = minutes - (minuteTens * 10);
        secondTens = seconds / 10;
        secondOnes = seconds - (secondTens * 10);
        // Milliseconds are cut to hundredths first: 450 becomes 45, shown as 4 and 5.
        millis = millis / 10;
        millisTens = millis / 10;
        millisOnes = millis - (millisTens * 10);
        hourTensView.setText((minuteTens) + "");//分
        hourOnesView.setText((minuteOnes) + "");
        minuteTensView.setText((secondTens) + "");//秒
        minuteOnesView.setText((secondOnes)+ "");
        secondTensView.setText((millisTens) + "");//毫秒
        secondOnesView.setText((millisOnes)+ "");

        colonOneView.setText(":");
        colonTwoView.setText(":");
    }
}
