/*
 * Applies a fixed filter type to a CompressorView on click. If the view has a state, it then
 * records the type there and sends it as parameter 33 for the state's last slot.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class FilterTypeClickListener implements View.OnClickListener {
  public final CompressorView owner;
  public final int filterType;

  public FilterTypeClickListener(CompressorView owner, int filterType) {
    this.owner = owner;
    this.filterType = filterType;
  }

  @Override
  public void onClick(View view) {
    owner.setFilterType(filterType);
    MixerState.Bar bar = owner.state;
    if (bar != null) {
      DeviceController manager = owner.manager;
      // The value is read back from the view after setFilterType rather than taken from the
      // filterType field.
      int value = owner.getFilterType();
      bar.setWave(value, owner);
      manager.sendParam(3, bar.getLastSlot(), 33, value);
    }
  }
}
