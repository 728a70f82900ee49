/*
 * Base for settings pages. It stores the controller and a width with its half, calls computeLayout
 * and then builds the content. It also offers helpers that add full-width, centered text rows at a
 * given y. The three-argument constructor uses the shared layout width and calls buildContent
 * directly; the four-argument one takes a width and calls the overridable rebuild. These
 * overridable methods run inside the constructor, so subclass fields with initializers are not yet
 * assigned when they run.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.model.DeviceController;
import app.mixer.widget.Scalable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

@SuppressLint("RtlHardcoded")
public abstract class SettingsBasePanel
        extends RelativeLayout
        implements Scalable {

    public final DeviceController manager;
    public final int width;
    public final int halfWidth;

    public int rowOffset;

    static {
        // Forces ChannelStrip's static initialization
        LinearScaleAdapter adapter = ChannelStrip.FADER_RANGE;
    }

    /**
     * 34 * 24 gives 816, so halfWidth is 408 for pages built with this width.
     */
    public static int layoutWidth = 34 * 24, layoutHeight = 606;
    public static int margin = 15, padding = 15;

    public SettingsBasePanel(Context context, DeviceController manager, SettingsPanel.SettingsHost host) {
        super(context);
        this.manager = manager;

        this.width = SettingsBasePanel.layoutWidth;
        this.halfWidth = width / 2;

        // width and halfWidth are assigned before this point, so computeLayout and buildContent
        // can use them.
        computeLayout();
        buildContent();
    }

    public SettingsBasePanel(Context context, DeviceController manager, SettingsPanel.SettingsHost host, int width) {
        super(context);
        this.manager = manager;

        this.width = width;
        this.halfWidth = width / 2;

        computeLayout();
        // Subclasses override rebuild to add views before the content. The default version only
        // calls buildContent.
        rebuild();
    }

    public void rebuild() {
        buildContent();
    }

    public void computeLayout() {
        int half = width / 2;
        // For the default width, this gives 408 / 2 = 204.
        rowOffset = halfWidth / 2;
    }

    public abstract void buildContent();

    /**
     * Header rows use the accent color at 17 points, plain lines use white at 17 points and
     * captions use bold white at 15 points. Each row spans the full width and is centered.
     */
    public TextView addHeader(String text, int y) {
        TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 17f, ContextCompat.getColor(getContext(), R.color.settings_accent), width, -2, 0, y, text);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    public TextView addLine(String text, int y) {
        TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 17f, Color.WHITE, width, -2, 0, y, text);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    public TextView addCaption(String text, int y) {
        TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeueBold, Typeface.BOLD, 15f, Color.WHITE, width, -2, 0, y, text);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    public DeviceController getManager() {
        return manager;
    }

    @Override
    public void applyScale(float scale) {
        Resources res = getContext().getResources();
        NinePatchDrawable drawable = ViewFactory.createNinePatchDrawable(res, R.drawable.main_background, scale);
        setBackgroundDrawable(drawable);
    }

}
