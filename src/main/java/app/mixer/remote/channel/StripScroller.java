/*
 * Shows a horizontal row of ten channel strips, channels 1 to 10 on page 26, and keeps them in
 * step with MixerState. Construction builds the strips hidden, registers for link and channel-info
 * events, and then runs onChannelInfo so each strip is restyled and shown unless marked gone. A
 * link toggle marks the odd-numbered strip of a pair as linked and its right partner as gone.
 * refreshStrip turns those flags into visibility, channel count and labels. Taps on a strip reach
 * the edit callback through StripStateForwarder, and refresh asks the page renderer for data only
 * while active.
 */
package app.mixer.remote.channel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Activatable;
import app.ui.knob.ChannelStrip;

import androidx.core.content.ContextCompat;

import app.mixer.Preset;
import app.mixer.Refreshable;

import com.daldevik.m20mixremote.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Horizontal scroller of channel strips. Strip changes are forwarded to the
 * strip callback given at construction.
 */
public class StripScroller extends HorizontalScrollView implements MixerState.ToggleListener2, MixerState.ModelListener, Activatable, Refreshable {

    public final DeviceController manager;
    public final ChannelStrip.ChannelStripCallback editListener;
    public final MixerState mixer;
    public final int width;
    /**
     * Number of strips built; it also limits which link events onBandToggled accepts.
     */
    public final int channels;

    /**
     * Strips in channel order: index i holds channel i + 1.
     */
    public ArrayList<ChannelStrip> strips = new ArrayList<ChannelStrip>();
    /**
     * Renderer for page 26; refresh sends its page requests through the manager.
     */
    public MixerState.ChannelStrip renderer;
    public LinearLayout container;
    /**
     * Used as the page of every strip and in their styling; set to 26 here.
     */
    public int firstChannel;
    public boolean active = false;

    public StripScroller(android.content.Context ctx, DeviceController manager, int width, ChannelStrip.ChannelStripCallback editListener) {
      super(ctx);

        this.manager = manager;
        this.width = width;
        mixer = MixerState.getInstance();
        firstChannel = 26;
        renderer = mixer.getTrackAt(26);
        channels = 10;
        this.editListener = editListener;

        setHorizontalScrollBarEnabled(false);
        setDescendantFocusability(131072);
        setFocusable(true);
        setFocusableInTouchMode(true);

        container = new LinearLayout(getContext());
        container.setOrientation(0);
      FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width + 816,606);
        container.setLayoutParams(fp);

        // Channels are numbered from 1, so the strips hold channels 1 to 10, each 102 by 606
        // pixels.
        for (int i = 1; i <= channels; i++) {
            ChannelStrip strip = createStrip(getContext(), getManager(), firstChannel, i);
            strip.setLayoutParams(new LinearLayout.LayoutParams(102, 606));
            container.addView(strip);
            // Each strip reports its changes through StripStateForwarder to editListener.
            strip.setOnStripChangeListener(new StripStateForwarder(this));
            strips.add(strip);
        }

