/*
 * Hosts a single GateView and points it at the row-1 strip of whichever group is toggled, and
 * clears that choice on release. refresh sends one fixed request for the current strip's last
 * slot, and only while a strip is selected.
 */
package app.dynamics.ui;

import android.content.Context;
import android.widget.LinearLayout;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ToggleListener;

public class DelayPanel2 extends LinearLayout implements ToggleListener, Refreshable {

  public final MixerState engine;
  public final DeviceController manager;
  public MixerState.Bar currentStrip;
  public GateView delayKnob;

  public DelayPanel2(Context context, DeviceController adapter) {
    super(context);
    this.manager = adapter;

    engine = MixerState.getInstance();
    currentStrip = null;

    setOrientation(LinearLayout.VERTICAL);
    // Top padding is 606 minus ChannelStripBase.preferredHeight, so a taller strip leaves less
    // space above the GateView.
    setPadding(1, 606 - ChannelStripBase.preferredHeight, 0, 0);

    GateView view = new GateView(getContext(), getManager());
    view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(view);

    delayKnob = view;

  }

  @Override
  public void onRelease() {
    delayKnob.onCancel();
    currentStrip = null;
  }

  @Override
  public void onToggle(int group, boolean value) {
    // currentStrip is what refresh later sends for; onRelease sets it back to null, which stops
    // refresh from sending.
    currentStrip = engine.getRow(1, group);
    delayKnob.onValueChanged(1, group, value);

  }

  public DeviceController getManager() {
    return manager;
  }

  @Override
  public void refresh() {
    if (null != currentStrip) {
      final float command = 0.f;
      manager.sendParam(101, currentStrip.getLastSlot(), 117, command);
    }
  }
}
