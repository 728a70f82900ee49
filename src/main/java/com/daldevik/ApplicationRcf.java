package com.daldevik;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import app.ui.knob.DataManager;
import app.mixer.AppSettings;

import java.util.Locale;

/**
 * Fills the shared statics once per process, before any activity is created. Other classes read
 * the fonts and managers from here, and they are null until onCreate has run.
 */
public class ApplicationRcf extends Application {
	
	public static DataManager dataManager;
	
	public static Typeface _arial;

	public static String versionLabel;
	public static Typeface _arialBold;
	public static Typeface _arialItalic;
	public static Typeface _helveticaNeue;
	public static Typeface _HelveticaNeueItalic;
	public static Typeface _HelveticaNeueBold;
	public static Typeface _helveticaNeueCondensedBold;

	public static Typeface _verdanaBold;

	public static Typeface _savoyeLetPlain;
	public static Typeface _zapfino;
	public static Typeface _malayalamSangamBold;

	public static AppSettings configManager;

	@Override
	public void onCreate() {

		super.onCreate();

		Context context = getApplicationContext();
		
		dataManager = DataManager.getInstance(getApplicationContext());
		
		configManager = AppSettings.getInstance(context);

		// Every face is read from assets/fonts at startup, so renaming a file here means renaming
		// the asset too.
		_arial = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		_arialBold = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
		_arialItalic = Typeface.createFromAsset(getAssets(), "fonts/ariali.ttf");
		// loaded, but not kept
		Typeface.createFromAsset(getAssets(), "fonts/arialbi.ttf");
		_helveticaNeue = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");

		_HelveticaNeueItalic = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Italic.ttf");
		_HelveticaNeueBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Bold.ttf");
		_helveticaNeueCondensedBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-CondensedBold.ttf");

		// loaded, but not kept
		Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		_verdanaBold = Typeface.createFromAsset(getAssets(), "fonts/Verdana-Bold.ttf");

		_savoyeLetPlain = Typeface.createFromAsset(getAssets(), "fonts/SavoyeLetPlain.ttf");
		_zapfino = Typeface.createFromAsset(getAssets(), "fonts/Zapfino.ttf");
		_malayalamSangamBold = Typeface.createFromAsset(getAssets(), "fonts/MalayalamSangamMN-Bold.ttf");
		

		// "?" stays as the label when the package lookup fails, because the exception is only
		// logged. With versionName "1.2" and versionCode 34 the label reads "1.2 build 34".
		versionLabel = "?";
		try {
			final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionLabel = String.format(Locale.getDefault(), "%1$s build %2$d", info.versionName, info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
