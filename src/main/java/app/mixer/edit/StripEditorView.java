/*
 * Hosts the channel edit screen: toggle buttons, a ChannelStrip that mirrors the edited channel,
 * and one child panel chosen by the buttons. selectChild is the only path that swaps panels. It
 * tears down the old panel through whichever of Bindable, ToggleListener and SliderCallback it
 * implements, and wires the new one the same way. setEditStrip copies a chosen strip into
 * stripView and re-notifies the panel. onFlag and onPair keep the strip and label current, and
 * refresh reaches the panel only while active.
 */
package app.mixer.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.equalizer.ui.PresetStripView;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.model.MixerState.PairListener;
import app.mixer.widget.Activatable;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.ControlListener;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.SliderCallback;
import app.ui.knob.ToggleListener;

import app.mixer.Preset;
import app.mixer.Refreshable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;

public class StripEditorView extends RelativeLayout implements MixerState.ToggleListener, PairListener, Activatable, Refreshable
{
	public boolean active = false;
	
	public final DeviceController manager;
	public final MixerState engine;
	public TextView channelLabel;
	public ToggleButton preampButton, gateButton, eqButton, dynamicsButton, sendsButton, attachButton;
	public ChannelStrip stripView;
	public ToggleButton selectedButton;
	public View childView;
	
	public final ControlListener stripSource;
	public RelativeLayout buttonRow;
	/**
	 * halfWidth offsets the strip and every panel except sends, and the sends panel grows by
	 * width.
	 */
	public final int halfWidth, width;
	
	/**
	 * Holds the five section buttons. selectChild turns on only the one passed to it; ATTACH is
	 * not in this list.
	 */
	public ArrayList<ToggleButton> presetButtons = new ArrayList<ToggleButton>();
	
	public final static int defaultFlag;
	
	static
	{
		defaultFlag = 0;
	}
	
	public StripEditorView(Context context, DeviceController manager, int width, ControlListener stripSource)
	{
		super(context);
		
		this.manager = manager;
		// Integer division, so width 101 gives halfWidth 50.
		this.halfWidth = width / 2;
		this.width = width;
		engine = MixerState.getInstance();
		this.stripSource = stripSource;
		
		Context context2 = getContext();
		buttonRow = new RelativeLayout(context2);
		
		channelLabel = ViewFactory.addTextView(buttonRow, 26.0f, Color.WHITE, 101, 0, 26);
		
		ViewFactory.addImageView(buttonRow, R.drawable.buttons_edit_back, 89, 319, 6, 89);
		
		preampButton = createButton("PREAMP", 122);
		preampButton.setOnClickListener(new PreampListener(this));
		
		gateButton = createButton("GATE", 169);
		gateButton.setOnClickListener(new GateListener(this));
		
		eqButton = createButton("EQ", 216);
		eqButton.setOnClickListener(new EqListener(this));
		
		dynamicsButton = createButton("DYNAMICS", 263);
		dynamicsButton.setOnClickListener(new DynamicsListener(this));
		
		sendsButton = createButton("SENDS", 436);
		sendsButton.setOnClickListener(new SendsListener(this));

		attachButton = ToggleButton.createToggleButton(buttonRow, 
			R.drawable.toggle_button_blu_off, 
			R.drawable.toggle_button_blu_on, 
			ApplicationRcf.arialBold, 13 - 1.0f, Color.WHITE, 89, 48, 6, 483, "ATTACH");
		attachButton.setOnClickListener(new AttachListener(this));
		
		// EditStripListener built with this editor forwards every change on this strip to
		// stripSource.onControlChanged.
		stripView = StripScroller.createStrip(getContext(), getManager(), 1, 0);
		stripView.refreshEditButtonImage();
		stripView.setOnStripChangeListener(new EditStripListener(this));
		setStripParams(false);
		addView(stripView);
		
		childView = null;
		selectedButton = null;
		
		ViewFactory.placeInLayout(this, buttonRow, width + 1024, 650, 0, 0);
	
		// Registers with the shared MixerState, which is what delivers onFlag and onPair.
		engine.addToggleListener(this);
		engine.addPairListener(this);
	}
	
