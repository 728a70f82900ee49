/*
 * On click, shows the activity's sends panel together with its sends page.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class MainButtonClickListener4 implements View.OnClickListener{

	public final MainActivity activity;

	public MainButtonClickListener4(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showPage(activity.sendsPanel, activity.sendsPage);
	}
	
}
