/*
 * Builds the reverb panel: five parameter knobs, four room toggle buttons and a reverb display,
 * all at fixed pixel positions on the base panel's knob layout. Knob ids 1 to 5 tie each control
 * to a device value that refreshKnob reads back through getKnobValue. A room button click stores
 * that room as the reverb subtype through setRoom. clearPoints reads the subtype back to set the
 * button states and choose which decay knob is visible.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.widget.ToggleImageButton;
import app.ui.knob.LabeledKnob;

import com.daldevik.m20mixremote.R;

public class ReverbEffectPanel extends ReverbPanel {

	public LabeledKnob preDelay;
	public LabeledKnob mix;
	public LabeledKnob decayTimeLong;
	public LabeledKnob decayTimeShort;
	public LabeledKnob damping;
	public LabeledKnob spread;
	
	public ToggleImageButton[] roomButtons;

	public ReverbEffectPanel(Context context, DeviceController controller,
                             SendHost SendHost, int left, int top) {
		super(context, controller, SendHost, left, top,
				R.drawable.reverb_room_2x);
	}
	
	public ToggleImageButton createRoomButton(final int room, int left, int top) {
		ToggleImageButton button = ToggleImageButton.createToggleImageButton(knobLayout, R.drawable.toggle_button_reverb_room_off, R.drawable.toggle_button_reverb_room_on, 50, 72, left, top);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRoom(room);
			}
		});
		return button;
	}

	@Override
	public void createKnobs() {
		preDelay = addKnob(1, null, 1, 170,
				"msec", "%.0f", 32, 51);
		preDelay.setDoubleTapEnabled(false);
		mix = addKnob(2, null, 0, 100, "%", "%.0f",
				95, 51);
		mix.setDoubleTapEnabled(false);
		// The long decay knob ranges from 1 to 11 sec and is shown for rooms 0 and 1. The short
		// knob below reuses id 3 and the same position 158,51, with a range of 1 to 9 sec.
		decayTimeLong = addRangeKnob(3, null, 1, 11, "sec",
				"%.2f", 158, 51);
		decayTimeLong.setDoubleTapEnabled(false);
		decayTimeShort = addRangeKnob(3, null, 1, 9, "sec",
				"%.2f", 158, 51);
		decayTimeShort.setDoubleTapEnabled(false);
		damping = addKnob(4, null, 0, 100, "%",
				"%.0f", 221, 51);
		damping.setDoubleTapEnabled(false);
		spread = addKnob(5, null, 0, 100, "%",
				"%.0f", 284, 51);
		spread.setDoubleTapEnabled(false);

		// The array index equals the room number, which clearPoints relies on when it compares
		// each index with the current subtype.
		roomButtons = new ToggleImageButton[4];
		roomButtons[0] = createRoomButton(0, 371, 56);
		roomButtons[1] = createRoomButton(1, 409, 56);
		roomButtons[2] = createRoomButton(2, 449, 56);
		roomButtons[3] = createRoomButton(3, 487, 56);

		addKnobs(532, 60);
	}

	@Override
	public void createDisplay() {
		pointList = createReverbDisplay(572, 37);
	}
	
	@Override
	public void refreshKnob(int id) {
		if (id == 1) {
			preDelay.setProgress(getKnobValue(1));
		} else if (id == 2) {
			mix.setProgress(getKnobValue(2));
		} else if (id == 3) {
			decayTimeLong.setProgress(getKnobValue(3));
			// Both decay knobs get the same value, so whichever one is visible already shows the
			// current setting.
			decayTimeShort.setProgress(getKnobValue(3));
		} else if (id == 4) {
			damping.setProgress(getKnobValue(4));
		} else if (id == 5) {
			spread.setProgress(getKnobValue(5));
		}
	}

	@Override
	public void clearPoints() {
		int rm = getReverbSubType();
		
		// With subtype 2, only roomButtons[2] turns on. A subtype outside 0 to 3 leaves all four
		// buttons off and hides both decay knobs.
		for (int i = 0; i < roomButtons.length; ++i) {
			ToggleImageButton button = roomButtons[i];
			button.setToggleState(rm == i);
		}
		
		// Both decay knobs share one position; only the one matching the room is shown
		decayTimeLong.setVisibility(rm == 0 || rm == 1? View.VISIBLE: View.INVISIBLE );
		decayTimeShort.setVisibility(rm == 2 || rm == 3 ? View.VISIBLE : View.INVISIBLE );
		pointList.clear();
	}
	
	public void setRoom(int wrap) {
		// The current main type is passed back unchanged; only the subtype becomes the clicked
		// room.
		setReverbMode(getReverbType(), wrap);
		notifyTypeChanged();
	}

	@Override
	public int getEffectReverbType() {
		return 1;
	}
}
