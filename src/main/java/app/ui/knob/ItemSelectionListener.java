package app.ui.knob;

/**
 * Listens to list item selections
 */
public interface ItemSelectionListener{
	
	/**
	 * Receives the clicked item's index, taken from the item view's tag.
	 */
	public void onItemSelected(int index);
	
}
