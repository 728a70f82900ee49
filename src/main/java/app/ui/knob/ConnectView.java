/*
 * Builds the startup screen: a black frame with a fixed 1024x748 panel centred in it. The panel
 * holds Offline, Connect and connection-settings buttons, an indeterminate spinner, a hidden
 * progress bar with its label, a status line and the app version. Callers drive it through the
 * show methods and reset: showConnecting and showInitializing lock the three buttons, while
 * showConnectFailed and reset unlock them. setOperation and setOperationProgress display a named
 * task and its progress. Every widget is placed at absolute panel coordinates through ViewFactory,
 * so the panel size and these positions must change together.
 */
package app.ui.knob;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

public class ConnectView extends FrameLayout {

	/**
	 * Declares no methods; the constructor only stores the listener, and nothing in this class
	 * calls it.
	 */
	public interface ConnectListener {
	}
	
	public RelativeLayout panel;
    public Button offlineButton;
    public Button connectButton;
	public Button actionButton;
    public TextView operationLabel;
	public TextView statusText;
	public ProgressBar progressSpinner;
	public TextView versionText;
	public DualTrackView operationBar;

	public final ConnectListener listener;
	public final int rowHeight;
	
	@SuppressWarnings("deprecation")
	public ConnectView(Context context, ConnectListener listener, int width) {
		super(context);
		
		this.listener = listener;
		int button_offset = width / 2;
		rowHeight = 125;
		this.setBackgroundColor(Color.BLACK);
		
		panel = new RelativeLayout(getContext());
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(1024, 748);
		layout.gravity = Gravity.CENTER;
		panel.setLayoutParams(layout);
		panel.setBackgroundResource(R.drawable.startup_x2);
		
		offlineButton = createButton("Offline", 303, 477);
		offlineButton.setTextColor(getResources().getColorStateList(R.color.button_textcolor));
		offlineButton.setOnClickListener(new MixModeClickListener(this));
		
		connectButton = createButton("Connect", 506, 477);
		connectButton.setTextColor(getResources().getColorStateList(R.color.button_textcolor));
		connectButton.setOnClickListener(new OnlineClickListener(this));
		
		// Reads the large flat slider tracks from the shared DataManager, so that must be loaded
		// before this view is built. The 0 to 1 range matches the values passed to
		// setOperationProgress.
		operationBar = new DualTrackView(getContext(), ApplicationRcf.dataManager.sliderFlatLargeMinTrack, ApplicationRcf.dataManager.sliderFlatLargeMaxTrack, 0.0f, 1.0f);
		operationBar.setVisibility(View.INVISIBLE);
		ViewFactory.placeInLayout(panel, operationBar, 418, 30, 303, 619);
		
		this.progressSpinner = new ProgressBar(getContext());
		this.progressSpinner.setIndeterminate(true);
		// Tints the spinner drawable with a fixed colour using MULTIPLY blending.
		this.progressSpinner.getIndeterminateDrawable().setColorFilter(0xFFF5A800, PorterDuff.Mode.MULTIPLY);
		this.progressSpinner.setVisibility(View.INVISIBLE);
		ViewFactory.placeInLayout(panel, progressSpinner, 37, 37, 494, 528);
		
        // The button caption is the configured LAN address, which modeLabel swaps for a connection
        // name when it matches one of two known addresses.
        String connectionMode = modeLabel(ApplicationRcf.configManager.lanIpAddress);
		this.actionButton = ViewFactory.createButton(panel, R.drawable.button_medium, ApplicationRcf.helveticaNeue, 16, Color.WHITE, 150, 48, 571, 707, connectionMode);
		ViewFactory.placeWithMargins(panel, this.actionButton, 150, 48, 571, 707, 1024, 748);
		actionButton.setTextColor(getResources().getColorStateList(R.color.button_textcolor));
		actionButton.setOnClickListener(new ConnectionSettingsClickListener(this));
		
		// operationLabel sits below the bar and statusText above it; both start with no text.
		operationLabel = ViewFactory.addWrappedTextView(panel, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 13.0f, ContextCompat.getColor(getContext(), R.color.label), 418, 303, 644, null);
		statusText = ViewFactory.addWrappedTextView(panel, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 17.0f, ContextCompat.getColor(getContext(), R.color.label_big), 418, 303, 584, null);
		
		TextView copyrightText = ViewFactory.addTextViewInLayout(panel, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 14.0f, ContextCompat.getColor(getContext(), R.color.label_big),
				97, 56, 396, 712, "(C) 2019");
		copyrightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		TextView rcfSubText = ViewFactory.addTextViewInLayout(panel, ApplicationRcf.helveticaNeueBold, Typeface.BOLD, 14.0f, ContextCompat.getColor(getContext(), R.color.label_big),
				41, 56, 492, 712, "ACME");
		
		TextView spaText = ViewFactory.addTextViewInLayout(panel, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 14.0f, ContextCompat.getColor(getContext(), R.color.label_big),
				73, 56, 532, 712, "spa");
		spaText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
        }

