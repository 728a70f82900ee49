package com.daldevik.m20mixremote.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.MixerPeer;

import com.daldevik.ApplicationRcf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program the way Robolectric hosts it: the application and MainActivity from the manifest on a
 * landscape xhdpi screen, with the mixer's address set to this machine, the main looper idled in step with real
 * time, CONNECT clicked, and a screenshot of the window written to
 * target/start.png. Run by start.sh (see README); not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApplicationRcf.configManager.lanIpAddress = "127.0.0.1";
		ApplicationRcf.configManager.save(RuntimeEnvironment.getApplication());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		MixerPeer.idle(500);
		activity.mixerView.connectButton.performClick();
		MixerPeer.idle(5000);

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		controller.pause().stop().destroy();
	}
}
