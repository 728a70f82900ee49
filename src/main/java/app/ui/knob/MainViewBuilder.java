/*
 * Builds the activity's whole main screen in one run: border, logo, connection indicator, MAIN LR
 * edit strip, seven page tabs, labels, eight page views, an LED and a hidden fader strip. All of
 * these are placed in a screenWidth x 748 layout, which is then scaled and inserted into the root
 * layout. After the views exist, the activity is registered in four mixer-model listener lists and
 * the model's current values are replayed into it. The run ends by showing the offline state. Each
 * view is stored in an activity field, which the click listeners later read.
 */
package app.ui.knob;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.effect.reverb.FxSectionView;
import app.mixer.edit.StripEditPanel;
import app.mixer.eq.SimpleStripPanel;
import app.mixer.meter.PageSelectorView;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.remote.channel.EditStripView;
import app.mixer.remote.multitrack.TabContainerView;
import app.mixer.widget.LedView;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.settings.SettingsPanel;
import app.ui.shows.ModeSwitcher;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

public class MainViewBuilder implements Runnable {
    public final MainActivity activity;

    public MainViewBuilder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity activity1 = activity;
        activity1.getClass();

        Log.d("buildMainView", "starting...");
        activity1.mainLayout = new RelativeLayout(activity1);
        // scaleOffset is a horizontal shift for the right-hand block: the edit strip and fader
        // strip sit at scaleOffset + 922, the LED at scaleOffset + 992, and each page view
        // receives it too.
        int s = activity1.scaleOffset;

        FrameBorderLayout border = new FrameBorderLayout(activity1, s);
        ViewFactory.placeInLayout(activity1.mainLayout, border, -2, -2, 0, 0);

        View logo = ViewFactory.addImageView(activity1.mainLayout, R.drawable.logo_2x, 80, 80, 10, 10);
        logo.setOnClickListener(new OpenMenuClickListener(activity1));

        int btnSize = 80;
        int marginRight = 10;
        int marginTop = 10;
        // The indicator is pinned to the top right. With an 80-wide button and a 10 margin, x is
        // screenWidth - 90; a width of 1280 gives x 1190.
        activity1.connectionIndicator = ToggleImageButton.createToggleImageButton(
                activity1.mainLayout,
                R.drawable.rcf_off,
                R.drawable.rcf_on,
                btnSize,
                btnSize,
                activity1.screenWidth - btnSize - marginRight,
                marginTop
        );

        // Clicks on the indicator are absorbed without any effect.
        activity1.connectionIndicator.setOnClickListener(new NoOpClickListener(activity1));
        activity1.connectionIndicator.setAlpha(64);

        int backgroundRes = ChannelStrip.getMainBackgroundResource();
        Bitmap faderThumb = ChannelStrip.getFaderThumbRed();
        int mainNameColor = ContextCompat.getColor(activity1, R.color.strip_main_name);
        int identifierColor = ContextCompat.getColor(activity1, R.color.strip_identifier);

        activity1.mixerModel.getClass();
        ChannelStrip channelStrip = new ChannelStrip(activity1, activity1.mixerConnection, 2, 0, 0, false, false, backgroundRes, faderThumb, mainNameColor, identifierColor, true, true, true, true, false, false, false, true);

        // The edit strip is 102 wide and 606 high at y 105. It becomes the activity's editStrip,
        // and its change listener switches between the mixer panel and the channel-strip page.
        ViewFactory.placeInLayout(activity1.mainLayout, channelStrip, 102, 606, activity1.scaleOffset + 922, 105);
        activity1.editStrip = channelStrip;
        channelStrip.setNameText("MAIN LR");
        activity1.editStrip.setOnStripChangeListener(new MainStripChangeListener(activity1));

        // The tab x positions advance alternately by 117 and 116, so the seventh tab (SYSTEM)
        // starts at leftMargin + 97 + 699 = leftMargin + 796.
        int offsetX = activity1.leftMargin + 97;
        activity1.mainPage = activity1.addPageButton("FADERS", offsetX, 131);
        activity1.mainPage.setOnClickListener(new MainButtonClickListener1(activity1));

        offsetX += 117;
        activity1.secondaryPage = activity1.addPageButton("EFFECTS", offsetX, 130);
        activity1.secondaryPage.setOnClickListener(new MainButtonClickListener2(activity1));

        offsetX += 116;
        activity1.groupPage = activity1.addPageButton("OUTPUTS", offsetX, 131);
        activity1.groupPage.setOnClickListener(new MainButtonClickListener3(activity1));

        offsetX += 117;
        activity1.sendsPage = activity1.addPageButton("PLAY/REC", offsetX, 130);
        activity1.sendsPage.setOnClickListener(new MainButtonClickListener4(activity1));

        offsetX += 116;
        activity1.routingPage = activity1.addPageButton("HOME", offsetX, 131);
        activity1.routingPage.setOnClickListener(new MainButtonClickListener5(activity1));

        offsetX += 117;
        // Tab fields and labels differ: the SHOW tab is stored in equalizerPage and the SYSTEM tab
        // in dynamicsPage, which SystemTabClickListener passes when it shows optionsPanel.
        activity1.equalizerPage = activity1.addPageButton("SHOW", offsetX, 130);
        activity1.equalizerPage.setOnClickListener(new MainActivityClickListener(activity1));

        offsetX += 116;
        activity1.dynamicsPage = activity1.addPageButton("SYSTEM", offsetX, 131);
        activity1.dynamicsPage.setOnClickListener(new SystemTabClickListener(activity1));

