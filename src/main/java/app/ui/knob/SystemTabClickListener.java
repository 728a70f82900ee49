/*
 * Click handler for the SYSTEM tab: it asks the activity to show its options panel, passing
 * dynamicsPage, the SYSTEM tab button, as the second argument.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class SystemTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SystemTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity1 = activity;
        activity1.showPage(activity1.optionsPanel, activity1.dynamicsPage);
    }
}
