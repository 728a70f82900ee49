/*
 * Clicking the FX button opens a dropdown of the effect labels with the current effect index
 * preselected. Picking an item calls setFx on the panel with that index, which switches the panel
 * to the effect's strip page, and then closes the popup.
 */
package app.mixer.edit;

import android.view.View;
import android.view.WindowManager;

import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class FxClickListener implements View.OnClickListener {
    public final StripEditPanel panel;

    public FxClickListener(StripEditPanel actualReverbFragment) {
        this.panel = actualReverbFragment;
    }

    @Override
    public void onClick(View v) {
        final float density = ((Measurable) panel.getContext()).measure();
        SelectionList fxList = new SelectionList(panel.getContext(), density, panel.getFxValues(),
                panel.fxIndex, 15, 191, null);
        final DropdownPopup popup = new DropdownPopup(fxList, density,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The listener is set after the popup is built because it must dismiss that popup once a
        // value is picked.
        fxList.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int value) {
                panel.setFx(value);
                popup.dismiss();
            }
        });
        popup.showAtScaledOffset(panel.fxButton, 75, 9, fxList.density);
    }
}
