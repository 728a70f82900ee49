/*
 * Hosts the mixer remote screen and reacts to the mixer model's and the device connection's
 * callbacks. onCreate places a fixed 1024x748 container in a ScalingLayout; after the first
 * layout, ScalingLayout computes the scale, replaces the container with a ConnectView and posts a
 * MainViewBuilder. Connection state changes drive the ConnectView's 1.5 second "Receiving data"
 * progress, after which checkFirmwareVersion either shows the main page or goes offline with a
 * dialog. showPage keeps exactly the chosen view of pageViews visible and its button toggled.
 * Dialogs go through deliver and dismissDialog, which queue work that the fragment manager refuses
 * until onPostResume replays it.
 */
package com.daldevik.m20mixremote.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.mixer.model.DeviceController;
import app.mixer.model.DeviceController.ConnectionState;
import app.mixer.model.DeviceController.OnlineState;
import app.mixer.model.MixerState;
import app.mixer.model.StateCallback;
import app.ui.knob.ChannelStrip;
import app.ui.knob.ConnectView;
import app.ui.knob.FaderStripView;
import app.ui.knob.MainViewBuilder;
import app.ui.shows.ModeSwitcher;
import app.mixer.remote.channel.EditStripView;
import app.effect.reverb.FxSectionView;
import app.mixer.edit.StripEditPanel;
import app.mixer.edit.StripScroller;
import app.mixer.meter.PageSelectorView;
import app.mixer.remote.multitrack.TabContainerView;
import app.settings.SettingsPanel;
import app.mixer.eq.SimpleStripPanel;
import app.mixer.widget.Activatable;
import app.mixer.widget.MessageListener;
import app.mixer.widget.LedView;
import app.mixer.widget.LoadingPopup;
import app.mixer.widget.Measurable;
import app.mixer.widget.MessageDialog;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.Toggleable;
import app.mixer.widget.ViewFactory;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements Measurable, MessageListener, ConnectView.ConnectListener, SettingsPanel.SettingsHost, MixerState.ControlsListener, MixerState.ConnectionListener, MixerState.ModelListener
{
	public static final int zeroValue = 0;

	public ScalingLayout rootLayout;
	public RelativeLayout mainLayout;
	public FrameLayout scalingContainer;

	// top bar

	public TextView channelNameView;

	// bottom tabs

	public ArrayList<Toggleable> pageButtons = new ArrayList<>();
	/**
	 * Views registered by addPageView; showPage makes the chosen one visible and hides all the
	 * others.
	 */
	public ArrayList<View> pageViews = new ArrayList<>();

	public ToggleButton mainPage;
	public ToggleButton dynamicsPage;
	public ToggleButton groupPage;
	public ToggleButton equalizerPage;
	public ToggleButton routingPage;
	public ToggleButton sendsPage;
	public ToggleButton secondaryPage;

	public View activeView;
	public Toggleable currentPage;
	/**
	 * Holds the page that was current before the latest showPage call.
	 */
	public Toggleable previousPage;

	// computed scale and size of full GUI
	public boolean scaleComputed = false;
	/**
	 * scale, leftMargin, scaleOffset and screenWidth keep these defaults until ScalingLayout's
	 * scaleRunnable sets them once.
	 */
	public float scale = 1;
	public int leftMargin = 0;
	public int scaleOffset = 0;
	public int screenWidth = 1024;

	// runnable to change percents of connect progress in connect screen

	public long animationStartTime;
	public ConnectView mixerView;
	public Handler handler = new Handler();

	/**
	 * Reposts itself every 50 ms while the connect view shows progress. Progress is elapsed
	 * nanoseconds / 1e6 / 1500, i.e. the fraction of 1.5 s; after 750 ms it is 0.5. At 1 or more
	 * it ends the animation and calls checkFirmwareVersion.
	 */
	public Runnable updateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			final long time = System.nanoTime();
			float progress = (float) ((time - animationStartTime) / 1000000.0f / 1500.0f);
			if (progress >= 1)
			{
				mixerView.setOperation(null); // end animation
				mixerView.setOperationProgress(0);
				checkFirmwareVersion();
			}
			else
			{
				mixerView.setOperationProgress(progress);
				// Removing before posting leaves at most one pending run, so repeated Connected
				// transitions don't run the animation twice as fast.
				handler.removeCallbacks(updateRunnable);
				handler.postDelayed(updateRunnable, 50);
			} // continue current animation
		}
	};

	public FirebaseAnalytics analytics;

	public DeviceController mixerConnection;
	public OnlineState connectionMode = OnlineState.Offline; // current online-mode

	public MixerState mixerModel;
	public ConnectionState deviceState = ConnectionState.Disconnected; // current physical state of connection


	/**
	 * The single busy dialog currently shown; onChannelPairNamed replaces it and Disconnected or
	 * channel 0 closes it.
	 */
	public BusyDialogFragment pendingDialog = null; // opened dialog
	/**
	 * Filled by deliver when showing throws IllegalStateException; shown and cleared in
	 * onPostResume.
	 */
	public LinkedList<PendingDialog> pendingDialogs = new LinkedList<>(); // queued dialogs waiting to be shown

	/**
	 * Filled by dismissDialog when dismissing throws IllegalStateException; dismissed and cleared
	 * in onPostResume.
	 */
	public LinkedList<DialogFragment> deferredDialogs = new LinkedList<>(); // queued dialogs waiting to be dismissed


	public StripEditPanel mixerPanel;

	// EditStripView for group strips
	public EditStripView groupPanel;

	// interface objects

	public ModeSwitcher effectsPanel;
	public FxSectionView meterPanel;
	public PageSelectorView routingPanel;
	public TabContainerView sendsPanel;
	public SettingsPanel optionsPanel;
	public ChannelStrip editStrip;
	public SimpleStripPanel channelStrip;
	public FaderStripView touchOverlay;
	public TextView statusLabel; // displays status of mixer
	public TextView labelText; // display of channel name / label
	public LedView toggleButton;
	public ToggleImageButton connectionIndicator; // dimmed while not connected

	public final boolean isChannelStripShown()
	{
		return activeView == channelStrip;
	}

	public final void checkFirmwareVersion()
	{
		Log.d("onCollectingDataDone", "Startup done.");

		// Offline use skips the firmware check; online, the third number of the version text must
		// be 158 or more, so 157 or an unparsable text (null) fails.
		boolean firmwareOk = connectionMode != OnlineState.Online;

		if (!firmwareOk)
		{
			String model = MixerState.getInstance().getVersionText(mixerConnection);
			Integer version = MixerState.parseThirdNumber(model);
			firmwareOk = version != null && version >= 158;
		}

		if (firmwareOk)
		{
			// Passing leaves the main page shown and hides the connect screen.
			showPage(mixerPanel, mainPage);
			mixerView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Failing drops back to offline and shows the connect screen again, with the message
			// dialog on top.
			showOfflineState();

			String message = String.format(Locale.getDefault(), "Requires firmware ver. %d or newer", 158);
			ViewFactory.MessageDialogFragment alertDialog = new ViewFactory.MessageDialogFragment();

			Bundle args = new Bundle();
			args.putString("message", message);

			alertDialog.setArguments(args);
			deliver(alertDialog, "request_firmware_update");
		}
	}

	/**
	 * Sends a control change for the currently edited strip, if any, then selects the inputs page
	 * and shows the main page.
	 */
	public void resetMixerPanel()
	{
		StripEditPanel panel = mixerPanel;
		ChannelStrip selected = panel.editStrip;
		if (selected != null)
		{
			panel.onControlChanged(selected);
		}
		panel.selectPage(panel.inputsButton, null, 1, null);
		showPage(mixerPanel, mainPage);
	}

	public void showOfflineState()
	{
		mixerConnection.setOnlineState(OnlineState.Offline);
		mixerView.reset();
		mixerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing unless the connect view is visible. Connecting shows the spinner state.
	 * Connected starts the progress animation from 0. Disconnected shows the failure and cancels
	 * any running animation.
	 */
	public final void updateConnectionStatus(ConnectionState deviceState)
	{
		if (mixerView.getVisibility() == View.VISIBLE)
		{
			if (deviceState == ConnectionState.Connecting)
			{
				mixerView.showConnecting();
			}
			else if (deviceState == ConnectionState.Connected)
			{
				ConnectView view = mixerView;
				view.progressSpinner.setVisibility(View.INVISIBLE);
				view.statusText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.label_big));
				view.statusText.setText("Mixer successfully connected.");

				Log.d("onStartCollectingData", "Startup...");

				final float progress = 0;
				mixerView.setOperation("Receiving data...");
				mixerView.setOperationProgress(progress);

				animationStartTime = System.nanoTime();
				handler.removeCallbacks(updateRunnable);
				handler.postDelayed(updateRunnable, 50);
			}
			else if (deviceState == ConnectionState.Disconnected)
			{
				mixerView.showConnectFailed();
				handler.removeCallbacks(updateRunnable);

				mixerView.setOperation(null);
				mixerView.setOperationProgress(0);
			}
		}
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Labels update logic
	// -----------------------------------------------------------------------------------------------------------------

	// clear labels

	public void clearLabelText()
	{
		labelText.setText("");
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Listener callbacks
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public void onChannelInfo(DeviceController.DeviceModel channelListener)
	{
		// Redraws the routing page only when it is the current page.
		if(currentPage == routingPage) {
			showPage(routingPanel, routingPage);
		}
	}

	@Override
	public void onChannelNamed(String actualLabel)
	{
		statusLabel.setText(actualLabel);
	}

	@Override
	public void onChannelValue(int number)
	{
		String actualLabel = null;
		// The value 666 and any number outside 1..presetEntries.length leave the label null. Valid
		// numbers are 1-based.
		if(number != 666) {
			int index = number - 1;
			if(index >= 0 && index < mixerModel.presetEntries.length)
				actualLabel = mixerModel.presetEntries[index].toString();
		}

		if(actualLabel != null)
			actualLabel = actualLabel + " (show)";

		channelNameView.setText(actualLabel);
		clearLabelText();
	}

	@Override
	public void onChannelPairNamed(int channel, String message)
	{

		// Channel 0 closes the busy dialog and untoggles the LED, 1 toggles it on, and 3 replaces
		// the busy dialog with one showing the message; any other value is ignored.
		if(channel == 0)
		{
			dismissDialog(pendingDialog);
			pendingDialog = null;
			toggleButton.setToggleState(false);
		}
		else if(channel == 1)
		{
			toggleButton.setToggleState(true);
		}
		else if(channel == 0x3)
		{
			// The old busy dialog is closed first so only one stays open.
			dismissDialog(pendingDialog);
			pendingDialog = null;

			pendingDialog = new BusyDialogFragment();

			Bundle args = new Bundle();
			args.putString("message", message);
			pendingDialog.setArguments(args);
			deliver(pendingDialog, "critical_busy");
		}
	}

	@Override
	public void onChannelSet(int state)
	{
		// Visible only for state 1; every other value hides the label.
		statusLabel.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onChannelCount(int channelCount)
	{
		// Switches to the group page only when selectChannel reports true.
		boolean groupBusy = groupPanel.selectChannel(channelCount);
		if(groupBusy)
		{
			showPage(groupPanel, groupPage);
		}
	}

	@Override
	public void onChannelIndex(int channel)
	{
		StripEditPanel panel = mixerPanel;
		StripScroller scroller = panel.stripScroller;
		boolean stripBusy = true;
		ChannelStrip strip;
		// only a valid, available and visible strip gets selected
		if(channel >= 1 && channel <= scroller.channels && (strip = panel.stripScroller.strips.get(channel - 1)).editVisible && strip.getVisibility() == View.VISIBLE)
		{
			panel.onStripSelected(strip);
		}
		else
		{
			stripBusy = false;
		}
		if(stripBusy)
		{
			showPage(mixerPanel, mainPage);
		}
	}

	@Override
	public void onConnectionChanged(OnlineState onlineState)
	{
		// Repeated states are ignored; of the changes, only going Offline updates the connect
		// screen, as Disconnected.
		if(onlineState == connectionMode)
			return;

		connectionMode = onlineState;

		if(connectionMode == OnlineState.Offline)
		{
			updateConnectionStatus(ConnectionState.Disconnected);
		}
	}

	@Override
	public void onGroupInfo(final ConnectionState state)
	{
		// All reads and writes of deviceState happen inside this posted runnable, on the UI
		// thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ConnectionState lastState = deviceState;
				if(state != lastState)
				{
					// True only for a direct Disconnected to Connected jump, skipping Connecting.
					boolean reconnected = state == ConnectionState.Connected && lastState == ConnectionState.Disconnected;
					deviceState = state;
					updateConnectionStatus(state);
					boolean connected = state == ConnectionState.Connected;
					// Full opacity when connected, about a quarter (64 of 255) otherwise.
					connectionIndicator.setAlpha(connected ? 255 : 64);

					// Data is requested on every Connecting state. On a direct Disconnected to
					// Connected jump it is requested only if cacheEnabled is set. The number
					// choices (1-based) are reset to defaults before the request starts.
					if(state == ConnectionState.Connecting || reconnected && mixerModel.cacheEnabled)
					{
						// request all data from the mixer
						DeviceController connection = mixerConnection;
						Log.d("requestAll", "Requesting data...");
						StateCallback callback = new StateCallback(connection);
						MixerState model = MixerState.getInstance();
						for(int i = 1; i <= model.presetEntries.length; i++)
						{
							model.setNumberChoice(i, MixerState.emptyLabelFor(i));
						}
						new DeviceController.RequestAllTask(connection, callback).execute((Void) null);
					}

					// A lost connection closes the busy dialog and untoggles the LED.
					if(state == ConnectionState.Disconnected)
					{
						dismissDialog(pendingDialog);
						pendingDialog = null;
						toggleButton.setToggleState(false);
					}

					if(state == ConnectionState.Connected)
					{
						dismissDialog(null);
					}
				}
			}
		});
	}

	@Override
	public void onChannelFlag(boolean selected)
	{
		// Mirrors the flag onto all five attach buttons so the panels stay in sync.
		mixerPanel.attachButton.setToggleState(selected);
		mixerPanel.editPanel.attachButton.setToggleState(selected);
		groupPanel.attachButton.setToggleState(selected);
		groupPanel.editPanel.attachButton.setToggleState(selected);
		channelStrip.attachButton.setToggleState(selected);
	}

	@Override
	public void onChannelsChanged()
	{
		// Shows the channel strip page with no page button, so every page button ends untoggled.
		if(!isChannelStripShown())
		{
			channelStrip.setEditStrip(editStrip);
			showPage(channelStrip, null);
			editStrip.refreshEditButtonImage();
		}
	}

	@Override
	public void onLabel(String s) {

	}

	@Override
	public float measure() {
		// Reports 1 until scaleRunnable has computed the real scale.
		return scale;
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// Create and start work of this Activity
	// --------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// activity entry
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// The screen stays on, the soft keyboard stays hidden and the window is fullscreen while
		// this activity is shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// permitAll lifts every StrictMode thread-policy check for this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		analytics = FirebaseAnalytics.getInstance(this);

		mixerModel = MixerState.getInstance();
		DeviceController.DeviceModel listener = mixerModel.channelListener;

		Context activity = this;

		mixerConnection = new DeviceController(this, mixerModel);

		rootLayout = new ScalingLayout(activity);
		scalingContainer = new FrameLayout(activity);

		// The design size the layout is built for; scaleRunnable divides the screen size by this
		// container's laid-out size.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1024, 748);
		layoutParams.gravity = Gravity.CENTER;
		scalingContainer.setLayoutParams(layoutParams);

		rootLayout.addView(scalingContainer);
		setContentView(rootLayout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Going offline first stops device traffic tied to this activity.
		mixerConnection.setOnlineState(OnlineState.Offline);
		// MainViewBuilder registered this activity with the model, which outlives it.
		mixerModel.trackListeners.remove(this);
		mixerModel.changeListeners.remove(this);
		mixerModel.effectListeners.remove(this);
		mixerModel.objectCache.remove(this);
		// Its pages registered themselves as well (the strip editor, the strip scrollers and the
		// rest); they are let go with it, or a recreated activity leaves them registered.
		for (List<?> list : Arrays.asList(mixerModel.boolListeners, mixerModel.pairListeners,
				mixerModel.extras, mixerModel.effectListeners, mixerModel.recordListeners,
				mixerModel.arrayObservers, mixerModel.effects, mixerModel.faders))
		{
			for (Iterator<?> it = list.iterator(); it.hasNext(); )
			{
				Object listener = it.next();
				// Only views created with this activity as their context are removed; listeners
				// from other contexts stay registered.
				if (listener instanceof View && ((View) listener).getContext() == this)
					it.remove();
			}
		}
	}

	@Override
	public void onPostResume()
	{
		super.onPostResume();

		// Queued dismissals run before queued shows, and both queues are cleared so nothing is
		// replayed twice.
		for (DialogFragment f : deferredDialogs)
			f.dismiss();
		deferredDialogs.clear();

		for (PendingDialog container : pendingDialogs)
			container.dialog.show(getSupportFragmentManager(), container.tag);
		pendingDialogs.clear();
	}

	@Override
	public void onStart()
	{
		// Any pending tickTask post is removed before running it once, so a repeated onStart
		// doesn't leave two pending runs; onStop removes it again.
		mixerModel.setGbFlag(mixerConnection, true);
		mixerModel.tickHandler.removeCallbacks(mixerModel.tickTask);
		mixerModel.tickTask.run();
		super.onStart();
	}

	@Override
	public void onStop() {
		mixerModel.tickHandler.removeCallbacks(mixerModel.tickTask);
		mixerModel.setGbFlag(mixerConnection, false);

		super.onStop();
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// Events of switching pages
	// --------------------------------------------------------------------------------------------------------------------------

	public void logChildViewActivation(View view)
	{
		Bundle parameters = new Bundle();
		// A null view is logged with a null name.
		String name = view == null ? null : view.getClass().getSimpleName();
		parameters.putString("view", name);
		analytics.logEvent("activate_view", parameters);
	}

	// helper function to show the page

	public final void showPage(View view, Toggleable onButton)
	{
		// An analytics failure is swallowed so the page still switches.
		try
		{
			logChildViewActivation(view);
		}
		catch (Exception e)
		{

		}

		// If view is not one of pageViews, every page ends up hidden.
		for (View child : pageViews)
		{
			boolean show = child == view;
			int visibility = show ? View.VISIBLE : View.INVISIBLE;
			child.setVisibility(visibility);
		}

		// The old active view is deactivated before the new one is activated, so at most one
		// Activatable page is active at a time.
		if(activeView != null)
		{
			if(activeView instanceof Activatable)
			{
				Activatable tab = (Activatable) activeView;
				tab.setActive(false);
			}
		}

		previousPage = currentPage;

		currentPage = onButton;

		// A null onButton leaves every page button untoggled.
		for (Toggleable child : pageButtons)
		{
			boolean toggled = child == onButton;
			child.setToggleState(toggled);
		}

		activeView = view;

		if(activeView != null)
		{
			if(activeView instanceof Activatable)
			{
				Activatable tab = (Activatable) activeView;
				tab.setActive(true);
			}
		}

		// Outside the channel strip page, the edit button gets its edit images back, keeping its
		// current checked state.
		if(!isChannelStripShown())
		{
			ToggleImageButton toggle = editStrip.getEditButton();

			toggle.offResource = R.drawable.toggle_button_edit_off;
			toggle.onResource = R.drawable.toggle_button_edit_on;
			toggle.setImageResource(toggle.checked ? toggle.onResource : toggle.offResource);

		}
	}

	// creates a page button and registers it among the page buttons

	public final ToggleButton addPageButton(CharSequence label, int x, int width)
	{
		// The button is 57 high at y 35, at the given x and width, and is added to pageButtons so
		// showPage toggles it.
		ToggleButton button = ToggleButton.createToggleButton(mainLayout, R.drawable.toggle_button_big_off, R.drawable.toggle_button_big_on,
				ApplicationRcf.arialBold, 13.f, -1, width, 57, x, 35, label);
		pageButtons.add(button);

		return button;
	}

	// adds a hidden page view below the top bar

	public final void addPageView(View view)
	{
		int width = screenWidth;
		// The page is 650 high, starting at 98, so it ends at 748, the design height. screenWidth
		// includes the scaled offset.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, 650);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 98;
		view.setLayoutParams(layoutParams);
		view.setVisibility(View.INVISIBLE);
		mainLayout.addView(view);
		pageViews.add(view);

	}

	// creates a display label at the given position

	public final TextView createLabel(int top)
	{
		// A 298 by 21 label in the main display color at x 20 and the given top.
		return ViewFactory.addTextViewInLayout(mainLayout, ApplicationRcf.arial, 0, 13.f, ContextCompat.getColor(this, R.color.main_display), 298, 21, top, 20, null);

	}

	// shows a dialog, or queues it when the state does not allow it yet

	@Override
	public void deliver(DialogFragment dialogFragment, final String tag)
	{
		// show throws IllegalStateException when the fragment manager may not commit, for example
		// after the state was saved; the dialog is then queued for onPostResume.
		try
		{
			dialogFragment.show(getSupportFragmentManager(), tag);
		}
		catch (IllegalStateException ex)
		{
			pendingDialogs.add(new PendingDialog(dialogFragment, tag));
		}
	}

	public void dismissDialog(DialogFragment fragment)
	{
		// Null is ignored, so callers can pass pendingDialog unchecked.
		if(fragment == null)
			return;

		boolean closed = false;

		// A dialog that was queued but never shown is removed from the queue instead of being
		// dismissed.
		for(int i = 0; i < pendingDialogs.size() && !closed; i++)
		{
			if(pendingDialogs.get(i).dialog == fragment)
			{
				pendingDialogs.remove(i);
				closed = true;
			}
		}

		if(!closed)
		{
			try
			{
				fragment.dismiss();
			}
			catch (IllegalStateException ex)
			{
				// If dismissing fails for the same reason, it is retried in onPostResume.
				deferredDialogs.add(fragment);
			}
		}
	}

	/**
	 * Pairs a queued dialog with the tag it is shown under.
	 */
	public static class PendingDialog
	{
		public final DialogFragment dialog;
		public final String tag;

		public PendingDialog(DialogFragment fragment, String tag)
		{
			this.dialog = fragment;
			this.tag = tag;
		}
	}

	/**
	 * A non-cancelable loading popup. Its message comes from the "message" argument, so
	 * setArguments must be called before it is shown. It is scaled by the hosting MainActivity's
	 * scale.
	 */
	public static class BusyDialogFragment extends DialogFragment
	{
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			MainActivity activity = (MainActivity)getActivity();

			LoadingPopup view = new LoadingPopup(getContext());

			Bundle args = getArguments();
			view.setMessage(args.getString("message"));

			ViewFactory.scaleViewTree(view, activity.scale, true);

			MessageDialog dialog = new MessageDialog(view);
			setCancelable(false);
			return dialog;
		}
	}

	/**
	 * Each layout pass posts scaleRunnable; the scaleComputed guard lets its work run only once.
	 */
	public class ScalingLayout extends FrameLayout
	{
		// when the main screen was scaled, the rest of the UI can be produced
		public Runnable scaleRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if(!scaleComputed)
				{
					ScalingLayout rootView = rootLayout;
					View content = scalingContainer;

					// choose density

					final float targetDensity = 2.0f;

					DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
					// Longer and shorter sides are taken regardless of orientation.
					int screenWidth = rootView.getWidth() > rootView.getHeight() ? rootView.getWidth() : rootView.getHeight();
					int screenHeight = rootView.getWidth() > rootView.getHeight() ? rootView.getHeight() : rootView.getWidth();

					// compute scale

					float deviceScale;
					int addScale = 0;

					// The shorter side is converted to pixels at density 2. For example, 1536 px
					// at density 4.0 gives 768, and the scale becomes 4.0 / 2 = 2.0.
					int scaledHeight = (int) (screenHeight / metrics.density * targetDensity);

					if (scaledHeight == 768)
					{
						// divide density by 2 because screen density is exactly 2 times greater than app target density
						deviceScale = metrics.density / 2.0f;
					}
					else
					{
						// pick smallest of width and height scales
						float scaleWidth = (float) screenWidth / (float) content.getWidth(); // scale to fit by width
						float scaleHeight = (float) screenHeight / (float) content.getHeight(); // scale to fit by height
						if (scaleWidth <= scaleHeight)
						{
							deviceScale = scaleWidth;
						}
						else
						{
							deviceScale = scaleHeight;
							// extra width left over when fitting by height, kept even
							addScale = (int) ((screenWidth / scaleHeight - content.getWidth()) / 2.0f) * 2;
						}
					}

					Log.d("computeScale", String.format("screen: %1$dx%2$d density: %3$f (%4$d dpi) scale: %5$f offset: %6$d", screenWidth, screenHeight, metrics.density, metrics.densityDpi, deviceScale, addScale));

					// apply scale to content view
					ViewFactory.scaleViewTree(content, deviceScale, true);

					scale = deviceScale;
					scaleOffset = addScale;
					// Half the offset goes on each side; with offset 172 the width becomes 1196
					// and the left margin 86.
					leftMargin = scaleOffset / 2;
					MainActivity.this.screenWidth = scaleOffset + 1024;

					scaleComputed = true;

					// create centered connect screen
					mixerView = new ConnectView(MainActivity.this, MainActivity.this, scaleOffset);
					mixerView.showInitializing();

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MainActivity.this.screenWidth, 748);
					params.gravity = Gravity.CENTER;
					mixerView.setLayoutParams(params);
					ViewFactory.scaleViewTree(mixerView, scale, true);

					// The connect screen replaces the design container; scalingContainer is null
					// from here on.
					rootLayout.removeAllViews();
					rootLayout.addView(mixerView);

					scalingContainer = null;

					// Posted so MainViewBuilder runs after this runnable returns and the connect
					// screen has been added.
					rootLayout.post(new MainViewBuilder(MainActivity.this));

				}
			}
		};

		public ScalingLayout(Context context)
		{
			super(context);
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			super.onLayout(changed, left, top, right, bottom);
			// Posted rather than run directly, so the view tree isn't changed during onLayout and
			// the sizes are final when it runs.
			post(scaleRunnable);
		}
	}
}
