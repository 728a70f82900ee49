/*
 * Fills a settings page with centered text rows at fixed vertical offsets, covering version,
 * support and legal information. buildContent runs from the base constructor, so the page is
 * complete as soon as it is constructed. The firmware text comes from the model, and the serial
 * row shows the model's display name only while the controller reports Online.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;

public class AboutPanel
        extends SettingsBasePanel {

    public AboutPanel(Context context, DeviceController manager, SettingsPanel.SettingsHost host) {
        super(context, manager, host);
    }

    @Override
    public void buildContent() {
        MixerState model = MixerState.getInstance();

        addCaption("Version", 33);
        addLine("Application Version:", 73);
        addHeader(ApplicationRcf.versionLabel, 98);
        addLine("Firmware Version:", 134);
        addHeader(model.getVersionText(getManager()), 159);

        addLine("Mixer Serial Number:", 195);
        // Any state other than Online shows "N/A" instead of the model's display name.
        addHeader(getManager().onlineState == DeviceController.OnlineState.Online ? model.displayName : "N/A", 220);

        addCaption("Support", 275);
        addLine("For Manuals, FAQs and firmware upgrade instructions please visit", 315);
        addHeader("http://support.example/manuals.html", 340);
        addLine("and go to the SUPPORT section.", 365);

        addCaption("Legal", 410);
        TextView legal = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 14f, Color.WHITE, width, -2, 0, 450, "Copyright (C) 2019 Sample Audio Company\nAll Rights Reserved");
        legal.setGravity(Gravity.CENTER);
        // Lifting the line limit lets the two-line legal text show in full.
        legal.setMaxLines(Integer.MAX_VALUE);
    }
}
