/*
 * On click, opens the equalizer page inside the activity's effects panel.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class MainActivityClickListener implements View.OnClickListener
{
	public final MainActivity activity;
	
	public MainActivityClickListener(MainActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v)
		{ activity.showPage(activity.effectsPanel, activity.equalizerPage); }
}
