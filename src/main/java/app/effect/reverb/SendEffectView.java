/*
 * Abstract base for one effect-send panel. It stacks a header strip with dropdown buttons, a knob
 * area, and an optional bottom spacer. Knob moves flow through applyKnobValue into knobValues, the
 * shared MixerState row, and the DeviceController. Row changes flow back through the LevelListener
 * callbacks, which refresh the view without resending anything. The constructor calls
 * createButtons, createDisplay and createKnobs in that order, and subclasses fill in knobs, lists
 * and visibility. attach registers the view with the row and replays its state, and detach
 * unregisters it.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.mixer.NumberedEntry;
import app.mixer.Option;
import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.Knob;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;
import app.ui.knob.LabeledKnob;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.SelectionList;
import app.ui.knob.TempoControl;
import app.ui.knob.ValueFormatter;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

public abstract class SendEffectView extends LinearLayout implements MixerState.LevelListener {
	public static ValueFormatter timeFormatter;
	static {
		// The unit text is always "msec", and the label is the whole-number value, e.g. 250.4
		// gives "250".
		timeFormatter = new ValueFormatter() {
			@Override
			public String formatValue(float v) {
				return "msec";
			}

			@Override
			public String formatLabel(float value) {
				return String.format(Locale.US, "%.0f", value);
			}

			@Override
			public int getPrecision() {
				return 2;
			}
		};
	}

	public static ValueFormatter bpmFormatter;
	static {
		bpmFormatter = new ValueFormatter() {

			@Override
			public String formatValue(float value) {
				return null;
			}

			@Override
			public String formatLabel(float value) {
				// A value above 300 shows as "-"; otherwise one decimal is shown, e.g. 120 gives
				// "120.0" and 300 gives "300.0".
				return value > 300 ? "-" : String.format(Locale.US, "%.1f", value);
			}

			@Override
			public int getPrecision() {
				return 8194;
			}
		};
	}

	public RelativeLayout knobLayout;
	public RelativeLayout headerLayout;
	public RelativeLayout bottomLayout;

	public int effectId;
	public int channel;
	/**
	 * The row comes from MixerState for this effect id and channel; it may be null, and
	 * applyKnobValue, the preset picker and notifyTypeChanged all check for that.
	 */
	public MixerState.Bar engine;
	public EffectDisplay pointList;

	public int backgroundResource;
	public int knobBackgroundResource;
	/**
	 * Ten slots hold the knob values, with 1-based parameter index n stored at slot n-1.
	 */
	public float[] knobValues;

	public Button presetButton;
	public int presetIndex;

	public Button typeButton;
	public int typeIndex;

	public Button selectButton;
	public int selectIndex;

	public final DeviceController paramSink;

	public SendEffectView(Context context, DeviceController paramSink, SendHost host, int effectId, int channel, int backgroundResource, int knobBackgroundResource) {
		super(context);
		this.paramSink = paramSink;
		this.effectId = effectId;
		this.channel = channel;
		// These abstract create methods run inside this constructor, before any subclass
		// constructor body, so they must rely only on state set above.
		this.engine = MixerState.getInstance().getRow(effectId, channel);
		this.backgroundResource = backgroundResource;
		this.knobBackgroundResource = knobBackgroundResource;
		knobValues = new float[10];
		setOrientation(LinearLayout.VERTICAL);

		headerLayout = new RelativeLayout(getContext());
		headerLayout.setBackgroundResource(backgroundResource);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(780, 60);
		headerLayout.setLayoutParams(lp);
		this.addView(headerLayout);

		knobLayout = new RelativeLayout(getContext());
		knobLayout.setBackgroundResource(knobBackgroundResource);
		lp = new LinearLayout.LayoutParams(780, getUnscaledHeight());
		knobLayout.setLayoutParams(lp);
		this.addView(knobLayout);

		// Effect id 14 gets no bottom spacer, so bottomLayout stays null for it.
		if (this.effectId != 14) {
			this.bottomLayout = new RelativeLayout(getContext());
			this.bottomLayout.setBackgroundResource(getDefaultBottomSpacerBackgroundResource());
			lp = new LinearLayout.LayoutParams(780, 60);
			this.bottomLayout.setLayoutParams(lp);
			this.addView(bottomLayout);
		}

		createButtons();
		createDisplay();
		createKnobs();
	}

	public abstract void createKnobs();

	public abstract void refreshKnob(int paramIndex);

	public abstract void createDisplay();

	public abstract Preset[] getTypes();

	public abstract Option[] getSelects();

	public abstract void updateVisibility();

	public abstract int[] getKnobResources();

	public int getUnscaledHeight() {
		return 180;
	}

	public abstract NumberedEntry[] getPresets();

	public void createButtons() {
		createPresetButton();
		// Only channel 4 gets a select button; on other channels selectButton stays null.
		if (this.channel == 4) {
			this.selectButton = ViewFactory.addButton(this.headerLayout, R.drawable.button_dropmedium, ApplicationRcf.helveticaNeue, 12.0F, -1, 188, 48, 298, 10, null);
			this.selectButton.setOnClickListener(new SelectClickListener(this));
		}
		this.typeButton = createTypeButton();
		this.typeButton.setOnClickListener(new TypeClickListener(this));
	}

	public KnobView2 addSmallKnob(final int paramIndex, String name, float minValue, float maxValue, String unit, String fmt, int x, int y) {
		KnobView.ValueListener listener = new KnobView.ValueListener() {
			@Override
			public void onProgressChanged(KnobView view, float progress) {
				// The raw progress is stored and sent, not the unit value that the formatter
				// shows.
				SendEffectView.this.applyKnobValue(paramIndex, progress);
			}

			@Override
			public void onLabelChanged(KnobView knob, String label, String text) {
				// Only a visible knob writes its label to the display.
				if (knob.getVisibility() == View.VISIBLE) {
					SendEffectView.this.pointList.show(label, text);
				}
			}
		};
		KnobView.InterpolatedFormatter fmtr = new KnobView.InterpolatedFormatter(minValue, maxValue, unit, fmt);
		KnobView2 knob = new KnobView2(getContext(), getKnobResources(), 0, 1.0F, name, fmtr, listener, 14.0F, -1, ApplicationRcf.helveticaNeueBold, 1);
		ViewFactory.placeInLayout(this.knobLayout, knob, knob.getKnobWidth(), knob.getKnobHeight(), x, y);
		return knob;
	}

	public LabeledKnob addKnob(final int paramIndex, String name, float minValue, float maxValue, String barText, String fmt, int x, int y) {
		KnobView.ValueListener listener = new KnobView.ValueListener() {
			@Override
			public void onProgressChanged(KnobView view, float progress) {
				SendEffectView.this.applyKnobValue(paramIndex, progress);
			}

			@Override
			public void onLabelChanged(KnobView knob, String label, String text) {
				if (knob.getVisibility() == View.VISIBLE) {
					SendEffectView.this.pointList.show(label, text);
				}
			}
		};
		// The name argument is not given to the knob; it gets a null label, and the cubic
		// formatter builds the displayed text.
		KnobView.CubicFormatter fmtr = new KnobView.CubicFormatter(minValue, maxValue, barText, fmt);
		LabeledKnob knob = new LabeledKnob(getContext(), getKnobResources(), 0, 1.0F, null, fmtr, listener, 13.0F, -1, ApplicationRcf.helveticaNeueBold, 1, 0);
		ViewFactory.placeInLayout(this.knobLayout, knob, knob.getKnobWidth(), knob.getKnobHeight(), x, y);
		return knob;
	}

	public LabeledKnob addRangeKnob(final int paramIndex, String name, float minValue, float maxValue, String barText, String fmt, int x, int y) {
		KnobView.ValueListener listener = new KnobView.ValueListener() {
			@Override
			public void onProgressChanged(KnobView view, float progress) {
				SendEffectView.this.applyKnobValue(paramIndex, progress);
			}

			@Override
			public void onLabelChanged(KnobView knob, String label, String text) {
				if (knob.getVisibility() == View.VISIBLE) {
					SendEffectView.this.pointList.show(label, text);
				}
			}
		};
		KnobView.InterpolatedFormatter fmtr = new KnobView.InterpolatedFormatter(minValue, maxValue, barText, fmt);
		LabeledKnob knob = new LabeledKnob(getContext(), getKnobResources(), 0, 1.0F, null, fmtr, listener, 13.0F, -1, ApplicationRcf.helveticaNeueBold, 1, 0);
		ViewFactory.placeInLayout(this.knobLayout, knob, knob.getKnobWidth(), knob.getKnobHeight(), x, y);
		return knob;
	}

	public TextDisplayPanel addGraph(int bgResourceId, int x, int y) {
		TextDisplayPanel graph = new TextDisplayPanel(getContext(), 0, bgResourceId);
		// The panel is fixed at 214 by 112 and starts hidden.
		ViewFactory.placeInLayout(this.knobLayout, graph, 214, 112, x, y);
		graph.setVisibility(View.GONE);
		return graph;
	}

	public ToggleButton addSetTimeButton(Knob.KnobHolder knobHolder, LinearScaleAdapter adapter) {
		ToggleButton tBtn = ToggleButton.createToggleButton(this.knobLayout, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arial, 12.0F, -1, 89, 48, 75, 43, "SET TIME");
		tBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float s = ((Measurable) SendEffectView.this.getContext()).measure();
				TempoControl control = new TempoControl(SendEffectView.this.getContext(), "Delay Time:", "BPM:", knobHolder.getKnob(), adapter, SendEffectView.timeFormatter,
														SendEffectView.bpmFormatter);
				ViewFactory.scaleViewTree(control, s, true);
				DropdownPopup popup = new DropdownPopup(control, s, -2, -2);
				control.listener = popup;
				// This centres the 496-unit-wide tempo popup over the button horizontally and
				// lifts it 180 scaled units above the button's top.
				int x = (v.getWidth() - ViewFactory.scalePixels(496, s)) / 2;
				int y = ViewFactory.scalePixels(-180, s);
				popup.showAtOffset(v, x, y);
			}
		});
		return tBtn;
	}

	public void addBrandLogo(int x, int y) {
		ViewFactory.addImageView(this.knobLayout, R.drawable.rcf_small_2x, 30, 30, x, y);
	}

	public float getKnobValue(int paramIndex) {
		// An out-of-range index reads as 0, e.g. index 0 or index 11 with ten slots.
		return (paramIndex < 1) || (paramIndex - 1 >= this.knobValues.length) ? 0.0F : this.knobValues[(paramIndex - 1)];
	}

	public void applyKnobValue(int paramIndex, float value) {
		// An index outside 1 to 10 skips the local store and the refresh, and then fails the slot
		// bounds check below, so nothing is stored or sent.
		if ((paramIndex >= 1) && (paramIndex - 1 < this.knobValues.length)) {
			this.knobValues[(paramIndex - 1)] = value;
			refreshKnob(paramIndex);
		}
		MixerState.Bar bar = this.engine;
		if (bar != null) {
			float knobValue = getKnobValue(paramIndex);
			int slot = paramIndex - 1;
			// The row store takes the 1-based index, while sendParam takes the 0-based slot.
			if (slot >= 0 && slot < bar.slotValues.length) {
				// The value reaches the row first and the device second, and this view is passed
				// as the source of the change.
				bar.storeSlotValue(slot + 1, knobValue, this);
				MixerState.Address address = bar.address;
				if (address != null) {
					this.paramSink.sendParam(address.group, address.index, slot, knobValue);
				}
			}
		}
	}

	public void clearPoints() {
		this.pointList.clear();
	}

	public void createPresetButton() {
		this.presetButton = ViewFactory.addButton(this.headerLayout, R.drawable.button_dropmedium, ApplicationRcf.helveticaNeue, 12.0F, -1, 188, 48, 73, 10, null);
		this.presetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fifth SelectionList argument is 4 by default, 15 for ReverbPanel, and 9 for
				// DelayPanel on channel 3.
				int durations = 4;
				if (ReverbPanel.class.isInstance(SendEffectView.this)) {
					durations = 15;
				} else if (DelayPanel.class.isInstance(SendEffectView.this)) {
					if (SendEffectView.this.channel == 3) {
						durations = 9;
					}
				}
				float s = ((Measurable) SendEffectView.this.getContext()).measure();
				SelectionList list = new SelectionList(SendEffectView.this.getContext(), s, SendEffectView.this.getPresets(), SendEffectView.this.presetIndex,
													   durations, 299, null);
				final DropdownPopup popup = new DropdownPopup(list, s, -2, -2);
				list.setListener(new ItemSelectionListener() {
					@Override
					public void onItemSelected(int itemIndex) {
						int internalPresetNumber = itemIndex;
						// setPreset runs before getPresetId so that the stored and sent id match
						// the new choice.
						SendEffectView.this.setPreset(internalPresetNumber);
						MixerState.Bar bar = SendEffectView.this.engine;
						if (bar != null) {
							int presetId = SendEffectView.this.getPresetId();
							bar.storePreset(presetId, SendEffectView.this);
							MixerState.Address address = bar.address;
							if (address != null) {
								// The preset id goes out as parameter 31.
								SendEffectView.this.paramSink.sendParam(address.group, address.index, 31, presetId);
							}
						}
						popup.dismiss();
					}
				});
				popup.showAtScaledOffset(SendEffectView.this.presetButton, -8, 45, list.density);
			}

		});
	}

	public int getPresetId() {
		// Index -1, meaning no preset, becomes 666, and onCountChanged maps 666 back to -1.
		return this.presetIndex == -1 ? 666 : this.presetIndex;
	}

	public Button createTypeButton() {
		return ViewFactory.addButton(this.headerLayout, R.drawable.button_dropmedium, ApplicationRcf.helveticaNeue, 12.0F, -1, 188, 48, 523, 10, null);
	}

	public int getTypeId() {
		// This throws if getTypes is null or typeIndex is out of its range.
		return this.getTypes()[this.typeIndex].id;
	}

	public int getSelectDefaultTypeId() {
		// position is the selected group's default type id, and SelectClickListener pushes it to
		// the row after a group change.
		return this.getSelects()[this.selectIndex].position;
	}

	public int getSelectId() {
		return this.getSelects()[this.selectIndex].value;
	}

	public void setPreset(int index) {
		this.presetIndex = index;
		// Index -1 shows the "Preset" placeholder text.
		this.presetButton.setText(index == -1 ? "Preset" : this.getPresets()[index].label);
	}

	public void setType(int index) {
		// A panel with no type list ignores the call and keeps its old index.
		if (this.getTypes() == null) {
			return;
		}
		this.typeIndex = index;
		this.typeButton.setText(this.getTypes()[index].name);
		// The display is cleared before updateVisibility, so stale labels don't stay after a
		// switch.
		this.clearPoints();
		this.updateVisibility();
	}

	public void setSelect(int index) {
		this.selectIndex = index;
		// This needs selectButton, which exists only on channel 4.
		this.selectButton.setText(this.getSelects()[index].label);
		this.clearPoints();
		this.updateVisibility();
	}

	@Override
	public void onSelectChanged(int selectionIndex) {
		if (getSelects() != null) {
			// If no entry matches, index 0 is used, e.g. with values {0, 2, 5}, an input of 5
			// selects index 2 and an input of 7 selects index 0.
			int selectIndex = 0;

			for (int i = 0; i < getSelects().length; i++) {
				if (getSelects()[i].value == selectionIndex) {
					selectIndex = i;
					break;
				}
			}

			setSelect(selectIndex);
		}
	}

	@Override
	public void onTypeChanged(int typeValue) {
		if (getTypes() != null) {
			// Types are matched by id, with the same fallback to index 0 as selects.
			int typeIndex = 0;

			for (int i = 0; i < getTypes().length; i++) {
				if (getTypes()[i].id == typeValue) {
					typeIndex = i;
					break;
				}
			}

			setType(typeIndex);
		}
	}

	@Override
	public void onCountChanged(int volume) {
		// A count of 666, a negative count, or a count past the list clears the preset, e.g. with
		// three presets, 3 gives -1.
		this.setPreset(volume == 666 || volume < 0 || volume >= getPresets().length ? -1 : volume);
	}

	@Override
	public void onIndexValue(int knobIndex, float value) {
		// Unlike applyKnobValue, this only updates the local copy and the knob; it neither stores
		// into the row nor sends to the device.
		if ((knobIndex - 1 >= 0) && (knobIndex - 1 < knobValues.length)) {
			knobValues[(knobIndex - 1)] = value;
			refreshKnob(knobIndex);
		}
	}

	public void attach() {
		// This requires a non-null engine. The view registers first and then replays select, type,
		// preset and every slot value, so the panel matches the row.
		engine.observers2.add(this);
		this.onSelectChanged(engine.mode);
		this.onTypeChanged(engine.index2);
		this.onCountChanged(engine.level);
		for (int i = 0; i < engine.slotValues.length; ++i) {
			this.onIndexValue(i + 1, engine.slotValues[i]);
		}
	}

	public void notifyTypeChanged() {
		if (this.engine != null) {
			// setPosition receives the current type id, read from typeIndex after setType.
			this.engine.setPosition(this.paramSink, this, getTypeId());
		}
	}

	public void detach() {
		this.engine.observers2.remove(this);
	}

	public int getChannel() {
		return this.channel;
	}

	public static int getBluBackgroundResource() {
		return R.drawable.effect_send_blu;
	}

	public static int getBrownBackgroundResource() {
		return R.drawable.effect_send_brown_big;
	}

	public static int getDefaultBottomSpacerBackgroundResource() {
		return R.drawable.effect_send_plain_spacer;
	}

	public static int getDefaultSpacerBackgroundResource() {
		return R.drawable.effect_send_default_spacer;
	}

	public static int getGreenBackgroundResource() {
		return R.drawable.effect_send_green;
	}

	public static int getGreyBackgroundResource() {
		return R.drawable.effect_send_grey_big;
	}

	public static int getSelectorSpacerBackgroundResource() {
		return R.drawable.effect_send_selector_spacer;
	}

	public static int getVioletBackgroundResource() {
		return R.drawable.effect_send_violet_big;
	}
}
