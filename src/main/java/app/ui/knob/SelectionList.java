/*
 * Builds a fixed-height, scrollable vertical list of text rows, one per item, separated by 1-pixel
 * dividers; the row at index selection is shown as selected. Each row carries its index as a tag
 * and gets a click listener bound to this list. The listener that receives choices is held in
 * listener and can be replaced with setListener. The visible height fits numVisibleItems rows, and
 * the scroll view holds the rest.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mixer.widget.ViewFactory;
import androidx.core.content.ContextCompat;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class SelectionList extends FrameLayout {

	public static final int NO_SELECTION = 0;

	public final float density;
	public final int dividerHeight;

	public final Object[] items;
	public final boolean[] selected;
	public final int itemHeight;

	public ScrollView scrollView;

	public RelativeLayout root;

	public LinearLayout list;

	public ItemSelectionListener listener;

	public SelectionList(Context context, float density, Object[] items,
			final int selection, int numVisibleItems, int itemWidth,
			ItemSelectionListener listener) {

		super(context);
		this.density = density;
		this.items = items;
		this.selected = new boolean[items.length];

		// Only the index equal to selection is marked; a selection outside 0..items.length-1
		// leaves every row unselected.
		for (int x = 0; x < items.length; x++)
			selected[x] = x == selection;
		this.dividerHeight = 1;
		this.itemHeight = toPixels(36);
		this.listener = listener;

		root = new RelativeLayout(getContext());

		this.scrollView = new ScrollView(getContext());

		this.list = new LinearLayout(getContext());

		// itemWidth arrives in dp and is reduced by 20 before scaling; if the result is not
		// positive, no minimum width is set.
		itemWidth = toPixels(itemWidth - 20);
		if (itemWidth > 0)
			this.list.setMinimumWidth(itemWidth);
		
		this.list.setOrientation(LinearLayout.VERTICAL);

		for (int x = 0; x < this.items.length; x++) {
			// Dividers go only between rows, so n items get n-1 dividers.
			if (x > 0) {
				View divider = new ImageView(getContext());
				divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.listitem_divider));
				divider.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, this.dividerHeight));
				this.list.addView(divider);
			}

			TextView tv = ViewFactory.createSimpleTextView(getContext(),
					ApplicationRcf.helveticaNeue, 15.0f * this.density,
					Color.WHITE, null);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(ContextCompat.getColorStateList(getContext(),
					R.color.listitem_textcolor));
			tv.setBackgroundResource(R.drawable.listitem_background);
			tv.setPadding(toPixels(10), toPixels(4), toPixels(10), toPixels(4));
			// A null item shows no text; any other item shows its toString().
			tv.setText(this.items[x] == null ? null : this.items[x].toString());
			tv.setSelected(this.selected[x]);
			tv.setEnabled(true);
			// The index tag lets the click listener tell which item was tapped.
			tv.setTag(Integer.valueOf(x));
			tv.setOnClickListener(new SelectionClickListener(this));
			tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,itemHeight));
			
			this.list.addView(tv);
		}

		this.list.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		this.scrollView.addView(this.list);
		
		// Limits the visible rows to the item count, then adds the dividers between them; e.g.
		// with itemHeight 72 px and 5 visible rows the height is 5*72 + 4*1 = 364 px, and with no
		// items it is 0.
		int numDesiredItems = this.items.length;
		if (numVisibleItems > numDesiredItems)
			numVisibleItems = numDesiredItems;
		
		int listHeight = numVisibleItems * this.itemHeight;
		if (numVisibleItems > 1)
			listHeight += (numVisibleItems - 1) * this.dividerHeight;
		
		ViewFactory.placeInLayout(this.root, this.scrollView,
				ViewGroup.LayoutParams.WRAP_CONTENT, listHeight, 0, 0);

		this.root.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, listHeight));

		addView(this.root);
	}

	public void setScrollViewHeight(int newHeight) {
	}
	
	public int toPixels(int dp) {
		return ViewFactory.scalePixels(dp, this.density);
	}
	
	public void setListener(ItemSelectionListener listener) {
		this.listener = listener;	
	}
}
