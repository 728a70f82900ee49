/*
 * Builds a fixed-pixel page of level meters: a top row of 20 input strips and, below it, sections
 * of four stereo meters, four strips, a left/right pair and ten strips, each with a gray divider
 * and a centred gray title under it. Every meter goes to the MixerState singleton through
 * attachEntry with a group, id and part. Every number label is registered through
 * attachBoolListener with an ActiveStateListener. All positions are absolute margins worked out
 * from the static constants in the constructor, and the helpers only create and place views.
 */
package app.mixer.meter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;
import app.mixer.widget.MeterView;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

public class MeterBankView extends RelativeLayout {
    public static int HEIGHT = 606;
    public static int LEFT_MARGIN = 8 + 15;
    public static int ROW_SPACING = LEFT_MARGIN + 17;
    /**
     * With LEFT_MARGIN 23 and ROW_SPACING 40 this is 23 + 760 = 783. These non-final values are
     * computed once at class initialisation, so assigning LEFT_MARGIN or ROW_SPACING later does
     * not update them.
     */
    public static int CONTENT_WIDTH = LEFT_MARGIN + (ROW_SPACING * 19);
    public static int ROW_Y = 3;
    public static int SECTION_Y = (80 + ROW_Y) + 228;
    public static final int TEXT_HEIGHT = 36;

    /**
     * Recolours one strip's number label from a boolean pushed by MixerState: red while true,
     * colour 0 (transparent) while false.
     */
    public class ActiveStateListener implements MixerState.BoolListener2 {
        public final TextView label;

        public ActiveStateListener(TextView textView) {
            this.label = textView;
        }

        @Override
        public void onBool(boolean z) {
            this.label.setBackgroundColor(z ? Color.RED : 0);
        }
    }

    public MeterBankView(Context context, DeviceController manager) {
        super(context);
        this.manager = manager;
        this.engine = MixerState.getInstance();
        // reading the field makes sure ChannelStrip is initialised
        LinearScaleAdapter range = ChannelStrip.FADER_RANGE;
        // Centres the content in the 816-px page: (816 - 783) / 2 = 16 with integer division.
        this.contentLeft = (816 - CONTENT_WIDTH) / 2;
        int leftX = this.contentLeft;
        int rowY = ROW_Y;
        addDivider((ROW_SPACING*19) +LEFT_MARGIN, leftX, rowY);
        int channelX = leftX;
        int channelNumber = 0;
        // Twenty strips 40 px apart at x = 16, 56, ..., 776. Meter and label are both keyed to
        // group 1 with ids 1 to 20, and the label shows the id as two digits, e.g. 7 gives "07".
        while (channelNumber < 20) {
            int number = channelNumber + 1;
            addChannelStrip(channelX, rowY, 1, number, 0, 1, number, String.format(Locale.getDefault(), "%02d", Integer.valueOf(number)));
            channelX += ROW_SPACING;
            channelNumber = number;
        }

        // Title left edge: (783 - 66) / 2 + 16 = 374.
        addSectionTitle(((ROW_SPACING * 19) + LEFT_MARGIN - 66) / 2 + leftX, rowY, "INPUTS");
        int auxLeftX = this.contentLeft;
        int auxRowY = SECTION_Y;
        addDivider((ROW_SPACING*3) + LEFT_MARGIN, auxLeftX, auxRowY);
        int auxIndex = auxLeftX;
        int channel = 0;
        // Group 1 ids 21 to 24 each get two meters with orientation 2, at x+2 and x+12, reading
        // parts 0 and 1. The label text stays 01 to 04.
        while (channel < 4) {
            int number = channel + 1;
            String formatted = String.format(Locale.getDefault(), "%02d", number);
            ViewFactory.addImageView(this, R.drawable.meter_back, METER_WIDTH, METER_HEIGHT, auxIndex, auxRowY);
            addLabel(auxIndex, auxRowY, formatted);
            MeterView peak = addMeterControl(auxIndex + 2, auxRowY, 2, 0);
            this.engine.attachEntry(peak, 1, 20 + number, 0);
            this.engine.attachEntry(addMeterControl(auxIndex + 12, auxRowY, 2, 1), 1, number + 20, 1);
            this.engine.attachBoolListener(new ActiveStateListener(addLabel(auxIndex, auxRowY, formatted)), 1, number + 20, 0);
            auxIndex += ROW_SPACING;
            channel = number;
        }

        addSectionTitle(((ROW_SPACING * 3) + LEFT_MARGIN - 116) / 2 + auxLeftX, auxRowY, "FX RETURNS");

        // Starts after four columns: 16 + 4 * 40 = 176. Each strip uses its own group 2 to 5 with
        // id 0 for both meter and label.
        int fxLeftX = this.contentLeft + 4 * ROW_SPACING;
        int fxRowY = SECTION_Y;
        addDivider((ROW_SPACING*3) + LEFT_MARGIN, fxLeftX, fxRowY);
        int fxX = fxLeftX;
        int fxIndex = 0;
        while (fxIndex < 4) {
            int number = fxIndex + 1;
            addChannelStrip(fxX, fxRowY, fxIndex + 2, 0, 0, fxIndex + 2, 0, String.format(Locale.getDefault(), "%02d", Integer.valueOf(number)));
            fxX += ROW_SPACING;
            fxIndex = number;
        }

        addSectionTitle(((ROW_SPACING * 3) + LEFT_MARGIN - 90) / 2 + fxLeftX, fxRowY, "FX SENDS");
        int outputLeftX = this.contentLeft + 8 * ROW_SPACING;
        int outputRowY = SECTION_Y;
        // A 40 + 23 - 12 = 51 px span from 16 + 8 * 40 = 336. L and R sit at 342 and 370 and read
        // parts 0 and 1 of group 0 id 0.
        addDivider((ROW_SPACING * 1) + LEFT_MARGIN - 12, outputLeftX, outputRowY);
        addChannelStrip(outputLeftX + 6, outputRowY, 0, 0, 0, 0, 0, "L");
        addChannelStrip(ROW_SPACING + outputLeftX - 6, outputRowY, 0, 0, 1, 0, 0, "R");
        addSectionTitle((((ROW_SPACING * 1) + LEFT_MARGIN) - 12 - 90) / 2 + outputLeftX, outputRowY, "MAIN OUT");
        // Starts at 16 + 10 * 40 = 416, and its 383-px divider ends at 799, inside the 816-px
        // width.
        int postLeftX = this.contentLeft + 10 * ROW_SPACING;
        int postRowY = SECTION_Y;
        addDivider((ROW_SPACING*9) + LEFT_MARGIN, postLeftX, postRowY);
        int postIndex = postLeftX;
        for (int index = 0; index < 10; index++) {
            int number = index + 1;
            addChannelStrip(postIndex, postRowY, 26, number, 0, 26, number, String.format(Locale.getDefault(), "%02d", Integer.valueOf(number)));
            postIndex += ROW_SPACING;
        }

        addSectionTitle(((ROW_SPACING * 9) + LEFT_MARGIN - 88) / 2 + postLeftX, postRowY, "MIX OUTS");

    }

