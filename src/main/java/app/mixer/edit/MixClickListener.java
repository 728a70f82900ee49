/*
 * Clicking the MIX button opens a dropdown of the selectable mixes. The list comes from
 * getMixValues, which also rebuilds the panel's mix table, so getMixSelected, evaluated as the
 * next argument, reads fresh data. The preselected value is the current mix's code, not its array
 * index. Picking an item passes that code to setMix, which maps it back to an index, and then the
 * popup closes.
 */
package app.mixer.edit;

import android.view.View;
import android.view.WindowManager;

import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class MixClickListener implements View.OnClickListener {
    public final StripEditPanel panel;

    public MixClickListener(StripEditPanel actualReverbFragment) {
        this.panel = actualReverbFragment;
    }

    @Override
    public void onClick(View v) {
        final float density = ((Measurable) panel.getContext()).measure();
        SelectionList fxList = new SelectionList(panel.getContext(),
                density, panel.getMixValues(),
                panel.getMixSelected(), 15, 191, null);
        final DropdownPopup popup = new DropdownPopup(fxList, density,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        fxList.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int value) {
                panel.setMix(value);
                popup.dismiss();
            }
        });
        popup.showAtScaledOffset(panel.mixButton, 75, 9,
                fxList.density);
    }
}
