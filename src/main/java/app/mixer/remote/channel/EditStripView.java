/*
 * Shows channel strips in two states that share one area. In the overview, the ATTACH toggle and a
 * scrolling row of strips are visible. In the edit state, one strip's edit panel and the
 * left/right arrows cover the same area. Selecting a strip (onStripSelected or selectChannel)
 * stores it in editStrip, hands it to the edit panel and switches to the edit state. The arrow
 * steps move editStrip to a neighbouring strip that is editable and shown, and a control change
 * returns to the overview and sends the main activity to the mixer page for that strip's channel.
 * The active flag set from outside is passed only to whichever panel is showing.
 */
package app.mixer.remote.channel;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.ControlListener;
import app.mixer.widget.Activatable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

public class EditStripView
extends RelativeLayout
implements Activatable, ChannelStrip.ChannelStripCallback, ControlListener {
    /**
     * Strip currently shown in the edit panel; null before any selection and after
     * onControlChanged, in which case the previous/next searches return null and nothing moves.
     */
    public ChannelStrip editStrip = null;
    /**
     * Last value passed to setActive; updateActiveState combines it with the edit panel's
     * visibility.
     */
    public boolean active = false;
    public StripPanel editPanel;
    public RelativeLayout attachContainer;
    public ToggleButton attachButton;
    public StripScroller stripPanel;
    public ChannelStrip stripView;
    public ImageButton leftButton;
    public ImageButton rightButton;
    /**
     * Holds the width argument, which the constructor adds to every layout size; e.g. 200 makes
     * this view's children 1224 by 650 and the scroller 1016 wide.
     */
    public final int channelCount;
    public final DeviceController manager;
    public final MixerState engine;


    public EditStripView(Context context, DeviceController deviceController, int width) {
        super(context);
        this.manager = deviceController;
        this.channelCount = width;
        this.engine = MixerState.getInstance();
        this.attachContainer = new RelativeLayout(this.getContext());
        this.attachButton = ToggleButton.createToggleButton(this.attachContainer, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12.0f, -1, 89, 48, 6, 483, "ATTACH");
        this.attachButton.setOnClickListener(new LinkToggleListener(this));
        // The scroller gets this view as its callback target and fills the area right of the tabs,
        // 816 + width wide from x 103.
        this.stripPanel = new StripScroller(this.getContext(), this.getManager(), width, this);
        ViewFactory.placeInLayout(this.attachContainer, this.stripPanel, 816 + width, 606, 103, 7);
        // A separate strip placed at x 922 and 102 wide, so it ends at 1024; it is created
        // invisible.
        this.stripView = new ChannelStrip(this.getContext(), this.getManager(), 2, 15, 0, false, false, ChannelStrip.getMainBackgroundResource(), ChannelStrip.getFaderThumbGrey(), ChannelStrip.getMainNameColorRes(this.getContext()), ChannelStrip.getIdentifierColorRes(this.getContext()), true, false, true, true, false, false, false, true);
        this.stripView.setOnStripChangeListener(new NoopStripListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(102, 606);
        layoutParams.leftMargin = 922;
        layoutParams.topMargin = 7;
        this.stripView.setLayoutParams(layoutParams);
        this.stripView.setVisibility(View.INVISIBLE);
        this.addView(this.stripView);
        this.leftButton = ViewFactory.addImageButton(this, R.drawable.button_left, -1, 80, 80, 9, 562);
        this.leftButton.setOnClickListener(new PrevPageListener(this));
        this.leftButton.setVisibility(View.INVISIBLE);
        this.rightButton = ViewFactory.addImageButton(this, R.drawable.button_right, -1, 80, 80, 935 + width, 562);
        this.rightButton.setOnClickListener(new NextPageListener(this));
        this.rightButton.setVisibility(View.INVISIBLE);
        // Added after the arrows and before attachContainer, which is therefore drawn above it;
        // setEditViewActive keeps exactly one of the two visible.
        this.editPanel = new StripPanel(this.getContext(), this.getManager(), width, this);
        // The edit panel covers the same width + 1024 by 650 area as attachContainer.
        layoutParams = new RelativeLayout.LayoutParams(width + 1024, 650);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        this.editPanel.setLayoutParams(layoutParams);
        this.editPanel.setVisibility(View.INVISIBLE);
        this.addView(this.editPanel);
        this.attachContainer.setLayoutParams(new RelativeLayout.LayoutParams(width + 1024, 650));
        this.addView(this.attachContainer);
    }

    /**
     * Moves editing to the nearest lower-numbered strip that is editable and visible; when none
     * exists, editStrip and the panels stay as they were.
     */
    public static void showPreviousStrip(EditStripView editStripView) {
        ChannelStrip previousEditStrip = editStripView.getPreviousEditStrip();
        if (previousEditStrip != null) {
            editStripView.editStrip = previousEditStrip;
            editStripView.editPanel.setEditStrip(previousEditStrip);
            editStripView.setEditViewActive(true);
        }
    }

    /**
     * Same as showPreviousStrip but moving to the nearest higher-numbered qualifying strip.
     */
    public static void showNextStrip(EditStripView editStripView) {
        ChannelStrip nextEditStrip = editStripView.getNextEditStrip();
        if (nextEditStrip != null) {
            editStripView.editStrip = nextEditStrip;
            editStripView.editPanel.setEditStrip(nextEditStrip);
            editStripView.setEditViewActive(true);
        }
    }

    /**
     * Scans channels above the current one up to a fixed limit of 10, skipping strips whose
     * editVisible flag is off or that are not VISIBLE; e.g. editing 3 with 4 hidden and 5 shown
     * returns 5.
     */
    private ChannelStrip getNextEditStrip() {
        if (this.editStrip == null) {
            return null;
        }
        int channel = this.editStrip.getChannel();
        while (++channel <= 10) {
            ChannelStrip channelStrip = this.stripPanel.getStrip(channel);
            if (!channelStrip.editVisible || channelStrip.getVisibility() != View.VISIBLE) continue;
            return channelStrip;
        }
        return null;
    }

    /**
     * Mirror of getNextEditStrip, scanning downwards and stopping after channel 1.
     */
    private ChannelStrip getPreviousEditStrip() {
        if (this.editStrip == null) {
            return null;
        }
        int channel = this.editStrip.getChannel();
        while (--channel >= 1) {
            ChannelStrip channelStrip = this.stripPanel.getStrip(channel);
            if (!channelStrip.editVisible || channelStrip.getVisibility() != View.VISIBLE) continue;
            return this.stripPanel.getStrip(channel);
        }
        return null;
    }

    /**
     * Editing shows the edit panel and both arrows and hides attachContainer; otherwise the
     * reverse. updateActiveState must run last because it reads the new panel visibility.
     */
    private void setEditViewActive(boolean editing) {
        this.attachContainer.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
        this.editPanel.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
        this.leftButton.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
        this.rightButton.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
        this.updateActiveState();
    }

    /**
     * Must be called after any change to active or to panel visibility; with active false both
     * panels are deactivated.
     */
    public final void updateActiveState() {
        // only the visible one of the two panels receives the active state
        this.editPanel.setActive(this.active && this.editPanel.getVisibility() == View.VISIBLE);
        this.stripPanel.setActive(this.active && this.editPanel.getVisibility() != View.VISIBLE);
    }

    /**
     * Leaves the edit state, clearing editStrip first, then selects this strip's channel in the
     * main activity's mixer panel and shows that page. The context must be the MainActivity, or
     * the cast throws.
     */
    @Override
    public void onControlChanged(ChannelStrip channelStrip) {
        this.editStrip = null;
        this.setEditViewActive(false);
        MainActivity mainActivity = (MainActivity)this.getContext();
        mainActivity.mixerPanel.onMixSelected(channelStrip.getChannel());
        mainActivity.showPage(mainActivity.mixerPanel, mainActivity.mainPage);
    }

    /**
     * Strip callback that enters the edit state for the tapped strip.
     */
    @Override
    public void onStripSelected(ChannelStrip channelStrip) {
        this.editStrip = channelStrip;
        this.editPanel.setEditStrip(this.editStrip);
        this.setEditViewActive(true);
    }

    /**
     * Channels are numbered from 1 and stored at channel - 1. Returns false, leaving the view
     * unchanged, when channel is out of range or the strip is not editable and shown.
     */
    public boolean selectChannel(int channel) {
        if ((channel < 1) || (channel > this.stripPanel.channels)) {
            return false;
        }
        ChannelStrip channelStrip = this.stripPanel.strips.get(channel - 1);
        if (channelStrip.editVisible && channelStrip.getVisibility() == View.VISIBLE) {
            this.editStrip = channelStrip;
            this.editPanel.setEditStrip(this.editStrip);
            this.setEditViewActive(true);
            return true;
        }
        return false;
    }

    /**
     * When the removed channel is the one being edited, editing moves to the nearest lower
     * editable strip; if none is found, editStrip still refers to the removed channel's strip.
     */
    public void onChannelRemoved(int channel) {
        if (this.editStrip != null && channel == this.editStrip.getChannel()) {
            ChannelStrip channelStrip = this.getPreviousEditStrip();
            if (channelStrip != null) {
                this.editStrip = channelStrip;
                this.editPanel.setEditStrip(this.editStrip);
                this.setEditViewActive(true);
            }
        }
    }

    public DeviceController getManager() {
        return this.manager;
    }

    /**
     * Acts only on a real change, so repeated calls don't re-push the state to the panels.
     */
    @Override
    public void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            this.updateActiveState();
        }
    }

}