	/**
	 * Places the 102x606 strip at left 103 plus halfWidth, or at 103 beside the sends page.
	 * Example: width 400 puts it at 303 normally and at 103 with sends.
	 */
	private void setStripParams(boolean showSendsPage)
	{
		LinearScaleAdapter adapter = ChannelStrip.FADER_RANGE;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(102, 606);
		int scale = !showSendsPage ? halfWidth : 0;
		
		params.leftMargin = scale + 103;
		params.topMargin = 7;
		stripView.setLayoutParams(params);
	}
	
	/**
	 * Refreshes texts only when upper is the edited channel, or the channel after it while linked.
	 */
	@Override
	public void onPair(int upper, int lower)
	{
		refreshStrip(upper);
	}
	
	/**
	 * Adds an 89x48 blue toggle at x 6 and the given y, and records it so selectChild controls its
	 * state.
	 */
	public final ToggleButton createButton(CharSequence label, int y)
	{
		ToggleButton result = ToggleButton.createToggleButton(buttonRow,
			R.drawable.toggle_button_blu_off, 
			R.drawable.toggle_button_blu_on, 
			ApplicationRcf.arialBold, 13 - 1.0f, Color.WHITE, 89, 48, 6, y, label);
	
		presetButtons.add(result);
		return result;
	}

	/**
	 * Replaces the panel; calling it with null and null clears the panel and turns every button
	 * off. Any exception from the activation log is swallowed. The old panel is removed and then
	 * told unbind, onRelease and onCancel as it supports them. The new panel is sized, scaled,
	 * bound and given the current channel before it is added.
	 */
	public final void selectChild(View view, ToggleButton btn)
	{
		try
		{
			((MainActivity)getContext()).logChildViewActivation(view);
		}
		catch (Exception e)
		{
		}
		
		// Only btn ends up on; with btn null, every button is off.
		for (ToggleButton iterator: presetButtons)
			iterator.setToggleState(iterator == btn);
		selectedButton = btn;
		if (childView != null)
		{
			removeView(childView);
			if (childView instanceof Bindable)
				((Bindable)childView).unbind();
			if (childView instanceof ToggleListener)
				((ToggleListener)childView).onRelease();
			if (childView instanceof SliderCallback)
				((SliderCallback)childView).onCancel();
			childView = null;
		}
		if (view != null)
		{
			float factor = ((Measurable)getContext()).measure();

			boolean showSendsPage = selectedButton == sendsButton;
			{
				LinearScaleAdapter adapter = ChannelStrip.FADER_RANGE;
				// The sends page grows by width and loses the halfWidth offset. Its leftMargin,
				// 102 + scale + 103, is just past the strip's right edge.
				int w = 714 + (showSendsPage ? width : 0), h = 606;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				int scale = !showSendsPage ? halfWidth : 0;
				
				// Example: width 400 gives halfWidth 200, so a normal panel starts at 405 and is
				// 714 wide, while the sends panel starts at 205 and is 1114 wide.
				params.leftMargin = 102 + scale + 103;
				params.topMargin = 7;
				view.setLayoutParams(params);
			}
			ViewFactory.scaleViewTree(view, factor, true);
			// The strip moves with the panel, so its params are rebuilt for the same sends state
			// and scaled by the same factor.
			setStripParams(showSendsPage);
			ViewFactory.scaleLayoutParams(stripView.getLayoutParams(), factor);
			if (view instanceof Bindable)
				((Bindable)view).bind();
			if (view instanceof ToggleListener)
				((ToggleListener)view).onToggle(stripView.getChannel(), stripView.getLinked());
			if (view instanceof SliderCallback)
				((SliderCallback)view).onValueChanged(stripView.getPage(), stripView.getChannel(), stripView.getLinked());
			addView(view);
		}
		childView = view;
		// refresh reaches the new panel only while this view is active.
		refresh();
	}

