/*
 * On click, shows the activity's mixer panel together with its main page.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class MainButtonClickListener1 implements View.OnClickListener{

	public final MainActivity activity;

	public MainButtonClickListener1(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.showPage(activity.mixerPanel, activity.mainPage);
	}

}
