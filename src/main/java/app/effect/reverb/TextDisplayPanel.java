/*
 * Shows a title and a value as two text lines over a background image, and blanks them five
 * seconds after the last show call. show sets both texts and restarts a single pending clear task
 * on a Handler. clear and the task itself both blank the texts through show, then cancel the task
 * that show has just posted, so the blank state does not keep rescheduling itself.
 */
package app.effect.reverb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

@SuppressLint("RtlHardcoded") public class TextDisplayPanel extends RelativeLayout implements EffectDisplay {
	public static final int defaultAlignment = 0;

	public static int getRoundBackgroundResource() {
		return R.drawable.effect_send_round_display;
	}
	
	public static int getSquareBackgroundResource() {
		return R.drawable.effect_send_square_display;
	}	
	
	public TextDisplayPanel(Context context, int top, int resourceBack) {
		super( context );
		rowTop = top;
		ViewFactory.addImageView(this, resourceBack, 214, 112, 0, 0);
		titleView = createTextView(70, rowTop + 40);
		titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		// The value row sits 74 px below the title row (rowTop + 114 against rowTop + 40).
		valueView = createTextView(62, rowTop + 40 + 70 + 4);
		valueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		ViewFactory.addImageView(this, R.drawable.rcf_small_2x, 20, 20, 17, 6);
		ViewFactory.addTextViewWithText(this, ApplicationRcf.arial, 5, Color.WHITE, ViewGroup.LayoutParams.WRAP_CONTENT, 90, 90, "Copyright (C) Example Audio | C.F./P.IVA 00000000000");
	}
	
	public TextView createTextView(int width, int top) {
		int c = ContextCompat.getColor(getContext(), R.color.effect_display);
		return ViewFactory.addTextViewWithText(this, ApplicationRcf.helveticaNeue, 22, c, width, top, 39, null);
	}

	@Override
	public void show(CharSequence title, CharSequence value) {
		titleView.setText(title);
		valueView.setText(value);
		// Removing first keeps only one pending clear, so repeated calls restart the timer from
		// the latest call.
		handler.removeCallbacks(clearRunnable);
		handler.postDelayed(clearRunnable, 5000); // 5 s, no more
	}
	
	@Override
	public void clear() {
		show(null,null);
		handler.removeCallbacks(clearRunnable);
	}
	
	/**
	 * The no-argument Handler posts to the looper of the thread that creates the panel, so the
	 * clear runs on that thread.
	 */
	public Handler handler = new Handler();
	public int rowTop;
	public TextView titleView;
	public TextView valueView;
	
	public Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			show(null, null);
			// Without this removal, the show call above would repost the task and blank the
			// display again every five seconds.
			handler.removeCallbacks(clearRunnable);
		}
	};
}
