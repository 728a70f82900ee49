/*
 * Handles the phantom power toggle on a DelayPanel. Turning it off applies at once and refreshes;
 * turning it on opens a confirmation dialog, delivered through MainActivity under the tag
 * enable_phantom.
 */
package app.dynamics.ui;

import android.os.Bundle;
import android.view.View;

import app.mixer.model.DeviceController;
import com.daldevik.m20mixremote.views.MainActivity;

public class PhantomToggleClickListener    implements View.OnClickListener {
    public final DelayPanel owner;

    public PhantomToggleClickListener(DelayPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v) {
        DelayPanel delayPanel = this.owner;
        boolean enable = !delayPanel.phantomRow.toggle.checked;
        // This branch only shows the dialog and leaves the toggle unchanged; the dialog's OK
        // applies it.
        if (enable) {

            DelayPanel.PhantomConfirmDialog dialog = new DelayPanel.PhantomConfirmDialog();
            Bundle args = new Bundle();
            ChannelStripBase effectPanel = this.owner;
            // Names the channel through DeviceController.rangeLabel, using the panel's bus and
            // whether the console flags that bus.
            String format = String.format("Enable Phantom on Channel %s.\nAre you sure?", DeviceController.rangeLabel(effectPanel.bus, effectPanel.console.isFlagged(effectPanel.bus)));
            args.putString("message", format);
            dialog.setArguments(args);
            // The dialog keeps a reference to the panel so its confirmation acts on this panel.
            dialog.panel = delayPanel;
            ((MainActivity) this.owner.getContext()).deliver(dialog, "enable_phantom");
        } else {
            // enable is false in this branch, so this switches phantom off.
            delayPanel.setPhantom(enable);
            this.owner.refreshPhantom();
        }
    }
}
