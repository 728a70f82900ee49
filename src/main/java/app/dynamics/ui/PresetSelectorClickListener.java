/*
 * Opens a dropdown of the CompressorView's presets under its preset button and applies the one
 * picked. On selection it updates the view, stores the preset id in the view's state with setStep,
 * and sends it as parameter 31 for the state's last slot; without a state, only the view changes.
 */
package app.dynamics.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.SelectionList;
import app.ui.knob.ItemSelectionListener;

public class PresetSelectorClickListener implements View.OnClickListener {
  public final CompressorView owner;

  public PresetSelectorClickListener(CompressorView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    final Context context = owner.getContext();
    // The context must implement Measurable; any other context makes this cast throw
    // ClassCastException.
    final float scale = ((Measurable) owner.getContext())
        .measure();

    final SelectionList list = new SelectionList(context, scale, owner.getPresets(), owner.presetIndex, 10, 299, null);

    DropdownPopup popup = new DropdownPopup(list, scale, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    list.setListener(new ItemSelectionListener() {
      @Override
      public void onItemSelected(int index) {
        owner.setPreset(index);

        MixerState.Bar bar = owner.state;
        if (bar != null) {
          DeviceController manager = owner.manager;
          // The id is read after setPreset, so it belongs to the newly chosen entry.
          int value = owner.getPresetId();
          bar.setStep(value, owner);
          manager.sendParam(3, bar.getLastSlot(), 31, value);
        }
        // The popup closes whether or not a state is attached.
        popup.dismiss();
      }
    });


    popup.showAtScaledOffset(owner.presetButton, -8, 45, list.density);

  }
}
