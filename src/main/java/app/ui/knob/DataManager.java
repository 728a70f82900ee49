/*
 * Decodes the app's meter, fader, pan and slider bitmaps from drawable resources all at once, in
 * the constructor. It exposes them as final fields that views read directly, such as the large
 * flat slider tracks used by ConnectView. getInstance keeps one shared instance, created on the
 * first call.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.mixer.widget.MeterOwner;

import com.daldevik.m20mixremote.R;

public class DataManager implements MeterOwner {

	/**
	 * Meter images for mono, stereo and reverb strips.
	 */
	public final Bitmap vMeterMono;
	public final Bitmap vMeterStereo;
	public final Bitmap vMeterReverb;
	
	/**
	 * One fader track with five thumb colours; the caller picks the thumb.
	 */
	public final Bitmap faderTrack;
	public final Bitmap faderThumbRed;
	public final Bitmap faderThumbGrey;
	public final Bitmap faderThumbOrange;
	public final Bitmap faderThumbGreen;
	public final Bitmap faderThumbBlue;
	
	public final Bitmap fadereqTrack;
	public final Bitmap fadereq2xTrack;
	public final Bitmap fadereqThumb;
	
	public final Bitmap panTrack;
	public final Bitmap panThumb;
	
	public final Bitmap sliderTrack;
	public final Bitmap sliderThumb;
	
	public final Bitmap sliderFlatMinTrack;
	public final Bitmap sliderFlatMaxTrack;
	public final Bitmap sliderFlatThumb;
	
	public final Bitmap sliderFlatLargeMinTrack;
	public final Bitmap sliderFlatLargeMaxTrack;
	
	/**
	 * Every decode runs on the calling thread before construction returns, so creating this object
	 * pays for loading all the images. A resource that cannot be decoded leaves its field null,
	 * since BitmapFactory returns null in that case.
	 */
	public DataManager(Context context) {
		BitmapFactory.decodeResource(context.getResources(), R.drawable.v_meter_mono2_back);
		vMeterMono = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_meter_mono2);
		
		BitmapFactory.decodeResource(context.getResources(), R.drawable.v_meter_stereo2_back_left);
		BitmapFactory.decodeResource(context.getResources(), R.drawable.v_meter_stereo2_back_right);
		vMeterStereo = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_meter_stereo2);
		vMeterReverb = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_meter_reverb2);
		
		faderTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.fader_track);
		faderThumbRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.fader_thumb_red);
		faderThumbGrey = BitmapFactory.decodeResource(context.getResources(), R.drawable.fader_thumb_grey);
		faderThumbOrange = BitmapFactory.decodeResource(context.getResources(), R.drawable.fader_thumb_orange);
		faderThumbGreen = BitmapFactory.decodeResource(context.getResources(), R.drawable.fader_thumb_green);
		faderThumbBlue = BitmapFactory.decodeResource(context.getResources(), R.drawable.fader_thumb_blue);
		
		BitmapFactory.decodeResource(context.getResources(), R.drawable.fadersmall_track);
		BitmapFactory.decodeResource(context.getResources(), R.drawable.fadersmall_thumb);
		
		fadereqTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.fadereq_track);
		fadereq2xTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.fadereq2x_track);
		fadereqThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.fadereq_thumb);
		
		panTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.pan_track);
		panThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.pan_thumb);
		
		sliderTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.slider_track);
		sliderThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.slider_thumb);
		
		sliderFlatMinTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderflat_mintrack);
		sliderFlatMaxTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderflat_maxtrack);
		sliderFlatThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderflat_thumb);
		sliderFlatLargeMinTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderflatlarge_mintrack);
		sliderFlatLargeMaxTrack = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderflatlarge_maxtrack);
	}

    /**
     * Assigned by getInstance; because it is public and non-final, other code can also assign it.
     */
    public static DataManager instance;

	/**
	 * Creates the shared instance lazily: only the first caller's context is used and later
	 * contexts are ignored. There is no locking around the null check.
	 */
	public static DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}
	
}
