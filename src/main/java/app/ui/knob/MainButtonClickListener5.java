/*
 * On click, shows the activity's routing panel together with its routing page.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class MainButtonClickListener5 implements View.OnClickListener{

	public final MainActivity activity;

	public MainButtonClickListener5(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showPage(activity.routingPanel, activity.routingPage);
	}
	
}
