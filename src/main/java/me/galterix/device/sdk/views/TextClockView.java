package me.galterix.device.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the current time, once a second while started.
 */
public class TextClockView extends TextView {
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private boolean running;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			setText(format.format(new Date()));
			if (running) {
				postDelayed(this, 1000);
			}
		}
	};

	public TextClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		running = true;
		removeCallbacks(tick);
		tick.run();
	}

	public void stop() {
		running = false;
		removeCallbacks(tick);
	}
}
