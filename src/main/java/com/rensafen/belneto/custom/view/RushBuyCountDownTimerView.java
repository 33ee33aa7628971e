/*
 * Shows a countdown as six single-digit text views for hours, minutes and seconds, with two colon
 * views and a prompt line chosen by a type code. Callers set it up in order: setCountDownTimer,
 * then setOnSecChangeListener, then start. The listener must be set before the countdown ends,
 * because onFinish calls it without a check. A Handler message loop measures the time left against
 * SystemClock.elapsedRealtime, so late messages do not add drift. Each tick formats the remaining
 * seconds through secToTime and setTime, and onFinish stops the loop and sets the final display.
 */
package com.rensafen.belneto.custom.view;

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
import com.rensafen.belneto.impl.OnSecChangeListener;

@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
	private int hour_decade;
	private int min_decade;
	private int sec_decade;
	private int hour_unit;
	private int min_unit;
	private int sec_unit;
	private int hours;
	private int minutes;
	private int seconds;
	private TextView tv_hour_decade;
	private TextView tv_hour_unit;
	private TextView tv_min_decade;
	private TextView tv_min_unit;
	private TextView tv_sec_decade;
	private TextView tv_sec_unit;
	private TextView tv_promt;
	private TextView tv_one;
	private TextView tv_two;

	/**
	 * Countdown length in milliseconds, converted from the seconds passed to setCountDownTimer.
	 */
	private long mMillisInFuture;
	private long mCountdownInterval;
	/**
	 * Absolute end time on the elapsedRealtime clock, fixed by start; every handler pass measures
	 * the remaining time against it.
	 */
	private long mStopTimeInFuture;

	/**
	 * Type and position are handed back to the listener on finish; type also picks the prompt
	 * text.
	 */
	private int mposition;
	private int mtype;
	private OnSecChangeListener mSecListener;
	private static final int MSG = 1;

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.my_countdowntimer, this);
		this.tv_hour_decade = (TextView) view
				.findViewById(R.id.tv_hour_decade);
		this.tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
		this.tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
		this.tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
		this.tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
		this.tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
		this.tv_promt = (TextView) view.findViewById(R.id.tv_cdt_promt);
		this.tv_one = (TextView) view.findViewById(R.id.tv_cdt_one);
		this.tv_two = (TextView) view.findViewById(R.id.tv_cdt_two);
	}

	public void setCountDownTimer(long millisInFuture,
			long countDownInterval, int type, int position) {
		// The argument is in seconds; for example 90 becomes 90000 ms.
		mMillisInFuture = millisInFuture * 1000;
		mCountdownInterval = countDownInterval;
		mtype = type;
		mposition = position;
	}

	public void setOnSecChangeListener(OnSecChangeListener SecListener) {
		mSecListener = SecListener;
	}

	/**
	 * 开始倒计时
	 * 
	 * @return
	 */
	final public synchronized RushBuyCountDownTimerView start() {
		if (mMillisInFuture <= 0) {
			onFinish();
		} else {
			// Keeping an end time rather than a remaining count lets each pass derive the true
			// time left even when messages arrive late.
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}

	/**
	 * 取消 {@link #start()}.
	 */
	final public void cancel() {
		mHandler.removeMessages(MSG);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Locks on the view, the same monitor start holds, so the end time cannot change
			// during the calculation.
			synchronized (RushBuyCountDownTimerView.this) {
				final long millisLeft = mStopTimeInFuture
						- SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < mCountdownInterval) {
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + mCountdownInterval
							- SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0)
						delay += mCountdownInterval;

					// For example, with a 1000 ms interval and an onTick that took 1300 ms, the
					// delay starts at -300 and becomes 700, which keeps ticks on the interval
					// grid.
					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};

	private void onTick(long millisUntilFinished) {
		// Types 1, 2 and 3 differ only in prompt text; any other type leaves the view unchanged on
		// each tick.
		if (1 == mtype) {
			tv_promt.setText("距活动开始");
			secToTime(millisUntilFinished / 1000);
		} else if (2 == mtype) {
			tv_promt.setText("距活动结束");
			secToTime(millisUntilFinished / 1000);
		} else if (3 == mtype) {
			tv_promt.setText("活动已结束");
			secToTime(millisUntilFinished / 1000);
		}
	}

	/**
	 * Callback fired when the time is up.
	 */
	private void onFinish() {
		// Removes any pending message so that no tick runs after finishing.
		cancel();
		mSecListener.onSecChange(mtype, mposition);
		// Type 2 keeps the last digits and only resets the prompt; every other type blanks all
		// digit and colon views.
		if (2 == mtype) {
			tv_promt.setText("距活动结束");
		} else {
			tv_promt.setText("活动已结束");
			tv_hour_decade.setText("");
			tv_hour_unit.setText("");
			tv_min_decade.setText("");
			tv_min_unit.setText("");
			tv_sec_decade.setText("");
			tv_sec_unit.setText("");
			tv_one.setText("");
			tv_two.setText("");
		}
	}

	public void secToTime(Long times) {
		// Example: 3725 s gives 62 minutes, so hours is 1, minutes is 2 and seconds is 3725 - 3600
		// - 120 = 5, shown as 01:02:05; under an hour, as with 59 s, hours is 0 and seconds is
		// times % 60.
		minutes = (int) (times / 60);
		if (minutes < 60) {
			hours = 0;
			seconds = (int) (times % 60);
		} else {
			hours = minutes / 60;
			// Skips hour values that two digits cannot display.
			if (hours > 99) {
				return;

			}
			minutes = minutes % 60;
			seconds = (int) (times - hours * 3600 - minutes * 60);
		}
		setTime(hours, minutes, seconds);
	}

	public void setTime(int hour, int min, int sec) {
		// Hours above 99 throw, as two digits cannot display them.
		if (hour > 99 || min >= 60 || sec >= 60 || hour < 0 || min < 0
				|| sec < 0) {
			throw new RuntimeException(
					"Time format is error,please check out your code");
		}

		// Each value splits into tens and units, for example 47 into 4 and 7.
		this.hour_decade = hour / 10;
		this.hour_unit = hour - hour_decade * 10;

		this.min_decade = min / 10;
		this.min_unit = min - min_decade * 10;

		this.sec_decade = sec / 10;
		this.sec_unit = sec - sec_decade * 10;

		this.tv_hour_decade.setText(hour_decade + "");
		this.tv_hour_unit.setText(hour_unit + "");

		this.tv_min_decade.setText(min_decade + "");
		this.tv_min_unit.setText(min_unit + "");

		this.tv_sec_decade.setText(sec_decade + "");
		this.tv_sec_unit.setText(sec_unit + "");
		// Colons are set on every call because onFinish may have blanked them.
		this.tv_one.setText(":");
		this.tv_two.setText(":");
	}

}
