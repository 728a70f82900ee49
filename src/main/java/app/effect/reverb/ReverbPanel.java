/*
 * Base for the four reverb panels, which all edit one list of twelve subtypes; the overall index
 * typeIndex is split into a reverb type and a subtype within it through modeOffsets and
 * modeOfSubtype. setReverbMode and setType keep both forms in step, then call the subclass's
 * clearPoints to sync its controls and updateVisibility so that a panel shows only while the
 * current type is its own. attach and detach bind two level meters to mixer state entries at
 * channel + 20.
 */
package app.effect.reverb;

import android.content.Context;
import android.widget.Button;

import app.mixer.NumberedEntry;
import app.mixer.Option;
import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Knob;
import app.mixer.widget.ViewFactory;

public abstract class ReverbPanel extends SendEffectView {
	
	// Index of the first subtype of each reverb type within the subtype list
	public static final int[] modeOffsets = new int[] { 0, 4, 8, 10 };
	/**
	 * Reverb type of each of the twelve overall subtype indices; for example index 9 gives type 2,
	 * and modeOffsets[2] is 8, so it is subtype 1 of plate.
	 */
	public static final int[] modeOfSubtype = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3 };
	
	public static final String[] upperNames = new String[] { "HALL", "ROOM", "PLATE", "AMBIENCE" };
	public static final String[] displayNames = new String[] { "Hall", "Room", "Plate", "Ambience" };
	
	public static final Preset[] reverbSubtypes = new Preset[] {
			new Preset(0, "LARGE BRIGHT HALL"),
			new Preset(1, "LARGE WARM HALL"),
			new Preset(2, "MEDIUM BRIGHT HALL"),
			new Preset(3, "MEDIUM WARM HALL"),
			new Preset(4, "MEDIUM BRIGHT ROOM"),
			new Preset(5, "MEDIUM WARM ROOM"),
			new Preset(6, "SMALL BRIGHT ROOM"),
			new Preset(7, "SMALL WARM ROOM"),
			new Preset(8, "VINTAGE PLATE"),
			new Preset(9, "DIGITAL PLATE"),
			new Preset(10, "AMBIENCE 1"),
			new Preset(11, "AMBIENCE 2")
	};

	public int reverbType;
	public Button typeButton2;
	public VuMeterView primaryKnob;
	public VuMeterView secondaryKnob;

	public ReverbPanel(Context context, DeviceController controller, SendHost host,
			int channel, int activity, int selection) {
		super(context, controller, host, channel, activity,
				SendEffectView.getDefaultSpacerBackgroundResource(), selection);
	}

	@Override
	public int[] getKnobResources() {
		return Knob.frameSetB;
	}
	
	@Override
	public void createButtons() {
		createPresetButton();
		typeButton2 = createTypeButton();
		typeButton2.setOnClickListener(new ReverbTypeClickListener(this));
	}
	
	@Override
	public NumberedEntry[] getPresets() {
		return MixerState.getInstance().inputChoices;
	}
	
	@Override
	public Option[] getSelects() {
		return null;
	}
	
	@Override
	public Preset[] getTypes() {
		
		return reverbSubtypes;
	}

	@Override
	public int getUnscaledHeight() {
		return 180;
	}

	public int getReverbSubType() {
		// Example: typeIndex 11 with reverbType 3 gives 11 - 10 = 1.
		return typeIndex - modeOffsets[reverbType];
	}

	public int getReverbType() {
		return reverbType;
	}

	public String[] getReverbTypes() {
		return upperNames;
	}

	public void setReverbTypeByMode(int typeOfSubtype) {
		// Reads the typeIndex field rather than its argument; an index outside 0 to 11 leaves the
		// panel unchanged.
		if (typeIndex < 0 || typeIndex >= modeOfSubtype.length)
			return;
		int type = modeOfSubtype[typeIndex];
		// Because the pair comes from typeIndex, setReverbMode finds the sum already equal and
		// does not call setType again, which ends the recursion.
		setReverbMode(type, typeIndex - modeOffsets[type]);
	}

	@Override
	public void setType(int typeIndex) {
		this.typeIndex = typeIndex;
		setReverbTypeByMode(typeIndex);
	}
	
	@Override
	public void attach() {
		super.attach();
		MixerState state = MixerState.getInstance();
		// primaryKnob and secondaryKnob are only set by addKnobs, so subclasses must call it in
		// createKnobs before attach runs.
		state.attachEntry(primaryKnob, 1, getChannel() + 20, 0);
		state.attachEntry(secondaryKnob, 1, getChannel() + 20, 1);
	}

	@Override
	public void detach() {
		super.detach();

		MixerState state = MixerState.getInstance();
		// Removes the same channel + 20 entries 0 and 1 that attach registered.
		state.removeListener(primaryKnob, 1, getChannel() + 20, 0);
		state.removeListener(secondaryKnob, 1, getChannel() + 20, 1);
	}
	
	abstract public int getEffectReverbType();
	
	@Override
	public void updateVisibility() {
		setVisibility(reverbType == getEffectReverbType() ? VISIBLE : GONE);
	}
	
	public void addKnobs(int x, int y) {
		VuMeterView primary = new VuMeterView(getContext());
		primaryKnob = primary;
		ViewFactory.placeInLayout(knobLayout, primary, 12, 62, x, y);
		VuMeterView secondary = new VuMeterView(getContext());
		secondaryKnob = secondary;
		ViewFactory.placeInLayout(knobLayout, secondary, 12, 62, x + 10, y);
	}

	public ReverbDisplay createReverbDisplay(int x, int y) {
		ReverbDisplay display = new ReverbDisplay(getContext());
		ViewFactory.placeInLayout(knobLayout, display, 102, 72, x, y);
		return display;
	}

	public void setReverbMode(int type, int progressMode) {
		reverbType = type;
		// type must be 0 to 3, since it indexes both the name array and modeOffsets.
		typeButton2.setText(getReverbTypes()[type]);
		// Example: in hall with typeIndex 0, setReverbMode(1, 2) computes 4 + 2 = 6, so setType(6)
		// runs, re-enters here with (1, 2), finds 6 equal and skips; clearPoints and
		// updateVisibility then run once more on the way out.
		if (modeOffsets[type] + progressMode != typeIndex)
			setType(modeOffsets[type] + progressMode);
		
		clearPoints();
		updateVisibility();
	}
}
