/*
 * On click, shows the activity's meter panel together with its secondary page.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class MainButtonClickListener2 implements View.OnClickListener{

	public final MainActivity activity;

	public MainButtonClickListener2(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showPage(activity.meterPanel, activity.secondaryPage);
	}
	
}
