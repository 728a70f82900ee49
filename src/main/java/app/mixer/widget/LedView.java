/*
 * Two-state LED view that shows its on or off drawable as the background; it starts off, and
 * setToggleState updates the image and the stored state together.
 */
package app.mixer.widget;

import android.content.Context;
import android.view.View;

import com.daldevik.m20mixremote.R;

public class LedView extends View {
    public static final int DEFAULT_STATE = 0;
    public final int offDrawable;
    public final int onDrawable;
    public boolean on;

    public LedView(Context context) {
        super(context);
        this.onDrawable = R.drawable.led_x2_on;
        this.offDrawable = R.drawable.led_x2_off;
        setToggleState(false);
    }

    public void setToggleState(boolean on) {
        this.on = on;
        setBackgroundResource(on ? this.onDrawable : this.offDrawable);
    }
}
