/*
 * Runs the preset dropdown flow for a CompressorPanel. A pick updates the panel, stores the preset
 * id with setBlendMode, and sends it as parameter 31 with first argument 42, addressed by the
 * state's index count rather than its last slot.
 */
package app.dynamics.ui;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.SelectionList;
import app.ui.knob.ItemSelectionListener;

public class UserPresetClickListener2 implements View.OnClickListener {
  public final CompressorPanel owner;

      public UserPresetClickListener2(CompressorPanel owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // The context must implement Measurable, or this cast throws ClassCastException.
    final float scale = ((Measurable) owner.getContext()).measure();
    final SelectionList list = new SelectionList(owner.getContext(), scale, owner.getPresets(), owner.presetIndex, 10, 299, null);
    final DropdownPopup popup = new DropdownPopup(list, scale, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    list.setListener(new ItemSelectionListener() {
      @Override
      public void onItemSelected(int index) {
        owner.setPreset(index);

        MixerState.Bar bar = owner.state;
        if (bar != null) {
          DeviceController manager = owner.manager;
          // The id is read after setPreset, so it reflects the entry just picked; the popup is
          // then dismissed even without a state.
          int value = owner.getPresetId();
          bar.setBlendMode(value, owner);
          manager.sendParam(42, bar.getIndexCount(), 31, value);
        }

        popup.dismiss();
      }
    });

    popup.showAtScaledOffset(owner.presetButton, -8, 45, list.density);
  }
}
