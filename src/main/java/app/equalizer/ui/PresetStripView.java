/*
 * Shows an equalizer strip for one mixer row: a preset drop-down, a save toggle, INIT and ON
 * toggles, and below them an EqualizerView2 child created once a row is chosen. onValueChanged
 * binds the strip to a row of MixerState by adding itself to that row's slotListeners. The row's
 * callbacks land in the per-band channelValues cache and, when a child exists, redraw it. Local
 * edits go the other way through setGainAndNotify and setLevelAndNotify, which update the cache,
 * write the row slot and send the value through DeviceController. unregisterStrip runs before each
 * rebind so the old row stops calling back.
 */
package app.equalizer.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.model.MixerState.Bar;
import app.mixer.model.MixerState.DetailListener;
import app.mixer.widget.Measurable;
import app.mixer.widget.Scalable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.SliderCallback;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.Refreshable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

public class PresetStripView extends LinearLayout implements Scalable, SliderCallback, DetailListener, Refreshable
{
	public final DeviceController manager;
	public ToggleButton onButton, initButton;
	public RelativeLayout container;
	public Button presetButton;
	public BaseEqualizerView childView;
	public ToggleImageButton saveMiniButton;
	/**
	 * One entry per band: 8 when extended and 4 otherwise. Every band index passed to the setters
	 * and getters must be below this length, or the array access throws.
	 */
	public final ChannelValues[] channelValues;
	/**
	 * Cached state of one band, read back through getGain, getLevel, getPan and getMode.
	 */
	public static class ChannelValues 
	{
		public int mode;
		public float gain, level, pan;
	}
	public final boolean extended;
	/**
	 * Output EQ presets when extended and input EQ presets otherwise. presetIndex is a position in
	 * this table, not a preset id.
	 */
	public final ItemIndex presetTable;
	
	static
	{
		// reading the field makes sure BaseEqualizerView is initialized first
		LinearScaleAdapter gainRange = BaseEqualizerView.gainRange;
	}
	/**
	 * Size of the button row in unscaled pixels. The buttons placed at x 5 (240 wide), 245 (54
	 * wide), 528 and 619 (89 wide each) end by x 708, inside 714.
	 */
	public static int LAYOUT_WIDTH = 714, LAYOUT_HEIGHT = 48;

	/**
	 * channelIndex -1 means no row is bound, which unregisterStrip checks. presetIndex -1 selects
	 * the "Preset" label and the fallback id in getPresetId.
	 */
	public int channelIndex = -1, presetIndex, page = 0;

	/**
	 * The row this strip is registered with, or null. refresh and the notify setters do nothing
	 * while it is null.
	 */
	public Bar currentBank = null;

	public PresetStripView(Context context, DeviceController manager, boolean extended)
	{
		super(context);
		
		this.manager = manager;
		MixerState engine = MixerState.getInstance();
		this.extended = extended;
		this.channelValues = new ChannelValues[extended ? 8 : 4];
		for (int i = 0;i < channelValues.length;i++)
			channelValues[i] = new ChannelValues();

		presetTable = extended ? engine.outputEqPresets : engine.inputEqPresets;
		setOrientation(LinearLayout.VERTICAL);

		container = new RelativeLayout(getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(LAYOUT_WIDTH, LAYOUT_HEIGHT));
		addView(container);

		presetButton = ViewFactory.addButton(container, R.drawable.button_droplong, ApplicationRcf.helveticaNeue, 12.0f, android.graphics.Color.WHITE, 240, 48, 5, 0, null);
		presetButton.setOnClickListener(new PresetMenuListener(this));
	
		saveMiniButton = ToggleImageButton.createToggleImageButton(container, R.drawable.toggle_button_savemini_off, R.drawable.toggle_button_savemini_on, 54, 48, 245, 0);
		saveMiniButton.setOnClickListener(new UserPresetListener(this));
		
		initButton = createToggleButton("INIT", 528);
		initButton.setOnClickListener(new ResetListener(this));
		onButton = createToggleButton("ON", 619);
		onButton.setOnClickListener(new BypassListener(this));
	
		// No equalizer child exists until onValueChanged binds a row.
		childView = null;
	}
	
	/**
	 * Looks the bound row up again by channelIndex and page and detaches from it, but leaves
	 * channelIndex and page unchanged; onCancel resets them and onValueChanged overwrites them
	 * afterwards.
	 */
	public void unregisterStrip()
	{
		if (channelIndex >= 0)
		{
			Bar row = MixerState.getInstance().getRow(channelIndex, page);
			row.slotListeners.remove(this);
			currentBank = null;
		}
	}