        activity1.pageButtons.add(activity1.editStrip.getEditButton());

        int textColor = ContextCompat.getColor(activity1, R.color.label_big_accent);

        activity1.labelText = ViewFactory.addTextViewInLayout(activity1.mainLayout, ApplicationRcf.helveticaNeueBold, 1, 13.0f, textColor, 90, 21, 110, 20, null);
        activity1.channelNameView = activity1.createLabel(210);
        activity1.statusLabel = activity1.createLabel(516);

        DeviceController manager = activity1.mixerConnection;
        int xFaders = activity1.scaleOffset;
        // Each of the eight page views gets the shared connection and scaleOffset and is
        // registered through addPageView; SystemTabClickListener shows optionsPanel, and
        // MainStripChangeListener shows channelStrip.
        StripEditPanel editPanel = new StripEditPanel(activity1, manager, xFaders);
        activity1.mixerPanel = editPanel;
        activity1.addPageView(editPanel);

        DeviceController manager2 = activity1.mixerConnection;
        int xFx = activity1.scaleOffset;
        FxSectionView fxView = new FxSectionView(activity1, manager2, xFx);
        activity1.meterPanel = fxView;
        activity1.addPageView(fxView);

        DeviceController manager3 = activity1.mixerConnection;
        int xEdit = activity1.scaleOffset;
        EditStripView editStrip = new EditStripView(activity1, manager3, xEdit);
        activity1.groupPanel = editStrip;
        activity1.addPageView(editStrip);

        DeviceController manager4 = activity1.mixerConnection;
        int xTabs = activity1.scaleOffset;
        TabContainerView tabContainer = new TabContainerView(activity1, manager4, xTabs);
        activity1.sendsPanel = tabContainer;
        activity1.addPageView(tabContainer);

        DeviceController manager5 = activity1.mixerConnection;
        int xRouting = activity1.scaleOffset;
        PageSelectorView pageSelector = new PageSelectorView(activity1, manager5, xRouting);
        activity1.routingPanel = pageSelector;
        activity1.addPageView(pageSelector);

        DeviceController manager6 = activity1.mixerConnection;
        int xShows = activity1.scaleOffset;
        activity1.effectsPanel = new ModeSwitcher(activity1, manager6, xShows);
        activity1.addPageView(activity1.effectsPanel);

        DeviceController manager7 = activity1.mixerConnection;
        int xSettings = activity1.scaleOffset;
        activity1.optionsPanel = new SettingsPanel(activity1, manager7, xSettings, activity1);
        activity1.addPageView(activity1.optionsPanel);

        DeviceController manager8 = activity1.mixerConnection;
        int xStripPanel = activity1.scaleOffset;
        activity1.channelStrip = new SimpleStripPanel(activity1, manager8, xStripPanel);
        activity1.addPageView(activity1.channelStrip);

        activity1.toggleButton = new LedView(activity1);
        RelativeLayout mainLayout = activity1.mainLayout;
        View ledView = activity1.toggleButton;
        int defaultState = LedView.DEFAULT_STATE;
        ViewFactory.placeInLayout(mainLayout, ledView, 20, 20, activity1.scaleOffset + 992, 70);

        // The FaderStripView constructor calls bind, so this strip follows the mixer model even
        // while it is invisible.
        activity1.touchOverlay = new FaderStripView(activity1, activity1.mixerConnection);
        ViewFactory.placeInLayout(
                activity1.mainLayout,
                activity1.touchOverlay,
                FaderStripView.LEFT_X,
                FaderStripView.TOP_Y,
                activity1.scaleOffset + 922,
                99
        );
        // The overlay keeps its place in the layout without drawing.
        activity1.touchOverlay.setVisibility(View.INVISIBLE);

        // Sizes are given in unscaled units; the whole tree is scaled by the activity's scale only
        // after every child has been placed.
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(activity1.screenWidth, 748);
        // The 748-high root is centred in its parent.
        rootLp.gravity = Gravity.CENTER;
        activity1.mainLayout.setLayoutParams(rootLp);
        ViewFactory.scaleViewTree(activity1.mainLayout, activity1.scale, true);
        // Index 0 puts the main layout first among the root's children, so any later children draw
        // over it.
        activity1.rootLayout.addView(activity1.mainLayout, 0);

        // Each listener registration is followed by replaying the model's current values into the
        // activity, so its views start in step without waiting for a change event.
        MixerState mixerState = activity1.mixerModel;
        mixerState.trackListeners.add(activity1);
        activity1.onChannelNamed(mixerState.comment2);
        activity1.onChannelSet(mixerState.cursorX);
        activity1.onChannelPairNamed(mixerState.bankIndex2, mixerState.caption);
        activity1.onChannelFlag(mixerState.initialized);

        // Connection and group state are replayed right after the activity is registered for
        // changes.
        MixerState mixerState2 = activity1.mixerModel;
        mixerState2.changeListeners.add(activity1);
        activity1.onConnectionChanged(mixerState2.sourceLink);
        activity1.onGroupInfo(mixerState2.bankLink);

        MixerState mixerState3 = activity1.mixerModel;
        mixerState3.effectListeners.add(activity1);
        activity1.onChannelInfo(mixerState3.channelListener);
        activity1.mixerModel.objectCache.add(activity1);
        activity1.clearLabelText();
        activity1.clearLabelText();
        activity1.clearLabelText();
        activity1.clearLabelText();
        Log.d("buildMainView", "done.");
        // Runs after all registrations and replays, so the screen starts in its offline look.
        activity1.showOfflineState();
    }
}
