/*
 * Shows a parameter name and its value side by side, and blanks them five seconds after the last
 * show call. Each show cancels the pending clear and posts a fresh one on the handler, so rapid
 * updates keep the text up; clear blanks at once and cancels the timer.
 */
package app.effect.reverb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

@SuppressLint("RtlHardcoded")
public class ReverbDisplay extends RelativeLayout implements EffectDisplay {
	public Handler handler;
	public Runnable clearRunnable;
	public static final int NO_VALUE = 0;
	public TextView titleView;
	public TextView valueView;

	public ReverbDisplay(Context context) {
		super(context);
		
		handler = new Handler();
		clearRunnable = new Runnable() {
			@Override public void run() {
				show(null, null);
				// show has just reposted this runnable, so the repost is cancelled here to stop
				// the blanking from repeating every five seconds.
				handler.removeCallbacks(clearRunnable);		
			}
		};
		
		titleView = createLabel(20, 53, NO_VALUE, 39);
		titleView.setGravity(Gravity.RIGHT);
		// The id lets valueView align its baseline to this label a few lines below.
		titleView.setId(1);
		// x 57 puts the value just right of the 53 wide, right-aligned title at x 0.
		valueView = createLabel(15, 40, 57, NO_VALUE);
		valueView.setGravity(Gravity.LEFT);
		
		LayoutParams params = (LayoutParams) valueView.getLayoutParams();
		params.addRule(ALIGN_BASELINE, titleView.getId());
	}

	@Override
	public void show(CharSequence type, CharSequence value) {
		titleView.setText(type);
		valueView.setText(value);
		handler.removeCallbacks(clearRunnable);
		handler.postDelayed(clearRunnable, 5000);
	}

	public TextView createLabel(float fontSize, int width, int x, int y) {
		return ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, fontSize,
				ContextCompat.getColor(getContext(), R.color.effect_display), width, 30, x, y, null);
	}

	@Override
	public void clear() {
		show(null, null);
		// show reposted the timer, so it is cancelled here to leave nothing pending after an
		// explicit clear.
		handler.removeCallbacks(clearRunnable);
	}
}
