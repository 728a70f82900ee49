/*
 * On click, shows the activity's group panel together with its group page.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class MainButtonClickListener3 implements View.OnClickListener{

	public final MainActivity activity;

	public MainButtonClickListener3(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showPage(activity.groupPanel, activity.groupPage);
	}
}
