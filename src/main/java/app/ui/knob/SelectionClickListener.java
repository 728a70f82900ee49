/*
 * Forwards a click on an enabled item view to the selection list's listener, passing the index
 * stored in the view's tag.
 */
package app.ui.knob;

import android.view.View;

public class SelectionClickListener implements View.OnClickListener {
	
	public final SelectionList panel;

	public SelectionClickListener(SelectionList panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if(v.isEnabled()){
			ItemSelectionListener listener = panel.listener;
			if(listener!=null){
				// The tag must hold an Integer, or this cast fails.
				int clickedIndex = (Integer)v.getTag();
				listener.onItemSelected(clickedIndex);
			}
		}
	}

}