	/**
	 * Row callbacks arrive by band index p and only update the cache and the child. Unlike the
	 * ...AndNotify methods, they send nothing back to the device.
	 */
	@Override
	public void onParamSet(int p, float value)
	{
		setGain(p, value);
	}
	
	@Override
	public void onFadeChanged(int p, float value)
	{
		setLevel(p, value);
	}
	
	@Override
	public void onPanChanged(int p, float value)
	{
		setPan(p, value);
	}
	
	@Override
	public void onActiveChanged(boolean active)
	{
		setOnOff(active);
	}
	
	/**
	 * The row reports a preset uid, and positionOf turns it into a table position for the label.
	 */
	@Override
	public void onBankChanged(int uid)
	{
		setPreset(presetTable.positionOf(uid));
	}
	
	/**
	 * Stores the band's mode, then redraws the whole child and that band's filter. This class only
	 * ever sets the child to an EqualizerView2, which the cast relies on.
	 */
	@Override
	public void onRangeBounds(int p, int mode)
	{
		channelValues[p].mode = mode;
		if (childView != null)
		{
			EqualizerView2 view = (EqualizerView2)childView;
			view.refresh();
			view.updateBandFilter(p);
		}
	}

	/**
	 * Detaches and returns to the unbound state, so the next onValueChanged for any channel other
	 * than -1 rebinds, even to the same row.
	 */
	@Override
	public void onCancel()
	{
		unregisterStrip();
		channelIndex = -1;
		page = 0;
	}

	/**
	 * Rebinds only when the channel b or the page p actually changes. It detaches from the old
	 * row, registers on the new one, stores it as currentBank and then calls row.refresh(this).
	 */
	@Override
	public void onValueChanged(int b, int p, boolean stereoLink)
	{
		if (channelIndex != b || page != p)
		{
			unregisterStrip();

			channelIndex = b;
			page = p;
			
			Bar row = MixerState.getInstance().getRow(channelIndex, page);
			row.slotListeners.add(this);
			currentBank = row;
			
			row.refresh(this);
			
			// Only the first binding builds a child; later rebinds keep the existing one.
			if (!(childView instanceof EqualizerView2))
				setChildView(new EqualizerView2(getContext(), this, extended)); 
		}
	}
	
	/**
	 * Sends parameter 101 for the bound row with the result of compareStep(119, 122). Nothing is
	 * sent while unbound.
	 */
	@Override
	public void refresh()
	{
		Bar row = currentBank;
		if (row != null)
			manager.sendParam(101, row.getIndex(), row.compareStep(119, 122), 0);
	}
	
	/**
	 * Applies a local gain edit. setGain updates the cache and the child; then, if a row is bound
	 * and p lies within row.slots, slot C is written with this strip passed along, and the value
	 * is sent. Example: p = 2 on a row with 4 slots passes the check and targets row.clampIndex(1,
	 * 1, 2).
	 */
	public void setGainAndNotify(int p, float value)
	{
		setGain(p, value);
		
		Bar row = currentBank;
		if (row != null)
		{
			DeviceController manager = this.manager;
			// The value sent is read back from the cache, so it is exactly what setGain stored.
			float bx = channelValues[p].gain;
			int index = p;
			
			// A band inside channelValues but beyond row.slots is cached and shown, but it is not
			// written or sent.
			if (index >= 0 && index < row.slots.length)
			{
				row.setSlotC(index, bx, this);
				manager.sendParam(row.getSize(), row.getIndex(), row.clampIndex(1, 1, index), bx);
			}
		}
	}
	
	/**
	 * Follows the same sequence as setGainAndNotify, but for level, using slot B and clampIndex(2,
	 * 2, index).
	 */
	public void setLevelAndNotify(int p, float value)
	{
		setLevel(p, value);
		
		Bar row = currentBank;
		if (row != null)
		{
			DeviceController manager = this.manager;
			float bx = channelValues[p].level;
			int index = p;
			
			if (index >= 0 && index < row.slots.length)
			{
				row.setSlotB(index, bx, this);
				manager.sendParam(row.getSize(), row.getIndex(), row.clampIndex(2, 2, index), bx);
			}
		}
	}

