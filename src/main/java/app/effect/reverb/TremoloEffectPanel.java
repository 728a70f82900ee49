/*
 * Builds the tremolo panel of the send effect view: a rate knob, a depth knob, a title label, a
 * logo and a round display. It supplies the base view with its knob frames and its type, preset
 * and select lists. It shows itself only for one pair of select and type ids.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Knob;
import app.ui.knob.KnobView2;

import app.mixer.NumberedEntry;
import app.mixer.Option;
import app.mixer.Preset;

import com.daldevik.ApplicationRcf;

public class TremoloEffectPanel extends SendEffectView {
	public KnobView2 rateKnob;
	public KnobView2 depthKnob;
	
	public TremoloEffectPanel(Context context, DeviceController controller,
                              SendHost SendHost, int left, int top) {
		super(context, controller, SendHost, left, top,
				SendEffectView.getSelectorSpacerBackgroundResource(), SendEffectView.getGreyBackgroundResource());
	}

	@Override
	public void createKnobs() {
		rateKnob = addSmallKnob(1, "Rate", 1, 8, "Hz", "%.2f", 180, 16);

		rateKnob.setDoubleTapEnabled(false);
		
        // Depth uses knob id 3, not 2. refreshKnob must map the same ids, and it ignores any other
        // id.
        depthKnob = addSmallKnob(3, "Depth", 0, 100, "%", "%.0f", 300, 16);
        
    	depthKnob.setDoubleTapEnabled(false);
    	
    	ViewFactory.addWrappedTextView(knobLayout, ApplicationRcf.savoyeLetPlain, 0, 23, -1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 85, 71, "TREMOLO");
    	addBrandLogo(43, 73);
	}

	@Override
	public int[] getKnobResources() {		
		return Knob.frameSetG;
	}

	@Override
	public Preset[] getTypes() {
		return DeviceController.modulationTypes;
	}

	@Override
	public NumberedEntry[] getPresets() {
		return MixerState.getInstance().levelChoices;
	}
	
	@Override
	public void createDisplay() {
		// Borrows the round background drawable from TextDisplayPanel for this graph.
		pointList = addGraph(TextDisplayPanel.getRoundBackgroundResource(), 49, 5);
	}
	
	@Override
	public void refreshKnob(int id) {
		if ( id == 1 ){
			rateKnob.setProgress( getKnobValue( 1 ));
		}else	if ( id == 3 ){
			depthKnob.setProgress( getKnobValue( 3 ));
		}
	}
	
	@Override
	public void updateVisibility() {
		//	Only shown when select 2 and type 2 are chosen
		setVisibility(getSelectId() == 2 && getTypeId() == 2? View.VISIBLE: View.GONE);
	}

	@Override
	public Option[] getSelects() {
		return DeviceController.effectGroups;
	}
}
