/*
 * Sets up process-wide state when the application starts. It creates the shared DataManager and
 * AppSettings singletons and loads the bundled font assets into static Typeface fields. It also
 * builds a version label from the package info. Other code reads these statics directly, so they
 * hold their values only after onCreate has run and are null before that.
 */
package com.daldevik;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import app.ui.knob.DataManager;
import app.mixer.AppSettings;

import java.util.Locale;

public class ApplicationRcf extends Application {
	
	public static DataManager dataManager;
	
	public static Typeface arial;

	/**
	 * Formatted as "<versionName> build <versionCode>", for example "1.2 build 34"; stays "?" if
	 * the package lookup fails.
	 */
	public static String versionLabel;
	public static Typeface arialBold;
	public static Typeface arialItalic;
	public static Typeface helveticaNeue;
	public static Typeface helveticaNeueItalic;
	public static Typeface helveticaNeueBold;
	public static Typeface helveticaNeueCondensedBold;

	public static Typeface verdanaBold;

	public static Typeface savoyeLetPlain;
	public static Typeface zapfino;
	public static Typeface malayalamSangamBold;

	public static AppSettings configManager;

	@Override
	public void onCreate() {

		super.onCreate();

		Context context = getApplicationContext();
		
		// Both singletons are created here, before any font loading, so they exist even if a later
		// asset load throws.
		dataManager = DataManager.getInstance(getApplicationContext());
		
		configManager = AppSettings.getInstance(context);

		// Each call reads a file under the assets "fonts" folder; a missing file makes
		// createFromAsset throw and stops onCreate at that point.
		arial = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		arialBold = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
		arialItalic = Typeface.createFromAsset(getAssets(), "fonts/ariali.ttf");
		// loaded, but not kept
		Typeface.createFromAsset(getAssets(), "fonts/arialbi.ttf");
		helveticaNeue = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");

		helveticaNeueItalic = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Italic.ttf");
		helveticaNeueBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Bold.ttf");
		helveticaNeueCondensedBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-CondensedBold.ttf");

		// loaded, but not kept
		Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		verdanaBold = Typeface.createFromAsset(getAssets(), "fonts/Verdana-Bold.ttf");

		savoyeLetPlain = Typeface.createFromAsset(getAssets(), "fonts/SavoyeLetPlain.ttf");
		zapfino = Typeface.createFromAsset(getAssets(), "fonts/Zapfino.ttf");
		malayalamSangamBold = Typeface.createFromAsset(getAssets(), "fonts/MalayalamSangamMN-Bold.ttf");
		

		// Set first so the label is never null, even when getPackageInfo throws
		// NameNotFoundException below.
		versionLabel = "?";
		try {
			final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionLabel = String.format(Locale.getDefault(), "%1$s build %2$d", info.versionName, info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
