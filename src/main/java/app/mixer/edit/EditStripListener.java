/*
 * Reacts to ChannelStrip changes in one of two modes, fixed by the constructor used. Built with an
 * editor, it forwards every change to the editor's stripSource. Built with a panel, it navigates
 * the panel's MainActivity: page 26 selects the matching strip on the group page and shows it, and
 * aux pages show the meter panel.
 */
package app.mixer.edit;

import app.mixer.model.DeviceController;
import app.ui.knob.ChannelStrip;
import app.effect.reverb.FxSectionView;
import app.mixer.widget.ToggleImageButton;

import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;

public class EditStripListener extends ChannelStrip.StripChangeListener
{
	public final StripEditorView editor;
	public final StripEditPanel panel;
	
	public EditStripListener(StripEditorView editor)
	{
		this.editor = editor;
		this.panel = null;
	}
	
	public EditStripListener(StripEditPanel actualStripEdit)
	{
		this.editor = null;
		this.panel = actualStripEdit;
	}
	
	@Override
	public void onStripChanged(ChannelStrip strip, ToggleImageButton view, boolean editing)
	{
		// Editor mode wins and returns here, so the navigation below needs a panel.
		if (editor != null)
		{
			editor.stripSource.onControlChanged(strip);
			return;
		}
		if (strip.getPage() == 26)
		{
			// The panel's context must be the MainActivity, or this cast throws.
			final MainActivity mainActivity = (MainActivity) panel.getContext();
			int track = strip.getChannel();
			app.mixer.remote.channel.StripScroller scroller = mainActivity.groupPanel.stripPanel;
			ChannelStrip.ChannelStripCallback callback = scroller.editListener;
			if (callback != null)
			{
				ArrayList<ChannelStrip> strips = scroller.strips;
				// Channels count from 1, so channel 1 selects strips.get(0); a channel past the
				// list size throws.
				callback.onStripSelected(strips.get(track - 1));
			}

			mainActivity.showPage(mainActivity.groupPanel,
					mainActivity.groupPage);
		}
		else if (DeviceController.isAuxRange(strip.getPage()))
		{
			final MainActivity mainActivity = (MainActivity) panel.getContext();
			int bus = strip.getPage();
			FxSectionView fxPanel = mainActivity.meterPanel;
			// Pages 2 and 3 call showFx12, and 4 and 5 call showFx34. Any other aux page only
			// switches page.
			if (bus == 2 || bus == 3)
			{
				fxPanel.showFx12(true);
			}
			else if (bus == 4 || bus == 5)
			{
				fxPanel.showFx34(true);
			}

			mainActivity.showPage(mainActivity.meterPanel, mainActivity.secondaryPage);
		}
	}
}
