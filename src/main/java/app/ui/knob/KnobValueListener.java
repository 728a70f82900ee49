/*
 * Passes knob events on to a wrapped listener. Label changes first update the owning KnobView2's
 * display text, so the display must exist before any label event.
 */
package app.ui.knob;

public class KnobValueListener implements KnobView.ValueListener
{
	public final KnobView2 view;
	public final KnobView.ValueListener listener;
	
	public KnobValueListener(KnobView2 view, KnobView.ValueListener listener)
	{
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(KnobView knobView, float progress)
	{
		// The wrapped listener must be non-null, because both callbacks call it without a check.
		listener.onProgressChanged(knobView, progress);
	}

	@Override
	public void onLabelChanged(KnobView knobView, String text, String last)
	{
		view.display.setFormattedText(text, last);
		listener.onLabelChanged(knobView, text, last);
	}
}
