package com.daldevik.m20mixremote.views;

import static org.junit.Assert.assertEquals;

import app.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectTest {

	@Test
	public void connectGoesOnlineAndOpensFaders() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			assertEquals(app.activity.mixerPanel, app.activity.activeView);
		}
	}
}