	@Override
	public void applyScale(float scale)
	{
		// Rebuilds the nine-patch background at the given scale on each call.
		setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.strip_background, scale));
	}
	
	public DeviceController getManager()
	{
		return manager;
	}
	
	/**
	 * Stores the value. With a child present, it refreshes the frequency readout only when this
	 * band is the selected one, and always redraws the band's filter.
	 */
	public void setGain(int channel, float gain)
	{
		channelValues[channel].gain = gain;
		if (childView != null)
		{
			EqualizerView2 view = (EqualizerView2)childView;
			if (channel == view.selectedBand)
				view.updateFreq();
			view.updateBandFilter(channel);
		}
	}

	/**
	 * Stores the value. With a child present, it refreshes the gain readout only for the selected
	 * band, and always redraws the band's filter.
	 */
	public void  setLevel(int channel, float level)
	{
		channelValues[channel].level = level;
		if (childView != null)
		{
			EqualizerView2 view = (EqualizerView2)childView;
			if (channel == view.selectedBand)
				view.updateGain();
			view.updateBandFilter(channel);
		}
	}
	
	/**
	 * Stores the value. With a child present, it refreshes the Q readout only for the selected
	 * band, and always redraws the band's filter.
	 */
	public void setPan(int channel, float pan)
	{
		channelValues[channel].pan = pan;
		if (childView != null)
		{
			EqualizerView2 view = (EqualizerView2)childView;
			if (channel == view.selectedBand)
				view.updateQ();
			view.updateBandFilter(channel);
		}
	}
	
	public void setOnOff(boolean stereoLink)
	{
		onButton.setToggleState(stereoLink);
	}
	
	public void setPreset(int p)
	{
		presetIndex = p;
		presetButton.setText(getSelectedPresetString());
	}
	
	/**
	 * Adds an 89x48 green toggle to the button row at horizontal offset x and top 0.
	 */
	public ToggleButton createToggleButton(CharSequence label, int x)
	{
		return ToggleButton.createToggleButton(container, R.drawable.toggle_button_green_off, R.drawable.toggle_button_green_on, ApplicationRcf.arial, 13.0f, 
			android.graphics.Color.WHITE, 89, 48, x, 0, label);
	}

	/**
	 * Swaps the equalizer child. Any exception from the activation log is swallowed, so the swap
	 * still happens. The old child is removed, and the new one is refreshed, gets every band's
	 * filter drawn, is sized to 714x558, is scaled, and is then appended below the button row.
	 */
	private void setChildView(BaseEqualizerView view)
	{
		try
		{
			((MainActivity)getContext()).logChildViewActivation(view);
		}
		catch (Exception e)
		{
		}
		if (childView != null)
		{
			removeView(childView);
			childView = null;
		}
		if (view != null)
		{
			EqualizerView2 strip = (EqualizerView2)view;
			strip.refresh();
			for (int i = 0;i < strip.bandCount;i++)
				strip.updateBandFilter(i);
			
			// The context must implement Measurable, or this cast throws. The returned factor
			// scales the whole child tree.
			float factor = ((Measurable)getContext()).measure();
			setChildViewParams(view);
			ViewFactory.scaleViewTree(view, factor, true);
			addView(view);
		}
		childView = view;
	}
	
	private void setChildViewParams(BaseEqualizerView view)
	{
		LinearScaleAdapter gainRange = BaseEqualizerView.gainRange;
		view.setLayoutParams(new LinearLayout.LayoutParams(714, 558));
		view.setGravity(Gravity.CENTER);
	}

	public String getSelectedPresetString()
	{
		return presetIndex == -1 ? "Preset" : getPreset(presetIndex).label;
	}

	/**
	 * Returns the preset id stored at presetIndex, or 666 when no preset is selected.
	 */
	public int getPresetId()
	{
		return presetIndex == -1 ? 666 : presetTable.valueAt(presetIndex);
	}

	public NumberedEntry[] getPresets()
	{
		return presetTable.items;
	}
	
	public NumberedEntry[] getUserPresets()
	{
		return presetTable.placeholderItems;
	}
	
	public boolean getOnOff()
	{
		return onButton.checked;
	}
	
	public float getGain(int i)
	{
		return channelValues[i].gain;
	}
	
	public float getLevel(int i)
	{
		return channelValues[i].level;
	}
	
	public float getPan(int i)
	{
		return channelValues[i].pan;
	}
	
	public int getMode(int i)
	{
		return channelValues[i].mode;
	}
	
	public NumberedEntry getPreset(int i)
	{
		return getPresets()[i];
	}
	
	public String getSelectedPresetName()
	{
		return presetIndex == -1 ? "Preset" : getPreset(presetIndex).label;
	}
	
	public int getSelectedUserIndex()
	{
		// Returns 0 unless a preset is selected and that entry is a placeholder. In that case it
		// returns placeholderIndexOf for its position.
		return presetIndex == -1 || !getPreset(presetIndex).placeholder ? 0 : presetTable.placeholderIndexOf(presetIndex);
	}
}
