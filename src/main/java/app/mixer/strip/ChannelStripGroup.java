/*
 * Builds a vertical panel with one ChannelStripView on top and a sideways-scrolling row of twelve
 * MiniStrip views below it, one for each page from 2 to 13. The selected channel reaches the panel
 * through onToggle, which stores the channel and its MixerState row, passes the channel to the
 * strip view, and rebinds every mini strip to its own page's cell on that channel. bind adds the
 * panel to the shared MixerState effectListeners and calls onChannelInfo once, which labels and
 * shows the strips; unbind removes it from that list. refresh sends one message for the selected
 * row's last slot and sends nothing while no channel is selected.
 */
package app.mixer.strip;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.MiniStrip;
import app.ui.knob.ToggleListener;
import app.mixer.widget.Scalable;
import app.mixer.widget.ViewFactory;

import com.daldevik.m20mixremote.R;

import java.util.ArrayList;
import java.util.Locale;

public class ChannelStripGroup extends LinearLayout implements Scalable,
        MixerState.ModelListener, Bindable, ToggleListener,
        Refreshable
{

    /** Mini strips list. */
    public ArrayList<MiniStrip> strips = new ArrayList<>();

    /** Manager. */
    public final DeviceController manager;

    /** Manager state. */
    public final MixerState engine;

    /** Channel. */
    public int channel;

    /** Track. */
    public MixerState.Bar track;

    /** Channel strip view. */
    public ChannelStripView channelStripView;

    /**
     * Wraps stripContainer so the row of 75-wide strips can scroll sideways; its height is fixed
     * at 500 to match each strip.
     */
    public HorizontalScrollView scrollView;

    /**
     * The horizontal row that addStrip appends to; the constructor creates it before the addStrip
     * calls because addStrip adds straight into it.
     */
    public LinearLayout stripContainer;


    public ChannelStripGroup(Context context, DeviceController manager)
    {
        super(context);

        this.manager = manager;
        // The same instance that MixerState.getInstance() gives ChannelStripView, so both views
        // read one shared state.
        this.engine = MixerState.getInstance();

        this.channel = 0;
        this.track = null;

        setOrientation(LinearLayout.VERTICAL);

        {
            Context context2 = getContext();
            DeviceController manager2 = getManager();
            this.channelStripView = new ChannelStripView(context2, manager2);
            int width = ChannelStripView.INITIAL_PRESET;
            // -1 is MATCH_PARENT, so the strip view spans the full width at a fixed height of 106.
            ViewGroup.LayoutParams layoutParams = new LayoutParams(-1, 106);
            this.channelStripView.setLayoutParams(layoutParams);
            addView(this.channelStripView);
        }

        {
            Context context2 = getContext();
            this.scrollView = new HorizontalScrollView(context2);
            this.scrollView.setHorizontalScrollBarEnabled(false);

            {
                Context context3 = getContext();
                this.stripContainer = new LinearLayout(context3);
                this.stripContainer.setOrientation(HORIZONTAL);

                // Strips start hidden and without text; only onChannelInfo, run from bind, shows
                // and labels them.
                addStrip( 2);//FX1
                addStrip( 3);//FX2
                addStrip( 4);//FX3
                addStrip( 5);//FX4
                addStrip( 6);//MIX1
                addStrip( 7);//MIX2
                addStrip( 8);//MIX3
                addStrip( 9);//MIX4
                addStrip(10);//MIX5
                addStrip(11);//MIX6
                addStrip(12);//MIX7
                addStrip(13);//MIX8

                // -2 is WRAP_CONTENT, so the row can grow wider than the scroll view and scroll;
                // FrameLayout params are used because HorizontalScrollView is a FrameLayout.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                this.stripContainer.setLayoutParams(layoutParams2);

                this.scrollView.addView(this.stripContainer);
            }

            int height = MiniStrip.NO_PAGE;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 500);
            this.scrollView.setLayoutParams(layoutParams);

            addView(this.scrollView);
        }
    }
    @Override
    public void applyScale(float ratio)
    {
        // Rebuilds the nine-patch background at the given ratio on each call.
        setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(),
                R.drawable.main_background, ratio));
    }
    @Override
    public void bind()
    {
        MixerState engine = this.engine;
        // Registers first, then labels and shows the strips by calling onChannelInfo directly with
        // the current channelListener value.
        engine.effectListeners.add(this);
        onChannelInfo(engine.channelListener);
    }
    @Override
    public void onRelease()
    {
        // Releases the strip view, then detaches each mini strip, and resets channel to 0 so that
        // the next onToggle for any nonzero channel is not skipped.
        this.channelStripView.onRelease();
        for (MiniStrip strip: this.strips)
            strip.detach();
        this.channel = 0;
        this.track = null;
    }
    @Override
    public void onToggle(int channel, boolean linked)
    {
        // A repeated toggle for the current channel returns here, so nothing is detached or
        // rebound.
        if (this.channel == channel)
            return;
        this.channel = channel;
        // Row 1 of MixerState for this channel, the same row ChannelStripView fetches; refresh
        // reads it as well.
        this.track = this.engine.getRow(1, channel);
        this.channelStripView.onToggle(channel, linked);
        for (MiniStrip miniStrip: this.strips)
        {
            // Page, background, thumb and colour are read before detach and written back after it,
            // so each strip ends with the same page and look and only its channel, link flag and
            // cell change.
            int page = miniStrip.getPage();
            int backgroundRes = MiniStrip.getFadersBackgroundResource();
            Bitmap faderThumb = miniStrip.getFader().getThumb();
            int identifierColor = miniStrip.getIdentifierColor();
            miniStrip.detach();
            miniStrip.page = page;
            miniStrip.channel = channel;
            miniStrip.linked = linked;
            miniStrip.backgroundRes = backgroundRes;
            miniStrip.setBackgroundResource(backgroundRes);
            miniStrip.thumbBitmap = faderThumb;
            miniStrip.fader.setThumb(faderThumb);
            miniStrip.identifierColor = identifierColor;
            miniStrip.channelText.setTextColor(identifierColor);
            miniStrip.channelLink = null;
            // Binds the strip to the cell at (page, channel, 0) and registers it as a listener;
            // for example, the FX1 strip (page 2) on channel 5 listens to cell (2, 5, 0).
            miniStrip.channelLink = MixerState.getInstance().getCell(
                    miniStrip.page, miniStrip.channel, 0);
            miniStrip.channelLink.addListener(miniStrip);
        }
    }

    /**
     * Creates, adds a mini strip with specified {@code page}.
     * @param page specified page for mini strip.
     * @return newly added mini strip.
     */
    public MiniStrip addStrip(int page)
    {
        // Uses the current channel, which is 0 during construction, together with the page's fader
        // thumb and identifier colour; the strip is added hidden to stripContainer and to strips
        // and then returned.
        Context context = getContext();
        DeviceController manager = getManager();
        int channel = this.channel;
        int backgroundRes = MiniStrip.getFadersBackgroundResource();
        Bitmap bitmap = ChannelStrip.getFaderThumbFor(page);
        int identifierColor = ChannelStrip.getChannelIdentifierColorRes(context, page);
        MiniStrip strip = new MiniStrip(context, manager, page, channel, false,
                backgroundRes, bitmap, identifierColor);
        strip.setVisibility(GONE);
        strip.setChannelText(null);
        int height = MiniStrip.NO_PAGE;
        // Each strip is 75 wide and 500 tall, the same height as the scroll view.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(75, 500);
        strip.setLayoutParams(layoutParams);
        this.stripContainer.addView(strip);
        strip.setOnMiniStripChangeListener(new MiniStrip.MiniStripListener());
        this.strips.add(strip);
        return strip;
    }
    @Override
    public void onChannelInfo(DeviceController.DeviceModel config)
    {
        // The label number is the page minus the start of its range, so page 3 gives FX2 and page
        // 13 gives MIX8; pages outside 2 to 13 are left unchanged.
        for (MiniStrip strip: this.strips)
        {
            int page = strip.getPage();
            if (page >= 2 && page <= 5)
            {
                String text = String.format(Locale.getDefault(), "FX%d", page - 1);
                strip.setVisibility(VISIBLE);
                strip.setChannelText(text);
            }
            else if (page >= 6 && page <= 13)
            {
                String text = String.format(Locale.getDefault(), "MIX%d", page - 5);
                strip.setVisibility(VISIBLE);
                strip.setChannelText(text);
            }
        }
    }
    @Override
    public void refresh()
    {
        MixerState.Bar track = this.track;
        if (track != null)
        {
            // Sends message 101 to the last slot of the selected row, with 120 and 0.0f as its
            // arguments.
            this.manager.sendParam(
                    101, track.getLastSlot(), 120, 0.0f);
        }
    }
    @Override
    public void unbind()
    {
        MixerState engine = this.engine;
        // Undoes only the registration made by bind; the strips keep their labels and visibility.
        engine.effectListeners.remove(this);
    }
    public DeviceController getManager()
    {
        return this.manager;
    }

}
