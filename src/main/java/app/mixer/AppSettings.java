/*
 * Loads app preferences from the SharedPreferences file MixRemoteSettings into public fields and
 * writes them back on save. getInstance keeps the first instance it builds, so later calls ignore
 * their Context and return that object. Field edits made in memory persist only after save, and
 * sessionReady is set true on construction and never stored.
 */
package app.mixer;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    public static AppSettings instance = null;
    public boolean advancedSettings;
    public int autoOfflineMinutes;
    public boolean documentationMode;
    public boolean fadersDoubleTap;
    public String lanIpAddress;
    public boolean optimizeMeterSend;
    public boolean randomMeters;
    public boolean resyncOnReconnect;
    public boolean sessionReady;
    public boolean showWhatsNew;

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public AppSettings(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; each default applies only when the key has never been
        // saved, e.g. auto_offline_minutes falls back to 10.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MixRemoteSettings", 0);
        this.lanIpAddress = sharedPreferences.getString("lan_osc_ip_address", "192.168.20.1");
        this.optimizeMeterSend = sharedPreferences.getBoolean("test_optimize_meter_send", false);
        this.autoOfflineMinutes = sharedPreferences.getInt("auto_offline_minutes", 10);
        this.randomMeters = sharedPreferences.getBoolean("system_random_meters", false);
        this.fadersDoubleTap = sharedPreferences.getBoolean("system_faders_double_tap", false);
        this.resyncOnReconnect = sharedPreferences.getBoolean("system_resync_data_on_reconnection", true);
        this.sessionReady = true;
        this.documentationMode = sharedPreferences.getBoolean("system_documentation_mode", true);
        this.advancedSettings = sharedPreferences.getBoolean("system_advanced_settings", true);
        this.showWhatsNew = sharedPreferences.getBoolean("show_whats_new_20", true);
    }

    public final void save(Context context) {
        // Keys must match those read in the constructor exactly, or a saved value would be ignored
        // on the next load.
        SharedPreferences.Editor edit = context.getSharedPreferences("MixRemoteSettings", 0).edit();
        edit.putString("lan_osc_ip_address", this.lanIpAddress);
        edit.putBoolean("test_optimize_meter_send", this.optimizeMeterSend);
        edit.putInt("auto_offline_minutes", this.autoOfflineMinutes);
        edit.putBoolean("system_random_meters", this.randomMeters);
        edit.putBoolean("system_faders_double_tap", this.fadersDoubleTap);
        edit.putBoolean("system_resync_data_on_reconnection", this.resyncOnReconnect);
        edit.putBoolean("system_documentation_mode", this.documentationMode);
        edit.putBoolean("system_advanced_settings", this.advancedSettings);
        edit.putBoolean("show_whats_new_20", this.showWhatsNew);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        edit.apply();
    }
}