	@Override
	public void onFlag(int p, boolean stereoLink)
	{
		// Acts only when the flag is for the edited channel and its link state really changes.
		boolean changed = p == stripView.getChannel() && stripView.getLinked() != stereoLink;
		if (changed)
		{
			ChannelStrip strip = stripView;
			int c = strip.getChannel();
			// The strip is rebuilt with 2 channels when linked and 1 otherwise, keeping its
			// channel and gone state. Example: unlinked channel 5 receiving onFlag(5, true)
			// becomes a 2-channel strip.
			int s = stereoLink ? 2 : 1;
			int r = 1;
			boolean gone = strip.getGone();
			
			int backgroundResource;
			Bitmap faderThumb;
			int nameColor;
			int identifierColor;
			
			boolean isStripPersonalMixable;
			boolean isNameEditable;
			boolean isStripNotAux;
			boolean isSendsAvailable;
			boolean isMuteAvailable;
			
			backgroundResource = ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(c));
			faderThumb = ChannelStrip.getFaderThumbFor(r);
			nameColor = ChannelStrip.getNameColorRes(getContext());
			identifierColor = ChannelStrip.getChannelIdentifierColorRes(getContext(), r);
			isStripPersonalMixable = ChannelStrip.isPersonalMixable(c);
			isNameEditable = ChannelStrip.isNameEditable(r, c, stereoLink);
			isStripNotAux = ChannelStrip.isNotAux(c);
			isSendsAvailable = ChannelStrip.isSendsAvailable(r, c);
			isMuteAvailable = ChannelStrip.isMuteAvailable(r, c);
			
			strip.reconfigure(s, r, c, stereoLink, gone,
				backgroundResource,
				faderThumb, 
				nameColor,
				identifierColor,
				isStripPersonalMixable, isNameEditable, true, isStripNotAux, isSendsAvailable, isMuteAvailable,
				false, DeviceController.isNone(c));
				
			StripScroller.setStripTexts(strip);
			channelLabel.setText(strip.getChannelText());
		}
	}
	
	public void setEditStrip(ChannelStrip strip)
	{
		int c = strip.getChannel();
		
		Preset[] effectTypes = DeviceController.effectTypes;
		// DYNAMICS shows only for channels up to 16. If the selected button was just hidden, the
		// panel is cleared. Example: channel 17 with DYNAMICS selected runs selectChild(null,
		// null).
		boolean fxAvailable = c <= 16;
		
		int f = fxAvailable ? 1 : 0;
		
		dynamicsButton.setVisibility((f != 0) ? VISIBLE : INVISIBLE);
		if (selectedButton != null && selectedButton.getVisibility() == INVISIBLE)
			selectChild(null, null);
		
		ChannelStrip s2 = stripView;
		int l = 1;
		s2.reconfigure(strip.getChannels(), l, c, strip.getLinked(), strip.getGone(), 
			ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(c)), 
			ChannelStrip.getFaderThumbFor(l), 
			ChannelStrip.getNameColorRes(getContext()),
			ChannelStrip.getChannelIdentifierColorRes(getContext(), l),
			ChannelStrip.isPersonalMixable(c), ChannelStrip.isNameEditable(l, c, strip.getLinked()), true, 
			ChannelStrip.isNotAux(c), ChannelStrip.isSendsAvailable(l, c), ChannelStrip.isMuteAvailable(l, c),
			strip.getPersonalMix(), strip.cueMode);
		StripScroller.setStripTexts(s2);
		channelLabel.setText(strip.getChannelText());
		// Re-tells the current panel the channel and link state, just as selectChild does for a
		// new panel.
		if (childView != null)
		{
			if (childView instanceof ToggleListener)
				((ToggleListener)childView).onToggle(stripView.getChannel(), stripView.getLinked());
		}
		if (childView != null)
		{
			if (childView instanceof SliderCallback)
				((SliderCallback)childView).onValueChanged(stripView.getPage(), stripView.getChannel(), stripView.getLinked());
		}
		
		// With nothing selected, either on first use or after clearing, the EQ panel opens;
		// otherwise only the existing panel is refreshed.
		if (selectedButton == null)
			selectChild(new PresetStripView(getContext(), manager, false), eqButton);
		else 
			refresh();
	}
	
	@Override
	public void refresh()
	{
		if (active && childView != null && childView instanceof Refreshable)
			((Refreshable)childView).refresh();
	}
	
	public void refreshStrip(int c)
	{
		// Matches the edited channel or, while linked, its partner c + 1. Example: editing linked
		// channel 3, a change to channel 4 also refreshes the texts.
		if (c == stripView.getChannel() || stripView.getLinked() && (c == (stripView.getChannel() + 1)))
		{
			StripScroller.setStripTexts(stripView);
			channelLabel.setText(stripView.getChannelText());
		}
	}

	@Override
	public void setActive(boolean visible)
	{
		// Runs only on a real change. Becoming active makes this view the controller's session and
		// refreshes the panel; becoming inactive leaves session as it is.
		if (visible != active)
		{
			active = visible;
			if (visible)
			{
				manager.session = this;
				refresh();
			}
		}
	}

	public DeviceController getManager()
	{
		return manager;
	}
}
