/*
 * Opens a dropdown list of the player's device values next to the given button, sized by the
 * activity's measure() scale. Picking an item stores the index in the player and reads back the
 * resulting device. That device is recorded as the player data's mode and sent to the device
 * controller, and the popup is closed.
 */
package app.mixer.remote.multitrack;

import android.view.View;
import android.widget.Button;

import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class ListPopupClick
implements View.OnClickListener {
    public final PlayerView playerView;
    public final Button button;

    public ListPopupClick(PlayerView playerView, Button button) {
        this.playerView = playerView;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The context must implement Measurable or this cast throws.
        float scale = ((Measurable)this.playerView.getContext()).measure();
        SelectionList selectionList = new SelectionList(this.playerView.getContext(), scale, PlayerView.readDeviceValues(this.playerView), PlayerView.readDeviceIndex(this.playerView), 15, 191, null);
        // Declared final so the anonymous listener below can dismiss it.
        final DropdownPopup dropdownPopup = new DropdownPopup(selectionList, scale, -2, -2);
        selectionList.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int index) {
                PlayerView.applyDeviceIndex(ListPopupClick.this.playerView, index);
                PlayerView playerView = ListPopupClick.this.playerView;
                // Read after applyDeviceIndex so the value stored and sent matches the new
                // selection.
                int device = PlayerView.readCurrentDevice(playerView);
                playerView.playerData.setMode(device, playerView);
                playerView.getManager().sendParam(70, 0, 18, device);
                dropdownPopup.dismiss();
            }
        });
        dropdownPopup.showAtScaledOffset(this.button, -8, 45, selectionList.density);
    }
}
