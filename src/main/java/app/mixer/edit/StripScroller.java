/*
 * Shows a horizontally scrolling row of channel strips, one per channel from 1 to the channel
 * count, all on the same page. The constructor builds the strips and registers with the shared
 * mixer state for toggle, pair and model events. refreshStrip then sets each strip's visibility
 * from the page and channel ranges and reconfigures it. setPage moves every strip to a new page,
 * and setActive makes this scroller the device controller's session and sends the page's requests;
 * while inactive, refresh sends nothing. Link flags on odd channels merge a strip with its even
 * neighbour by hiding the neighbour.
 */
package app.mixer.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.mixer.widget.Activatable;
import app.mixer.widget.Scalable;
import app.mixer.widget.ViewFactory;

import com.daldevik.m20mixremote.R;

import java.util.ArrayList;

/**
 * Horizontally scrolling bank of channel strips
 */
public class StripScroller extends HorizontalScrollView implements Scalable,
        MixerState.ToggleListener, MixerState.PairListener,
        MixerState.ModelListener, Activatable, Refreshable {

    /**
     * Number of strips; strips holds channel n at index n - 1.
     */
    public final int channels;
    public final ChannelStrip.ChannelStripCallback editListener;
    public LinearLayout stripRow;
    public ArrayList<ChannelStrip> strips = new ArrayList<ChannelStrip>();
    public final int width;
    public final MixerState console;
    public final DeviceController manager;
    /**
     * The page shown by every strip; change it only through setPage so that pageState and the
     * strips follow.
     */
    public int page;
    /**
     * Per-page state looked up from the shared mixer state; when it is null, refresh sends no
     * requests.
     */
    public MixerState.ChannelStrip pageState;
    public boolean active = false;

    public StripScroller(Context context, DeviceController manager, int w, int page, int channels,
                         ChannelStrip.ChannelStripCallback editListener) {
        super(context);
        this.manager = manager;
        this.width = w;
        console = MixerState.getInstance();
        this.page = page;
        this.pageState = console.getTrackAt(page);
        this.channels = channels;
        this.editListener = editListener;
        setHorizontalScrollBarEnabled(false);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        stripRow = new LinearLayout(getContext());
        stripRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is width + 816 wide, the same width the edit panel gives the scroller, and each
        // strip below is 102 by 606.
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(width + 816, 606);
        stripRow.setLayoutParams(lp4);
        for (int i = 1; i <= channels; i++) {
            final ChannelStrip strip = createStrip(getContext(), getManager(), page, i);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(102, 606);
            strip.setLayoutParams(lp3);
            stripRow.addView(strip);
            strip.setOnStripChangeListener(new ChannelStripListener(this));
            strips.add(strip);
        }
        addView(stripRow);

        console.addToggleListener(this);
        console.extras.add(this);
        // Starts every strip with phones mode off.
        setPhonesMode(false);
        console.addPairListener(this);
        console.effectListeners.add(this);
        // Runs after the listeners are registered, so each strip's visibility, type and texts
        // reflect the current state from the start.
        refreshStrips();
    }

    public static ChannelStrip createStrip(Context context, final DeviceController manager, final int page,
                                           int channel) {
        MixerState data = MixerState.getInstance();
        // Channels 1 to 20 start as type 1 and higher channels as type 2; refreshStrip later
        // recomputes the type and moves linked strips to 2.
        int type = channel <= 20 ? 1 : 2;
        ChannelStrip strip = new ChannelStrip(
                context,
                manager,
                type,
                page,
                channel,
                false,
                false,
                ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(channel)),
                ChannelStrip.getFaderThumbFor(page),
                ContextCompat.getColor(context, R.color.strip_name),
                ChannelStrip.getChannelIdentifierColorRes(context, page),

                ChannelStrip.isPersonalMixable(channel),
                ChannelStrip.isNameEditable(page, channel, false),
                true, ChannelStrip.isNotAux(channel),
                ChannelStrip.isSendsAvailable(page, channel),
                ChannelStrip.isMuteAvailable(page, channel),
                false,
                DeviceController.isNone(channel));

        setStripTexts(strip);
        return strip;
    }

    /**
     * The name comes from the shared inputNames array indexed by channel number, and the channel
     * label also depends on whether the strip is linked.
     */
    public static void setStripTexts(ChannelStrip strip) {
        int channel = strip.getChannel();

        MixerState data = MixerState.getInstance();
        String name = data.inputNames[channel];
        boolean linked = strip.getLinked();
        strip.setNameText(name);
        strip.setChannelText(DeviceController.rangeLabel(channel, linked));
    }

    @Override
    public void onPair(int channel, int pairs) {
        updateStripTexts(channel);
    }

    public final void refreshStrips() {
        for (ChannelStrip strip : strips) {
            refreshStrip(strip);
        }
    }

    /**
     * Visibility rules: on a mono page every strip shows; on an input page tracks and FX show, and
     * other channels show unless they are in the DCA range; on an aux page tracks and bus channels
     * show; any other page hides every strip. A strip marked gone stays hidden in all cases.
     */
    public final void refreshStrip(final ChannelStrip strip) {
        int channel = strip.getChannel();

        boolean visible;

        if (DeviceController.isMono(page)) {
            if (DeviceController.isTrackRange(channel))
                DeviceController.isAvailable();
            visible = true;
        } else if (DeviceController.isInputRange(page)) {
            if (DeviceController.isTrackRange(channel)) {
                DeviceController.isAvailable();
                visible = true;
            } else if (DeviceController.isFxRange(channel)) {
                visible = true;
            } else {
                visible = !DeviceController.isDcaRange(channel);
            }
        } else if (DeviceController.isAuxRange(page)) {
            if (DeviceController.isTrackRange(channel)) {
                DeviceController.isAvailable();
                visible = true;
            } else {
                visible = DeviceController.isBusRange(channel);
            }
        } else {
            visible = false;
        }

        strip.setVisibility(visible && !strip.getGone() ? View.VISIBLE : View.GONE);

        // Type 2 covers channels above 20 and any linked strip; for example, linked channel 3
        // becomes type 2 while channel 4 stays type 1 but gone.
        int type = channel > 20 ? 2 : 1;
        if (strip.getLinked())
            type = 2;
        int stripPage = page;
        boolean linked = strip.getLinked();
        boolean hide = strip.getGone();

        strip.reconfigure(type, stripPage, channel, linked, hide,
                ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(channel)),
                ChannelStrip.getFaderThumbFor(page),
                ChannelStrip.getNameColorRes(getContext()),
                ChannelStrip.getChannelIdentifierColorRes(getContext(), page),

                ChannelStrip.isPersonalMixable(channel),
                ChannelStrip.isNameEditable(page, channel, strip.getLinked()),
                true, ChannelStrip.isNotAux(channel),
                ChannelStrip.isSendsAvailable(page, channel),
                ChannelStrip.isMuteAvailable(page, channel),
                false,
                DeviceController.isNone(channel));

        setStripTexts(strip);
    }

    @Override
    public void refresh() {
        // Sends the page's requests only while active and only when page state exists.
        if (active) {
            if (pageState != null)
                pageState.sendPageRequests(manager);
        }
    }

    public ChannelStrip getStrip(int channel) {
        // Channels are one-based, so valid input runs from 1 to channels.
        return strips.get(channel - 1);
    }

    public void updateStripTexts(int channel) {
        int[] trackIds = DeviceController.getTrackIds();
        int track1 = -1;
        for (int trak = 1; trak < trackIds.length; trak++) {
            if (trackIds[trak] == channel) {
                track1 = trackIds[1];
                break;
            }
        }
        if (track1 != -1) {
            setStripTexts(strips.get(track1 - 1));
            setStripTexts(strips.get(track1));
        }
    }

    public int getChannels() {
        return channels;
    }

    public DeviceController getManager() {
        return manager;
    }

    public int getPage() {
        return page;
    }

    @Override
    public void onChannelInfo(DeviceController.DeviceModel channelInfo) {
        // A new device model can change every range check, so all strips are refreshed.
        refreshStrips();
    }

    @Override
    public void applyScale(float density) {
        // The background nine-patch is rebuilt at the given density each time the scale changes.
        Drawable backPict = ViewFactory.createNinePatchDrawable(getContext().getResources(),
                R.drawable.main_background, density);
        setBackgroundDrawable(backPict);
    }

    @Override
    public void onFlag(int channel, boolean enabled) {
        // Only odd channels 1 to 19 (even zero-based indexes up to 18) can link. Linking channel n
        // marks strip n + 1 gone, and unlinking brings it back; for example, a flag on channel 3
        // links strip 3 and hides strip 4.
        int idx = channel - 1;
        if (!(idx % 2 == 0 && idx < 19))
            return;
        ChannelStrip strip = strips.get(idx);
        // A flag matching the current link state changes nothing.
        if (strip.getLinked() != enabled) {
            strip.setLinked(enabled);

            refreshStrip(strip);

            ChannelStrip strip2 = strips.get(idx + 1);
            strip2.setGone(enabled);

            refreshStrip(strip2);
        }
    }

    @Override
    public void setActive(boolean active) {
        // Acts only on a real change; activation makes this the controller's session and sends the
        // page's requests, while deactivation only clears the flag.
        if (active != this.active) {
            this.active = active;
            if (active) {
                manager.session = this;
                refresh();
            }
        }
    }

    public void setPage(int i) {
        // Re-selecting the current page is a no-op; otherwise the new page state is looked up, all
        // strips are refreshed, and requests go out if active.
        if (page == i) return;
        page = i;
        pageState = console.getTrackAt(page);

        refreshStrips();
        refresh();
    }

    public void setPhonesMode(boolean on) {
        // Applies the mode to every strip in the row.
        for (ChannelStrip strip : strips) {
            strip.setPhonesMode(on);
        }
    }
}
