/*
 * Click handler that resets the activity's mixer panel; MainViewBuilder attaches it to the logo
 * image.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class OpenMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetMixerPanel();
    }
}
