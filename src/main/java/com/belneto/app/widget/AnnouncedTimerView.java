/*
 * Shows a countdown as three pairs of digit views separated by two colons. The digits are filled
 * by updateFromMillis or setDisplay. start posts a MSG_TICK message to an AnnouncedTimerHandler
 * that holds this view; stop sets stopped and removes pending ticks. setTime stores totalTime and
 * intervalTime and hides the prompt. finish stops the ticks, then either hands the prompt view to
 * the finish listener and blanks the digits, or shows all zeros.
 */
package com.belneto.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.listener.OnFinishListener;

/**
 * 倒计时显示控件
 */
@SuppressLint("HandlerLeak")
public class AnnouncedTimerView extends LinearLayout {

	private final static int MSG_TICK = 1;// 倒计时消息
	private int hourTens;// 申明小时的十位
	private int hourOnes;// 申明小时的个位
	private int minuteTens;// 申明分钟的十位
	private int minuteOnes;// 申明分钟的个位
	private int secondTens;// 申明秒的十位
	private int secondOnes;// 申明秒的个位
	private int millis;// 申明毫秒数
	private int hours;// 申明小时
	private int minutes;// 申明分钟
	private int seconds;// 申明秒
	boolean stopped = false;// 定时是否停止的标志

	private OnFinishListener finishListener = null;// 设置完成监听
	private TextView hourTensView;
	private TextView hourOnesView;
	private TextView minuteTensView;
	private TextView minuteOnesView;
	private TextView secondTensView;
	private TextView secondOnesView;
	private TextView colonOne;
	private TextView colonTwo;
	private TextView promptText;// 提示信息
	/**
	 * Each view creates its own handler and passes itself in.
	 */
	private Handler handler = new AnnouncedTimerHandler(this);

	long intervalTime;
	long totalTime;

	public AnnouncedTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.my_announced_timer, this);
		hourTensView = (TextView) view.findViewById(R.id.tv_announced_hour_decade);
		hourOnesView = (TextView) view.findViewById(R.id.tv_announced_hour_unit);
		minuteTensView = (TextView) view.findViewById(R.id.tv_announced_min_decade);
		minuteOnesView = (TextView) view.findViewById(R.id.tv_announced_min_unit);
		secondTensView = (TextView) view.findViewById(R.id.tv_announced_sec_decade);
		secondOnesView = (TextView) view.findViewById(R.id.tv_announced_sec_unit);

		colonOne = (TextView) view.findViewById(R.id.tv_my_announced_one);
		colonTwo = (TextView) view.findViewById(R.id.tv_my_announced_two);
		promptText = (TextView) view.findViewById(R.id.tv_my_announced_promt);
		promptText.setVisibility(View.GONE);
	}

	/**
	 * Only the digits and colons turn gray; the prompt keeps its color.
	 */
	public void setDefaultColor() {
		hourTensView.setTextColor(Color.parseColor("#6C6C6C"));
		hourOnesView.setTextColor(Color.parseColor("#6C6C6C"));
		minuteTensView.setTextColor(Color.parseColor("#6C6C6C"));
		minuteOnesView.setTextColor(Color.parseColor("#6C6C6C"));
		secondTensView.setTextColor(Color.parseColor("#6C6C6C"));
		secondOnesView.setTextColor(Color.parseColor("#6C6C6C"));
		colonOne.setTextColor(Color.parseColor("#6C6C6C"));
		colonTwo.setTextColor(Color.parseColor("#6C6C6C"));
	}

	/**
	 * The prompt stays visible until setTime or the constructor hides it.
	 */
	public void setPromt(String promtText) {
		promptText.setVisibility(View.VISIBLE);
		promptText.setText(promtText);
	}

	public void setTime(long totalTime, long intervalTime) {
		promptText.setVisibility(View.GONE);
		this.totalTime = totalTime;
		this.intervalTime = intervalTime;
	}

	public void setOnFinishListener(OnFinishListener finishListener) {

		this.finishListener = finishListener;
	}

	/** 开始倒计时 */
	public final synchronized AnnouncedTimerView start() {
		// stopped is cleared before the tick is posted. start returns this so calls can be
		// chained.
		stopped = false;
		handler.sendMessage(handler.obtainMessage(MSG_TICK));
		return this;
	}

	public final void stop() {
		stopped = true;
		// Removing the queued MSG_TICK messages drops any tick that was posted but not yet
		// handled.
		handler.removeMessages(MSG_TICK);
	}

	/** 设置显示时间 */
	private void setMillis(long time) {
		updateFromMillis(Long.valueOf(time));
	}

	/** 倒计时完后设置界面文字 */
	final void finish() {

		// stop runs first, clearing pending ticks, before the views are rewritten.
		stop();
		if (finishListener != null) {
			promptText.setVisibility(View.VISIBLE);
			finishListener.onFinish(promptText);
			hourTensView.setText("");
			hourOnesView.setText("");
			minuteTensView.setText("");
			minuteOnesView.setText("");
			secondTensView.setText("");
			secondOnesView.setText("");

			colonOne.setText("");
			colonTwo.setText("");
		} else {
			hourTensView.setText("0");
			hourOnesView.setText("0");
			minuteTensView.setText("0");
			minuteOnesView.setText("0");
			secondTensView.setText("0");
			secondOnesView.setText("0");
		}
	}

	/** 通过毫秒时间更新显示 时间格式为（XX:XX:XX.XX）格式为（时分秒毫秒） */
	public void updateFromMillis(Long time) {

		// Example: 3,725,500 ms gives millis 500 and differ 3725. minutes is 62, so hours 1,
		// minutes 2, seconds 3725 minus 3600 minus 120, which is 5. The display then reads
		// 02:05:50.
		millis = (int) (time % 1000);
		Long differ = time / 1000;
		minutes = (int) (differ / 60);
		if (minutes < 60) {
			hours = 0;
			seconds = (int) (differ % 60);
		} else {
			hours = minutes / 60;
			// 达到60小时及以上直接退出
			if (hours >= 60) {
				return;
			}
			minutes = minutes % 60;
			seconds = (int) (differ - hours * 3600 - minutes * 60);

		}
		setDisplay(hours, minutes, seconds, millis);
	}

	/**
	 * 通过int类型设置时间 time format is error,please check out your code! exception
	 * will be thrown
	 */
	public void setDisplay(int hour, int minute, int second, int millis) {
		// Any part outside its range throws. A negative time reaches this check with negative
		// millis (-500 % 1000 is -500) and so throws.
		if (hour < 60 && minute < 60 && second < 60 && millis < 1000 && hour >= 0 && minute >= 0 && second >= 0
				&& millis >= 0) {
			// hour is only range-checked. The first pair shows the minute digits, the second the
			// second digits, and the third the hundredths (millis / 10). For example, minute 2,
			// second 5, millis 340 shows 02:05:34.
			hourTens = minute / 10;
			hourOnes = minute - hourTens * 10;
			minuteTens = second / 10;
			minuteOnes = second - minuteTens * 10;
			secondTens = (millis / 10) / 10;
			secondOnes = (millis / 10) - secondTens * 10;
			hourTensView.setText(String.valueOf(hourTens));
			hourOnesView.setText(String.valueOf(hourOnes));
			minuteTensView.setText(String.valueOf(minuteTens));
			minuteOnesView.setText(String.valueOf(minuteOnes));
			secondTensView.setText(String.valueOf(secondTens));
			secondOnesView.setText(String.valueOf(secondOnes));
			colonOne.setText(":");
			colonTwo.setText(":");
		} else {
			throw new RuntimeException("Time format is error,please check out your code");
		}
	}

}
