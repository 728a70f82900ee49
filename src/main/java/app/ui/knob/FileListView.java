package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import app.mixer.remote.multitrack.EffectHolder;
import app.mixer.remote.multitrack.PlayerView;

import java.util.ArrayList;

/**
 * A view offering a list of files grouped by category
 */
@SuppressLint("DefaultLocale")
public class FileListView extends ScrollView implements Scalable{
	
	/**
	 * Handles the file manager listeners
	 */
	public interface FileListListener{
		
	}
	
	/**
	 * A class for the divider view, used to tell divider views from file entries
	 */
	public static class DividerView extends ImageView implements Tagged {

		/**
		 * Dividers get their own type so they can be told apart from the entry views in the
		 * container.
		 */
		public DividerView(Context context) {
			super(context);
		}
		
	}

	/**
	 * Listens to added folder/parent folder clicks
	 */
	public final OnClickListener folderClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Disabled entries ignore clicks.
			if(v.isEnabled()){
				// The listener is cast to EffectHolder, so any listener given to this view must be
				// one, or the click throws ClassCastException.
				FileListListener listener = FileListView.this.listener;
				if(listener!=null){
					// The tag is the folder index given in createListItem, or -1 for the ".."
					// entry.
					int clickedIndex = (Integer)v.getTag();
					PlayerView.applyFolder(((EffectHolder)listener).playerView, clickedIndex);
				}
			}
		}
	};
	
	/**
	 * Listens to added file clicks
	 */
	public final OnClickListener fileClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.isEnabled()){
				FileListListener listener = FileListView.this.listener;
				if(listener!=null){
					// The tag is the file index given in createListItem.
					int clickedIndex = (Integer)v.getTag();
					PlayerView.applyFile(((EffectHolder)listener).playerView, clickedIndex);
				}
			}
		}
	};

	/**
	 * The height of divider views, in pixels 
	 */
	public final int dividerHeight;

	/**
	 * The listener object
	 */
	public final FileListListener listener;
	
	/**
	 * The container layout for file lists
	 */
	public LinearLayout container;
	
	/**
	 * Has folder support ?
	 */
	public boolean hasFolders;
	
	/**
	 * The number of folders currently displayed
	 */
	public int folderCount;
	
	/**
	 * The folder label
	 */
	public TextView folderLabel;
	
	/**
	 * The divider view preceding the ".." entry 
	 */
	public View folderDivider;
	
	/**
	 * The ".." entry view
	 */
	public View parentFolderItem;
	
	/**
	 * The start index of current folder list section
	 */
	public int folderStartIndex;

	/**
	 * The number of files currently displayed
	 */
	public int fileCount;

	/**
	 * The start index of current files list section
	 */
	public int fileStartIndex;
	
	/**
	 * The index of the currently selected file
	 */
	public int selectedIndex;
	
	/**
	 * Creates a file list view, with files grouped by category
	 * @param listener, a FileListListener object, where the user actions will be reported
	 */
	public FileListView(Context context, ArrayList<String> folders, String currentFolderName, ArrayList<String> files, FileListListener listener){
		// Container children in order: with folders, the label, a divider, "..", then a divider
		// and an item per folder; then a divider, the "AUDIO FILES:" header, and a divider and an
		// item per file. The index helpers depend on this order.
		super(context);
		
		dividerHeight = 1;
		this.listener = listener;
		
		// create the container layout
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		// has folder support ?
		hasFolders = folders!=null;

		folderCount = 0;
		
		// A null folder list means no folder label, ".." entry or folder section; the folder
		// methods then do nothing.
		if(hasFolders){

			// add current folder label and file list
			TextView folderLabel = this.folderLabel = createHeader(String.format("FOLDER: %s", currentFolderName!=null ? currentFolderName : ""));
			container.addView(folderLabel);

			// append divider and parent folder item
			View folderDivider = this.folderDivider = createDivider(getContext());
			container.addView(folderDivider);
			View parentFolderItem = this.parentFolderItem = createListItem("..", -1, folderClickListener);
			container.addView(parentFolderItem);
			// The ".." entry and its divider start hidden. GONE removes them from layout but keeps
			// them as children, so child indices are unchanged.
			setUpFolderVisibility(false);

			// keep start of folder list section
			folderStartIndex = container.getChildCount();
			
			// add folder list
			for(int i = 0; i<folders.size(); i++){
				// append divider and item
				container.addView(createDivider(getContext()));
				container.addView(createListItem(formatFolderName(folders.get(i),i), i, folderClickListener));
				folderCount++;
			}

		}
		
		// create files category Label
		fileCount = 0;
		container.addView(createDivider(getContext()));
		container.addView(createHeader("AUDIO FILES:"));

		// keep start of file list section
		fileStartIndex = container.getChildCount();
		
		// add each file
		for(int i = 0; i<files.size(); i++){
			// append divider and item
			container.addView(createDivider(getContext()));
			container.addView(createListItem(formatFileName(files.get(i),i), i, fileClickListener));
			fileCount++;
		}

		// set up full size container layout
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		
		addView(container);
		
		// no file selected
		selectedIndex = -1;
		
	}
	
	/**
	 * Appends/inserts files to the list
	 * @param totalFileCount, the total number of files list should contain
	 */
	public final void appendFiles(int totalFileCount) {
		int count = this.fileCount;
		ViewGroup container = this.container;
		// insert files before end of container
		while(count<totalFileCount){
			// The divider goes in at index-1 first, so the item inserted afterwards lands exactly
			// at index.
			int index = getFileViewIndex(count);
			
			// use a divider as separator (added before the item at end of list)
			View itemDivider = createDivider(getContext());
			container.addView(itemDivider, index-1);
			
			// create item at insertion point
			View item = createListItem(null, count, fileClickListener);
			// The context must implement Measurable. New items are created without text and scaled
			// to the current measure.
			ViewFactory.scaleViewTree(item, ((Measurable)getContext()).measure(), true);
			container.addView(item, index);
			
			this.fileCount = ++count;
		}
	}

	/**
	 * Appends/inserts folders to the list
	 * @param totalFolderCount, the total number of folders list should contain
	 */
	public final void appendFolders(int totalFolderCount) {
		if(!hasFolders){
			return;
		}

		int count = this.folderCount;
		ViewGroup container = this.container;
		// insert folders before the files section
		while(count<totalFolderCount){
			// Folders are inserted just before the divider that opens the files section.
			int index = getFolderViewIndex(count);
			
			// use a divider as separator (added before the item at end of list)
			View itemDivider = createDivider(getContext());
			container.addView(itemDivider, index-1);
			
			// create item at insertion point
			View item = createListItem(null, count, folderClickListener);
			ViewFactory.scaleViewTree(item, ((Measurable)getContext()).measure(), true);
			container.addView(item, index);
			
			this.folderCount = ++count;
			// Each folder adds a divider and an item, which moves every file view down by two.
			this.fileStartIndex += 2; // need to offset file index
		}
	}

	/**
	 * Creates the divider view, to be inserted between file entries
	 */
	public final View createDivider(Context context) {
		View divider = new DividerView(context);
		divider.setBackgroundColor(ContextCompat.getColor(context, R.color.listitem_divider_dark));
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dividerHeight));
		return divider;
	}

	/**
	 * Returns the child index of the file view with the given index
	 */
	public final int getFileViewIndex(int index){
		// File i's divider is at fileStartIndex+2i and its view one after it. For example, with
		// two folders fileStartIndex is 3+4+2 = 9, so file 0 is at 10.
		return index*2+fileStartIndex+1; // +1 for the first divider, file views are preceded by dividers
	}

	/**
	 * Formats the given file name and index
	 */
	public final String formatFileName(String name, int index){
		// The index is 1-based and zero-padded to at least three digits: index 0 with "a.wav"
		// gives "001 - a.wav", and index 999 gives "1000 - …". A null name shows as empty.
		return String.format("%03d - %s",index+1,name!=null ? name : "");
	}

	/**
	 * Returns the file view with the given index
	 */
	public final TextView getFileView(int index){
		return (TextView) container.getChildAt(getFileViewIndex(index));
	}

	/**
	 * Returns the child index of the folder view with the given index
	 */
	public final int getFolderViewIndex(int index){
		// Gives -1 without folder support. Otherwise folder 0 is at 4, folder 1 at 6.
		return hasFolders ? index*2+folderStartIndex+1 : -1; // +1 for the first divider, folder views are preceded by dividers
	}

	/**
	 * Formats the given folder name and index
	 */
	public final String formatFolderName(String name, int index){
		return String.format("%03d - %s",index+1,name!=null ? name : "");
	}

	/**
	 * Returns a label entry
	 * @param text, the label text
	 */
	public final TextView createHeader(String text) {
		TextView labelView = ViewFactory.createSimpleTextView(getContext(), ApplicationRcf.helveticaNeue, 14, ContextCompat.getColor(getContext(), R.color.listlabel_textcolor), text);
		labelView.setGravity(Gravity.CENTER_VERTICAL);
		labelView.setPadding((int)(10), (int)(5), (int)(10), (int)(5));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,36);
		labelView.setLayoutParams(lp);
		
		return labelView;
	}

	/**
	 * Returns a file entry
	 * @param text, the entry text
	 */
	public final View createListItem(String text, int tag, OnClickListener listener) {
		TextView itemView = ViewFactory.createSimpleTextView(getContext(), ApplicationRcf.helveticaNeue, 15, Color.WHITE, null);
		itemView.setSingleLine(false);
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.listitem_textcolor));		
		itemView.setBackgroundResource(R.drawable.file_manager_listitem_background);		
		itemView.setPadding((int)(10), (int)(5), (int)(10), (int)(5));
		itemView.setText(text);
		itemView.setEnabled(true);
		itemView.setTag(tag);
		itemView.setOnClickListener(listener);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(lp);
		
		return itemView;
	}

	@Override
	public void applyScale(float scale) {
		// apply to background drawable
		setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.file_manager_list_background, scale));
	}

	public void setCurrentFolder(String folderName) {
		if(!hasFolders){
			return;
		}
		folderLabel.setText(String.format("FOLDER: %s",folderName!=null ? folderName : ""));
	}
	
	/**
	 * Shrinks from the end, then grows through appendFiles. Only one of the two does anything.
	 */
	public void setFilesNumber(int count) {
		// remove added entries (in reverse order, starting from end of list)
		while(this.fileCount>count){
			int fileIndex = this.fileCount-1;
			int itemViewIndex = getFileViewIndex(fileIndex);
			
			// remove divider (added before item) and item
			container.removeViewAt(itemViewIndex);
			container.removeViewAt(itemViewIndex-1);
			
			this.fileCount--;
		}

		// verify current selection still in range
		if(this.selectedIndex>=fileCount){
			this.selectedIndex = -1;
		}
		
		appendFiles(count);
	}
	
	public void setFoldersNumber(int count) {
		if(!hasFolders){
			return;
		}

		// remove added entries (in reverse order, starting from end of list)
		if(hasFolders){
			while(this.folderCount>count){
				int folderIndex = this.folderCount-1;
				int itemViewIndex = getFolderViewIndex(folderIndex);
				
				// remove divider (added before item) and item
				container.removeViewAt(itemViewIndex);
				container.removeViewAt(itemViewIndex-1);
				
				this.folderCount--;
				// Each removed folder moves the file section up by two.
				this.fileStartIndex -= 2; // need to offset file index
			}
		}
		
		appendFolders(count);
	}
	
	public void setSelectedFileAt(int index) {
		// deselect old one
		int selectedIndex = this.selectedIndex;
		// selectedIndex must still name an existing file view here. setFilesNumber keeps this
		// true.
		if(selectedIndex!=-1){
			getFileView(selectedIndex).setSelected(false);
		}
		
		// valid new selection range ?
		this.selectedIndex = -1;
		if(index>=0 && index<fileCount){
			// select new one
			getFileView(index).setSelected(true);
			this.selectedIndex = index;
		}
	}

	public void setUpFolderVisibility(boolean visible) {
		if(hasFolders){
			// Only visibility changes; the views stay in place so indices hold.
			folderDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
			parentFolderItem.setVisibility(visible ? View.VISIBLE : View.GONE);
		}		
	}
	
	
}
