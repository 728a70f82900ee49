/*
 * Reacts to changes on the editor's single channel strip by moving the main activity to another
 * page. For page 26, it first passes the matching strip from the group panel's scroller to that
 * scroller's edit callback, if one is set, and then shows the group page. For aux-range pages, it
 * opens the first or second pair in the meter panel and then shows the secondary page. Changes on
 * any other page are ignored.
 */
package app.mixer.edit;

import app.mixer.model.DeviceController;
import app.mixer.ui.views.ChannelStrip;
import app.effect.reverb.FxSectionView;
import app.mixer.ui.views.group.ChannelScroller;
import app.mixer.widget.ToggleImageButton;

import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;

public class EditStripListener extends ChannelStrip.StripChangeListener {
    public final StripEditPanel panel;

    public EditStripListener(StripEditPanel actualStripEdit) {
        this.panel = actualStripEdit;
    }

    @Override
    public void onStripChanged(ChannelStrip source,
            ToggleImageButton bypass,
            boolean editBypass) {
        if (source.getPage() == 26) {
            final MainActivity mainActivity = (MainActivity) panel.getContext();
            int track = source.getChannel();
            ChannelScroller scroller = mainActivity.groupPanel.channelScroller;
            ChannelStrip.ChannelStripCallback callback = scroller.editListener;
            if (callback != null) {
                ArrayList<ChannelStrip> strips = scroller.strips;
                // Channels are one-based, so channel n is list index n - 1; channel 1 selects the
                // first strip.
                callback.onStripSelected(strips.get(track - 1));
            }

            mainActivity.showPage(mainActivity.groupPanel,
                    mainActivity.groupPage);
        } else if (DeviceController.isAuxRange(source.getPage())) {
            final MainActivity mainActivity = (MainActivity) panel.getContext();
            int bus = source.getPage();
            FxSectionView fxPanel = mainActivity.meterPanel;
            // Buses 2 and 3 open the first pair and 4 and 5 the second; any other aux page
            // switches pages without changing the pair.
            if (bus == 2 || bus == 3) {
                fxPanel.showFirstPair(true);
            } else if (bus == 4 || bus == 5) {
                fxPanel.showSecondPair(true);
            }

            mainActivity.showPage(mainActivity.meterPanel, mainActivity.secondaryPage);
        }
    }
}
