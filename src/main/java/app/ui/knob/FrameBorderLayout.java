/*
 * Builds a panel frame from background image tiles in five stacked horizontal rows: a top bar,
 * three middle bands and a bottom bar. The extraWidth passed in widens every row with spacer
 * tiles: in the top and bottom rows two halves flank the centre tile, and in the middle rows one
 * double-width tile sits between the left and right halves, so all rows keep the same width.
 */
package app.ui.knob;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldevik.m20mixremote.R;

public class FrameBorderLayout extends LinearLayout {
    public final int halfWidth;

    public FrameBorderLayout(Context context, int extraWidth) {
        super(context);
        // Integer halving drops an odd pixel: extraWidth 101 gives halfWidth 50, so rows grow by
        // 100, and zero or negative values add no spacers.
        this.halfWidth = extraWidth / 2;
        // 1 is VERTICAL, so rows stack top to bottom in the order they are added; each row uses 0,
        // HORIZONTAL.
        setOrientation(1);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(0);
        addTile(linearLayout, R.drawable.top_left, 4, 98);
        if (this.halfWidth > 0) {
            addTile(linearLayout, R.drawable.top_spacer, this.halfWidth, 98);
        }
        // Top row width is 4 + halfWidth + 1016 + halfWidth + 4, that is 1024 plus 2 * halfWidth,
        // matching 512 + 2 * halfWidth + 512 in the middle rows.
        addTile(linearLayout, R.drawable.top_center, 1016, 98);
        if (this.halfWidth > 0) {
            addTile(linearLayout, R.drawable.top_spacer, this.halfWidth, 98);
        }
        addTile(linearLayout, R.drawable.top_right, 4, 98);
        linearLayout.setLayoutParams(new LayoutParams(-2, -2));
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(0);
        addTile(linearLayout2, R.drawable.center_top_left, 512, 6);
        if (this.halfWidth > 0) {
            addTile(linearLayout2, R.drawable.center_top_spacer, this.halfWidth * 2, 6);
        }
        addTile(linearLayout2, R.drawable.center_top_right, 512, 6);
        linearLayout2.setLayoutParams(new LayoutParams(-2, -2));
        addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setOrientation(0);
        // Row heights add up to 98 + 6 + 608 + 6 + 30 = 748 for the whole frame.
        addTile(linearLayout3, R.drawable.center_center_left, 512, 608);
        if (this.halfWidth > 0) {
            addTile(linearLayout3, R.drawable.center_center_spacer, this.halfWidth * 2, 608);
        }
        addTile(linearLayout3, R.drawable.center_center_right, 512, 608);
        linearLayout3.setLayoutParams(new LayoutParams(-2, -2));
        addView(linearLayout3);
        LinearLayout linearLayout4 = new LinearLayout(getContext());
        linearLayout4.setOrientation(0);
        addTile(linearLayout4, R.drawable.center_bottom_left, 512, 6);
        if (this.halfWidth > 0) {
            addTile(linearLayout4, R.drawable.center_bottom_spacer, this.halfWidth * 2, 6);
        }
        addTile(linearLayout4, R.drawable.center_bottom_right, 512, 6);
        linearLayout4.setLayoutParams(new LayoutParams(-2, -2));
        addView(linearLayout4);
        LinearLayout linearLayout5 = new LinearLayout(getContext());
        linearLayout5.setOrientation(0);
        addTile(linearLayout5, R.drawable.bottom_left, 4, 30);
        if (this.halfWidth > 0) {
            addTile(linearLayout5, R.drawable.bottom_spacer, this.halfWidth, 30);
        }
        addTile(linearLayout5, R.drawable.bottom_center, 1016, 30);
        if (this.halfWidth > 0) {
            addTile(linearLayout5, R.drawable.bottom_spacer, this.halfWidth, 30);
        }
        addTile(linearLayout5, R.drawable.bottom_right, 4, 30);
        linearLayout5.setLayoutParams(new LayoutParams(-2, -2));
        addView(linearLayout5);
    }

    /**
     * The drawable is set as the ImageView's background, which is drawn across the view's bounds,
     * so each tile fills the exact pixel size given.
     */
    public static void addTile(LinearLayout row, int resId, int width, int height) {
        ImageView imageView = new ImageView(row.getContext());
        imageView.setBackgroundResource(resId);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        row.addView(imageView);
    }
}
