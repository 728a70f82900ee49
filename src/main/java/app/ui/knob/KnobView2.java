/*
 * Puts a knob with a text display and a caption together in one relative layout. Each constructor
 * first creates the display centred at the top, then the wrapped caption at textY, then the knob
 * at knobOffsetY. The knob's listener is wrapped in KnobValueListener, which writes label text
 * into the display before passing events on. The defaults are a 120-wide knob at offset 20 with
 * the caption at 115.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import app.mixer.widget.ViewFactory;

public class KnobView2 extends RelativeLayout implements Knob.KnobHolder
{
	public static final int ZERO_VALUE = 0;
	
	public KnobDisplay display;
	public KnobView knob;
	public final int knobWidth;
	public final int knobOffsetY;
	
	public KnobView2(Context context, int[] levels, float progress, float range, String caption, 
		KnobView.ValueFormatter fmt, KnobView.ValueListener listener, float textSize, 
		int textColor, Typeface typeface, int textStyle)
	{
		this(context, 0x78, 0x14, levels, progress, range, caption, fmt, listener, 
			textSize, 0x73, textColor, typeface, textStyle);
	}
	
	public void addKnob()
	{
		display = new KnobDisplay(getContext());
		// The 100 by 48 display is centred over the knob: (120 - 100) / 2 gives x 10 for the
		// default width.
		ViewFactory.placeInLayout(this, display, 100, 48, (knobWidth - 100)/2, 0);
	}
	
	public void addLabel(int y, String text, float textSize, 
		int textColor, Typeface typeface, int textStyle)
	{
		// The caption is as wide as the knob, so its text wraps within that width.
		ViewFactory.addWrappedTextView(this, typeface, textStyle, textSize, 
			textColor, knobWidth, 0, y, text);
	}
	
	@Override
	public Knob getKnob() { return knob.getKnob(); }
	
	/**
	 * The height is at least 146: with the defaults 20 + 120 gives 140, so the result is 146.
	 */
	public int getKnobHeight()
		{ return Math.max(0x92, knobOffsetY + knobWidth); }
	
	public int getKnobWidth() { return knobWidth; }
	
	public float getProgress() { return knob.getProgress(); }
	
	public float getValue() { return knob.getValue(); }
	
	public void setDoubleTapEnabled(boolean flag)
		{ knob.setDoubleTapEnabled(flag); }
	
	/**
	 * The listener is notified after setting the value, so the display and outside listener see
	 * changes made in code, not only drags.
	 */
	public void setProgress(float progress)
	{
		knob.setProgress(progress);
		knob.notifyValueListener();
	}
	
	/**
	 * The display must be created before the knob, because the knob's wrapped listener writes into
	 * it on label changes.
	 */
	public KnobView2(Context context, int knobWidth, int knobOffsetY, int[] levels, 
		float progress, float range, String label, KnobView.ValueFormatter fmt, 
		KnobView.ValueListener listener, float textSize, int textY, int textColor, 
		Typeface typeface, int textStyle)
	{
		super(context);
		this.knobWidth = knobWidth;
		this.knobOffsetY = knobOffsetY;
		addKnob();
		addLabel(textY, label, textSize, textColor, typeface, textStyle);
		knob = new KnobView(getContext(), knobWidth, knobWidth, levels, 
			progress, range, fmt, new KnobValueListener(this, listener));
		// The listener is told about every change during a drag, not just at the end.
		knob.notifyWhileDragging = true;
		ViewFactory.placeInLayout(this, knob, knob.getKnobWidth(), knob.getKnobHeight(), 0, knobOffsetY);
	}

	/**
	 * Same layout as the default constructor, but the knob is built from a levels and angles table
	 * instead of a progress and range.
	 */
	public KnobView2(Context context, int[] levels, float[] angles, String label, KnobView.ValueFormatter fmt, KnobView.ValueListener listener, float textSize, int textColor, Typeface typeface, int textStyle)
	{
		super(context);
		this.knobWidth = 0x78;
		this.knobOffsetY = 0x14;
		addKnob();
		addLabel(0x73, label, textSize, textColor, typeface, textStyle);
		this.knob = new KnobView(getContext(), knobWidth, knobWidth, levels, 
			angles, fmt, new KnobValueListener(this, listener));
		this.knob.notifyWhileDragging = true;
		ViewFactory.placeInLayout(this, this.knob, this.knob.getKnobWidth(),
			this.knob.getKnobHeight(), 0, knobOffsetY);
	}
}
