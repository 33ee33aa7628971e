/*
 * Drives an AnnouncedTimerView countdown through repeated delayed messages with code 1, treating
 * timerView.totalTime as an elapsedRealtime deadline. Each message updates the view and schedules
 * the next one, until the deadline passes and finish() runs or the view's stopped flag ends the
 * chain.
 */
package com.belneto.app.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class AnnouncedTimerHandler extends Handler {
	final AnnouncedTimerView timerView;

	AnnouncedTimerHandler(AnnouncedTimerView paramCountDownTimerView) {
		timerView = paramCountDownTimerView;
	}

	@Override
	public void handleMessage(Message message) {
		// Locking on the view keeps the stopped check and the update atomic with respect to other
		// code that synchronizes on the same view.
		synchronized (timerView) {
			if (timerView.stopped) {
				return;
			}

			final long millisLeft = timerView.totalTime - SystemClock.elapsedRealtime();
			if (millisLeft <= 0L) {
				timerView.finish();
			} else if (millisLeft < timerView.intervalTime) {
				// When less than one interval remains, the next message is timed to land on the
				// deadline instead of a full interval later.
				sendMessageDelayed(obtainMessage(1), millisLeft);
			} else {
				long lastTickStart = SystemClock.elapsedRealtime();
				timerView.updateFromMillis(millisLeft);

				// 跳过已错过的间隔,保证下次延时不为负
				long delay;
				// Example: with an interval of 1000 ms and an update that took 1300 ms, delay
				// starts at -300 and one addition makes it 700.
				for (delay = lastTickStart + timerView.intervalTime
						- SystemClock.elapsedRealtime(); delay < 0L; delay += timerView.intervalTime) {
				}

				sendMessageDelayed(obtainMessage(1), delay);
			}

		}
	}
}