		versionText = ViewFactory.addTextViewInLayout(panel, ApplicationRcf.helveticaNeueItalic, Typeface.ITALIC, 13.0f, ContextCompat.getColor(getContext(), R.color.label),
				163, 56, 844, 712, null);
		versionText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Shows the version name, the word build, then the version code; Locale.US keeps the
		// number in ASCII digits whatever the device locale.
		versionText.setText(String.format(Locale.US, "%1$s build %2$d", info.versionName, info.versionCode));
		
		addView(panel);
	}

	/**
	 * Returns the input unchanged unless it exactly equals one of two fixed addresses, which
	 * become WI-FI or USB TETHERING; a null argument throws from equals.
	 */
	public static String modeLabel(String connectionMode) {
		if (connectionMode.equals("192.168.20.1")) connectionMode = "WI-FI";
		else if (connectionMode.equals("192.168.42.1")) connectionMode = "USB TETHERING";
		return connectionMode;
	}

	/**
	 * Groups the three buttons so every state change locks or unlocks them together.
	 */
	private void setButtonsEnabled(boolean enabled) {
		offlineButton.setEnabled(enabled);
        connectButton.setEnabled(enabled);
		actionButton.setEnabled(enabled);
	}
	
	/**
	 * Places a medium button at panel coordinates x, y; the caller still sets its text colours and
	 * click listener.
	 */
	public final Button createButton(CharSequence label, int x, int y) {
		Button button = ViewFactory.createButton(panel, R.drawable.button_medium, ApplicationRcf.helveticaNeue, 16, Color.WHITE, 150, 48, x, y, label);
		ViewFactory.placeWithMargins(panel, button, 215, 48, x, y, 1024, 748);
		return button;
	}
	
	/**
	 * Marks the start of a connection attempt by locking the buttons and showing the spinner; the
	 * status colour is left as it was.
	 */
	public void showConnecting() {
		setButtonsEnabled(false);
		progressSpinner.setVisibility(View.VISIBLE);
		statusText.setText("Connecting to mixer...");
	}
	
	/**
	 * Restores the normal status colour directly, the same as setStatusAccent(false), then
	 * re-enables the buttons so the user can retry.
	 */
	public void showConnectFailed() {
		progressSpinner.setVisibility(View.INVISIBLE);
		statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.label_big));
		statusText.setText("Connection failed.");
		setButtonsEnabled(true);
	}
	
	/**
	 * Hides the spinner while keeping the buttons locked; the accent colour marks this phase
	 * instead.
	 */
	public void showInitializing() {
		setButtonsEnabled(false);
		progressSpinner.setVisibility(View.INVISIBLE);
		statusText.setText("Initializing... please wait...");
		setStatusAccent(true);
	}
	
	/**
	 * Returns every element to its idle state; setOperation(null) also hides the progress bar.
	 */
	public void reset() {
		progressSpinner.setVisibility(View.INVISIBLE);
		statusText.setText(null);
		setStatusAccent(false);
		setButtonsEnabled(true);
		setOperation(null);
		setOperationProgress(0f);
	}
	
	public float getOperationProgress() {
		return operationBar.getProgress();
	}
	
	public void setOperation(String label) {
		// A null label hides the bar and clears the text; any non-null label, even an empty one,
		// shows the bar.
		operationBar.setVisibility(label == null ? View.INVISIBLE : View.VISIBLE);
		operationLabel.setText(label);
	}
	
	public void setOperationProgress(float progress) {
		// Passes the value straight to the bar; getOperationProgress reads it back from there, so
		// the bar holds the only copy.
		operationBar.setProgressClamped(progress);
	}
	
	public void setStatusAccent(boolean accent) {
		statusText.setTextColor(ContextCompat.getColor(getContext(),
				accent ? R.color.label_big_accent : R.color.label_big));
	}

}
