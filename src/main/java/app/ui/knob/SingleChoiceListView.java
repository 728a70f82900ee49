package app.ui.knob;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.widget.Measurable;
import app.mixer.widget.Scalable;
import app.mixer.widget.Tagged;
import app.mixer.widget.ViewFactory;

/**
 * A view offering a list of items where only one can be selected
 */
public class SingleChoiceListView extends ScrollView implements Scalable {
	
	/**
	 * A class for the divider view, used to tell divider views from item entries
	 */
	public static class ListDividerView extends ImageView implements Tagged {

		public ListDividerView(Context context) {
			super(context);
		}
		
	}

	/**
	 * The items list
	 */
	public Object[]  items;
	
	/**
	 * The selected states
	 */
	public boolean[] selectedStates;
	
	/**
	 * The height of divider views, in pixels 
	 */
	public final int dividerHeight;
	
	/**
	 * The height of item rows, in pixels 
	 */
	public final int rowHeight;

	/**
	 * The listener object
	 */
	public ItemSelectionListener listener;
	
	/**
	 * The container layout for the item list
	 */
	public LinearLayout container;
	
	/**
	 * Creates a single choice list view
	 * @param listener, an ItemSelectionListener object, where the user actions will be reported
	 */
	public SingleChoiceListView(Context context, Object[] items, int selectedIndex, ItemSelectionListener listener) {
		super(context);
		
		// At most the entry at selectedIndex starts selected. An out-of-range index selects none.
		boolean[] selectedStates = new boolean[items.length];
		for(int i = 0; i<selectedStates.length; i++){
			selectedStates[i] = i==selectedIndex;
		}
		
		this.items = items;
		this.selectedStates = selectedStates;
		this.dividerHeight = 1;
		this.rowHeight = 36;
		this.listener = listener;
		
		// create the container layout
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		// add entries
		for(int i = 0; i<this.items.length; i++){
			// A divider goes only between items, so item i is always child 2i.
			if(i>0){
				container.addView(createDivider(getContext()));
			}
			container.addView(createItemView(i));
		}

		// set up full size container layout
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		
		addView(container);
	}
	
	/**
	 * Creates the divider view, to be inserted between item entries
	 */
	public final View createDivider(Context context) {
		View divider = new ListDividerView(context);
		divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.listitem_divider));
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dividerHeight));
		return divider;
	}

	/**
	 * Returns the i-th item widget
	 * @param index, the item index
	 * @return ret, the item widget, or {@code null} if the index is not valid
	 */
	public TextView getItemView(int index)
	{
		TextView ret = null;
		// Item views are at even child indices because dividers sit between them.
		if(index>=0 && index<=items.length){
			// items are separated by dividers
			ret = (TextView)container.getChildAt(index*2);
		}
		return ret;
	}
	
	/**
	 * Returns an item entry
	 * @param tag, the item index
	 */
	public final View createItemView(int tag) {
		TextView itemView = ViewFactory.createSimpleTextView(getContext(), ApplicationRcf.helveticaNeue, 15, Color.WHITE, null);
		itemView.setSingleLine(false);
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.listitem_textcolor));		
		itemView.setBackgroundResource(R.drawable.file_manager_listitem_background);		
		itemView.setPadding((int)(10), (int)(4), (int)(10), (int)(4));
		bindItem(itemView,tag);
		itemView.setEnabled(true);
		// The tag is the item index, read back by the click listener below.
		itemView.setTag(tag);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled items ignore clicks. The index is only reported; selection state is not
				// changed here.
				if(v.isEnabled()){
					ItemSelectionListener listener = SingleChoiceListView.this.listener;
					if(listener!=null){
						int index = (Integer)v.getTag();
						listener.onItemSelected(index);
					}
				}
			}
		});

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,rowHeight);
		itemView.setLayoutParams(lp);
		
		return itemView;
	}

	/**
	 * Sets the i-th entry selected state
	 * @param index, the index, from 0 to number of entries
	 * @param selected, the selected state
	 */
	public void setItemSelected(int index, boolean selected)
	{
		if(index>=0 && index<items.length){
			selectedStates[index] = selected;
			getItemView(index).setSelected(selected);
		}
	}
	
	/**
	 * Binds the i-th item view and the corresponding item
	 * @param itemView a TextView created by {@link #createItemView(int)}
	 * @param index the index of the item in the items array
	 */
	public void bindItem(TextView itemView, int index)
	{
		Object[] items = this.items;
		// A null item shows no text.
		itemView.setText(items[index]!=null ? items[index].toString() : null);
		itemView.setSelected(selectedStates[index]);
	}
	
	@Override
	public void applyScale(float scale) {
		// apply to background drawable
		setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.file_manager_list_background, scale));
	}
	
	/**
	 * Sets the items count, inserting new items if needed, while never removing any existing item
	 * @param count the desired items number
	 */
	public void setItems(int count)
	{
		// Only grows: a count of items.length or less returns without change.
		if(count-1<items.length){
			return;
		}
		
		int startIndex = items.length;
		int countAfterAdd = count;
		
		// Old items and states are copied over; new states start unselected.
		Object[] newItems = new Object[countAfterAdd];
		System.arraycopy(items, 0, newItems, 0, startIndex);
		boolean[] newStates = new boolean[countAfterAdd];
		System.arraycopy(selectedStates, 0, newStates, 0, startIndex);
		
		this.items = newItems;
		this.selectedStates = newStates;
				
		float scale = ((Measurable)getContext()).measure();

		// add new items and divider visually
		for(int i = startIndex; i<countAfterAdd; i++){
			// Keeps the rule of a divider before every item except the first, so getItemView's 2i
			// mapping still holds.
			if(i>0){
				container.addView(createDivider(getContext()));
			}
			View newItemView = createItemView(i);
			ViewFactory.scaleViewTree(newItemView, scale, true);
			container.addView(newItemView);
		}
	}

	public void setListener(ItemSelectionListener listener){
		this.listener = listener;
	}
	
}
