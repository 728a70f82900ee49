/*
 * Base for settings pages drawn over two half-width background images. It passes the shared layout
 * width to the base constructor, so rebuild runs there and adds the left and right images before
 * the page content. applyScale then puts a scaled nine-patch background on each image instead of
 * on the panel.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import app.mixer.model.DeviceController;
import app.mixer.widget.ViewFactory;

import com.daldevik.m20mixremote.R;

@SuppressLint("RtlHardcoded")
public abstract class ImageBasePanel
        extends SettingsBasePanel {

    public ImageView leftImage;
    public ImageView rightImage;

    public ImageBasePanel(Context context, DeviceController manager, SettingsPanel.SettingsHost host) {
        super(context, manager, host, SettingsBasePanel.layoutWidth);
    }

    public final ImageView createImage(int x) {
        ImageView view = new ImageView(getContext());
        ViewFactory.placeInLayout(this, view, halfWidth, SettingsBasePanel.layoutHeight, x, 0);
        return view;
    }

    /**
     * The images are added before super.rebuild builds the content, so they come first in the
     * child order and are drawn beneath it.
     */
    @Override
    public void rebuild() {

        leftImage = createImage(0);
        rightImage = createImage(halfWidth);

        super.rebuild();
    }

    @Override
    public void applyScale(float scale) {
        Resources res = getContext().getResources();
        leftImage.setBackgroundDrawable(ViewFactory.createNinePatchDrawable(res, R.drawable.main_background, scale));
        rightImage.setBackgroundDrawable(ViewFactory.createNinePatchDrawable(res, R.drawable.main_background, scale));
    }

}