    /**
     * One mono strip: background image, a single orientation-1 meter at the left edge registered
     * under meterGroup/meterId/meterPart, and a label whose colour follows the boolean at
     * labelGroup/labelId, part 0.
     */
    public final void addChannelStrip(int leftX, int rowY, int meterGroup, int meterId, int meterPart, int labelGroup, int labelId, String text) {
        ViewFactory.addImageView(this, R.drawable.meter_back, METER_WIDTH, METER_HEIGHT, leftX, rowY);
        this.engine.attachEntry(addMeterControl(leftX, rowY, 1, 0), meterGroup, meterId, meterPart);
        this.engine.attachBoolListener(new ActiveStateListener(addLabel(leftX, rowY, text)), labelGroup, labelId, 0);
    }

    /**
     * Sizes the meter from its own suggested width and height, places it by top-left margins, and
     * returns it so the caller can register it with MixerState.
     */
    public final MeterView addMeterControl(int leftX, int rowY, int orientation, int sideIndex) {
        MeterView meterView = new MeterView(getContext(), ApplicationRcf.dataManager, orientation);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) meterView.getSuggestedWidth(), (int) meterView.getSuggestedHeigth());
        layoutParams.leftMargin = leftX;
        layoutParams.topMargin = rowY;
        meterView.setLayoutParams(layoutParams);
        addView(meterView);
        return meterView;
    }

    /**
     * The 2-px line sits METER_HEIGHT + TEXT_HEIGHT = 270 px below the row top, under the meters
     * and their labels.
     */
    public void addDivider(int width, int leftX, int rowY) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.GRAY);
        ViewFactory.placeInLayout(this, imageView, width, 2, leftX, (rowY + METER_HEIGHT) + TEXT_HEIGHT);
    }

    public TextView addLabel(int leftX, int rowY, String text) {
        // The 23-px-wide label starts at leftX + 10 - 11 = leftX - 1, 8 px below the meter.
        int labelLeft = (leftX + 10) - (LEFT_MARGIN / 2);
        int labelTop = rowY + METER_HEIGHT + 8;
        TextView textView = ViewFactory.addTextView(this, 16.0f, -1, LEFT_MARGIN, labelLeft, labelTop);
        textView.setText(text);
        return textView;
    }

    public void addSectionTitle(int leftX, int rowY, String text) {
        // 273 px below the row top, one pixel past the 2-px divider that starts at 270.
        int titleTop = rowY + METER_HEIGHT + 39;
        TextView textView = ViewFactory.addTextView(this, 17.0f, Color.GRAY, -2, leftX, titleTop);
        textView.setBackgroundColor(Color.BLACK);
        textView.setText(text);
    }
    public DeviceController getManager() {
        return this.manager;
    }
    public final MixerState engine;
    public final DeviceController manager;

    public static final int METER_HEIGHT = 234;
    public static final int METER_WIDTH = 20;

    public static int WIDTH = 816;

    public int contentLeft;


    static {
        LinearScaleAdapter range = ChannelStrip.FADER_RANGE;
    }
}