        addView(container);
        // After registering, the current model is applied at once so the strips leave their
        // initial GONE state.
        mixer.addRecordListener(this);
        mixer.effectListeners.add(this);
        onChannelInfo(mixer.channelListener);
    }

    /**
     * Builds an unlinked one-channel strip styled for the page and channel and returns it GONE.
     * Callers show it directly or through refreshStrip.
     */
    public static ChannelStrip createStrip(android.content.Context ctx, DeviceController manager, int page, int channel) {
        MixerState mixerState = MixerState.getInstance();
        int bg = ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(channel));
        Bitmap thumb = ChannelStrip.getFaderThumbGrey();
        int nameColor = ContextCompat.getColor(ctx, R.color.strip_name);
        int idColor = ChannelStrip.getChannelIdentifierColorRes(ctx, page);
        boolean personal = ChannelStrip.isPersonalMixable(channel);
        boolean editable = ChannelStrip.isNameEditable(page, channel, false);
        boolean aux = ChannelStrip.isNotAux(channel);
        boolean sends = ChannelStrip.isSendsAvailable(page, channel);
        boolean muteAvailable = ChannelStrip.isMuteAvailable(page, channel);
        mixerState.getClass();
        ChannelStrip strip = new ChannelStrip(ctx, manager, 1, page, channel, false, false, bg, thumb, nameColor, idColor, personal, editable, true, aux, sends, muteAvailable, false, false);
        strip.setVisibility(View.GONE);
        return strip;
    }

    /**
     * Sets the name from MixerState.channelNames at the strip's channel index, so the channel must
     * be a valid index there. A linked strip gets a pair label, built from 3 and 4 for channel 3.
     */
    public static void setStripTexts(ChannelStrip strip) {
        int channel = strip.getChannel();
        boolean linked = strip.getLinked();
        String[] names = MixerState.getInstance().channelNames;
        Preset[] effectTypes = DeviceController.effectTypes;
        MixerState inst = MixerState.getInstance();
        DeviceController.DeviceModel model = inst.channelListener;

        strip.setNameText(names[channel]);
        int chanNum = channel - 0;
        strip.setChannelText(linked ? String.format("%s-%s", DeviceController.twoDigits(chanNum), DeviceController.twoDigits(chanNum + 1)) : DeviceController.twoDigits(chanNum));
    }

    /**
     * Re-applies the strip's own gone and link flags. A gone strip is hidden and its tag view,
     * when set, shown in its place. The strip is then reconfigured with 2 channels if linked or 1
     * if not, on page firstChannel, and relabelled.
     */
    public final void refreshStrip(ChannelStrip strip) {
        int channel = strip.getChannel();
        Preset[] effectTypes = DeviceController.effectTypes;
        if (firstChannel != 15) {
            DeviceController.DeviceModel model = MixerState.getInstance().channelListener;
        }

        boolean visible = !strip.getGone();
        View tag = (View) strip.getTag();
        strip.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (tag != null) {
            tag.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        int numberOfChannels = strip.getLinked() ? 2 : 1;
        int page = firstChannel;
        boolean linked = strip.getLinked();
        boolean gone = strip.getGone();
        int bg = ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(channel));
        Bitmap thumb = ChannelStrip.getFaderThumbGrey();
        int nameColor = ChannelStrip.getNameColorRes(getContext());
        int idColor = ChannelStrip.getChannelIdentifierColorRes(getContext(), firstChannel);
        boolean personal = ChannelStrip.isPersonalMixable(channel);
        boolean editable = ChannelStrip.isNameEditable(firstChannel, channel, strip.getLinked());
        boolean aux = ChannelStrip.isNotAux(channel);
        boolean sends = ChannelStrip.isSendsAvailable(firstChannel, channel);
        boolean muteAvailable = ChannelStrip.isMuteAvailable(firstChannel, channel);
        mixer.getClass();
        strip.reconfigure(numberOfChannels, page, channel, linked, gone, bg, thumb, nameColor, idColor, personal, editable, true, aux, sends, muteAvailable, false, false);
        setStripTexts(strip);
    }

    /**
     * Takes a 1-based channel number: getStrip(1) returns index 0, while 0 or a number above
     * channels throws IndexOutOfBoundsException.
     */
    public ChannelStrip getStrip(int i) {
        return strips.get(i - 1);
    }

    @Override
    public void refresh() {
        // Sends page requests only while active and when a renderer exists.
        if (active && renderer != null) {
            renderer.sendPageRequests(manager);
        }
    }

    public int getChannels() {
        return channels;
    }

    public DeviceController getManager() {
        return manager;
    }

    @Override
    public void onChannelInfo(DeviceController.DeviceModel model) {
        // The model argument is not read; every strip is refreshed from its own flags and the
        // shared name table.
        Iterator<ChannelStrip> it = strips.iterator();
        while (it.hasNext()) {
            refreshStrip(it.next());
        }
    }

    @Override
    public void onBandToggled(int previousChannel, boolean linked) {
        // Converts to a 0-based index and accepts only the left strip of a pair. With 10 strips
        // the accepted indexes are 0, 2, 4, 6 and 8, which are channels 1, 3, 5, 7 and 9. Example:
        // (3, true) on an unlinked strip 3 links it and marks strip 4 gone, and both are
        // refreshed; channel 10 is ignored.
        int channel = previousChannel - 1;
        if (channel % 2 == 0 && channel < channels - 1) {
            ChannelStrip strip = strips.get(channel);
            if (strip.getLinked() != linked) {
                strip.setLinked(linked);
                refreshStrip(strip);
                ChannelStrip next = strips.get(channel + 1);
                next.setGone(linked);
                refreshStrip(next);
            }
        }
    }

    @Override
    public void setActive(boolean active) {
        // Repeated calls with the same value do nothing. Activating makes this scroller the
        // manager's session and refreshes; deactivating only clears the flag.
        if (active != this.active) {
            this.active = active;
            if (active) {
                manager.session = this;
                refresh();
            }
        }
    }
}
