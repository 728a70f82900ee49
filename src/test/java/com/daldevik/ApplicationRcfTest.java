package com.daldevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.mixer.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-xhdpi")
public class ApplicationRcfTest {

	@Test
	public void startsFromTheManifestWithFontsSettingsAndBitmaps() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof ApplicationRcf);
		assertNotNull(ApplicationRcf.arial);
		assertNotNull(ApplicationRcf.malayalamSangamBold);
		assertEquals("1.0 build 1", ApplicationRcf.versionLabel);
		assertNotNull(ApplicationRcf.configManager);
		// the placeholders are drawn at 2x design size for xhdpi
		assertEquals(124, ApplicationRcf.dataManager.faderTrack.getWidth());
		assertEquals(780, ApplicationRcf.dataManager.faderTrack.getHeight());
		assertEquals(40, ApplicationRcf.dataManager.vMeterMono.getWidth());
	}

	@Test
	public void settingsReadTheirDefaultsAndASavedAddressComesBack() {
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = new AppSettings(context);
		assertEquals("192.168.20.1", settings.lanIpAddress);
		assertEquals(10, settings.autoOfflineMinutes);
		assertTrue(settings.resyncOnReconnect);
		settings.lanIpAddress = "127.0.0.1";
		settings.save(context);
		AppSettings fresh = new AppSettings(context);
		assertNotSame(settings, fresh);
		assertEquals("127.0.0.1", fresh.lanIpAddress);
	}
}
