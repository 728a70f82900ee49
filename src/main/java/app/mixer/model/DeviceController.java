/*
 * Manages the OSC link to a mixing device and holds the static lookup tables and labelling helpers
 * used with it. setOnlineState(Online) opens an OscReceiver on port 9000 wired to a
 * MessageHandler, opens an OscSender to the configured LAN address on port 8000, and starts a
 * one-second poll; going Offline tears all of these down. Each send method builds an address
 * string, wraps one Message in an immediate OscBundle and hands it to sendBundle, which drops it
 * unless the controller is online and enabled. Connection state works as a watchdog: every
 * setConnectionState call cancels three delayed runnables and arms the one for the new state.
 * RequestAllTask runs on an AsyncTask thread and sends a fixed, throttled burst of requests
 * through the same path.
 */
package app.mixer.model;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.mixer.Option;
import app.mixer.Preset;
import app.mixer.Refreshable;
import app.mixer.osc.Message;
import app.mixer.remote.osc.OscBundle;
import app.mixer.remote.osc.OscPacket;
import app.mixer.remote.osc.OscReceiver;
import app.mixer.remote.osc.OscSender;

import com.daldevik.ApplicationRcf;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Locale;

/**
 * The DeviceController is responsible for maintaining the connection to the device.
 */
public class DeviceController {
	/**
	 * Offline until setOnlineState(Online) opens the sockets; the constructor starts here.
	 */
	public enum OnlineState {
		Offline,
		Online
	}
	/**
	 * Moved by setConnectionState; Connecting and Connected each expire on a timer, so they hold
	 * only while they are renewed.
	 */
	public enum ConnectionState {
		Disconnected,
		Connecting,
		Connected
	}
	/**
	 * Marker type; the controller casts it to MixerState, so the view passed in must be a
	 * MixerState.
	 */
	public interface ConnectionView {
	}
	public enum DeviceModel { M20 }

	/**
	 * Returns true for every model; the model lookup does not change the result.
	 */
	public static boolean isAvailable() {
		DeviceModel model = MixerState.getInstance().channelListener;
		return true;
	}

	/**
	 * Looks the track up in getTrackIds() and uses its position to read MixerState.indices.
	 * Example: track 18 sits at position 2, so indices[2] == 1 gives "TK4" and indices[2] == 2
	 * gives "MT"; track 5 is not listed and gives "05".
	 */
	public static String trackLabel(int track) {
		int[] trackIds = getTrackIds();
		int trackIndex = -1;
		for (int i = 0; i < trackIds.length; ++i) {
			if (trackIds[i] == track) { trackIndex = i; break; }
		}
		// Tracks that are not listed skip the indices lookup and get a two-digit number.
		if (trackIndex == -1) { return String.format(Locale.ROOT, "%02d", track); }
		int trackMono = MixerState.getInstance().indices[trackIndex];
		if (track == 17 && trackMono == 1) { // TK3
			return "TK3";
		}
		if (track == 18 && trackMono == 1) {
			return "TK4";
		}
		if (track == 18 && trackMono == 2) {
			return "MT";
		}
		return String.format(Locale.ROOT, "%02d", track);
	}
	/**
	 * For track 17 with two == true, and both positions reading 1 in indices, the pair becomes
	 * "TK3-TK4" and is shortened to "TK3-4". Other pairs keep the form "NN-NN", for example
	 * "03-04".
	 */
	public static String rangeLabel(int track, boolean two) {
		if (isTrackRange(track)) {
			String result = two? String.format("%s-%s", trackLabel(track), trackLabel(track + 1)) : trackLabel(track);
			return "TK3-TK4".equals(result)? "TK3-4" : result;
		}
		else if (track > 20 && track <= 20) {
			int index = track - 20;
			return two? String.format(Locale.ROOT, "TK%d-%d", index, index + 1) : String.format(Locale.ROOT, "TK%d", index);
		}
		else if (isDcaRange(track)) {
			return String.format(Locale.ROOT, "DCA %d", track - 24);
		}
		// Zero, negative values and 21 to 24 get no label, so callers must handle null.
		return null;
	}

	public static String twoDigits(int v) { return String.format(Locale.ROOT, "%02d", v); }

	public static final Preset[] effectTypes = new Preset[] {
		new Preset(0, "STEREO", "Stereo"),
		new Preset(1, "VINTAGE", "Vintage"),
		new Preset(2, "MODERN", "Modern"),
		new Preset(3, "DUAL", "Dual"),
		new Preset(4, "ER", "ER"),
	};
	/**
	 * Lists the ids of effectTypes in the same order; here each id equals its position.
	 */
	public static final Integer[] effectTypeIds = { 0, 1, 2, 3, 4 };
	public static final Preset[] modulationTypes = new Preset[] {
		new Preset(0, "Chorus/Flanger"),
		new Preset(2, "Tremolo"),
	};
	/**
	 * Entry 0 is 0 and entry 2 is 1, matching the modulationTypes ids 0 and 2 to their positions
	 * in that array; entry 1 is null, so reading it into an int would throw.
	 */
	public static final Integer[] modulationTypeIds = { 0, null, 1 };

	public static final Option[] effectGroups = new Option[] {
		new Option(1, "Delay", 1),
		new Option(2, "Modulation", 0),
	};
	public static final String[] drumPresetNames = new String[] {
		"Kick #1", "Kick #2", "Snare #1", "Snare #2", "Toms", "Slow", "Relaxed", "Fast", "Light", "Heavy",
	};
	public static final String[] compressorPresetNames = new String[] {
		"Light", "Medium", "Heavy", "Vocal", "Bass", "Acoustic", "Drums#1", "Drums#2", "Drums#3",
		"Limiter",
		"[DS] Female Split", "[DS] Female Narrow", "[DS] Male Split",
		"[DS] Male Narrow", "[DS] Top End Soothe", "[DS] Smoothener", "[DS] DeBoX Type A", "[DS] DeBoX Type B",
		"[DS] DeHarsh", "[DS] MidComp",
	};
	public static final String[] limiterPresetNames = new String[] {
		"0Vu Fast Limiter", "0Vu Slow Limiter", "Mid Fast Limiter", "Mid Slow Limiter", "Digi Lim", "Program Smoother",
		"Bus Compressor #A", "Bus Compressor #B", "Bus Compressor #C", "Bus Compressor #D",
	};
	public static final String[] instrumentPresetNames = new String[] {
		"[DRM] Kick Start","[DRM] Kick Full","[DRM] Kick Boost","[DRM] Kick Fat","[DRM] Kick Dark",
			"[DRM] Kick Jazz #1","[DRM] Kick Jazz #2","[DRM] Kick Classic","[DRM] Kick Massive",
			"[DRM] Kick Compact","[DRM] Snare Focus","[DRM] Snare Enhance",
		"[DRM] Snare Smooth","[DRM] Snare Flexi","[DRM] Snare Deep","[DRM] Tom Cleaner",
			"[DRM] Tom Vintage","[DRM] Tom FabFour","[DRM] HiHat",
		"[DRM] Over Head","[PRC] Congas","[PRC] Bongos",
		"[PRC] Fat Perc","[PRC] Shaker","[PRC] Bright Perc","[PRC] Dark Perc","[PRC] Kit #1",
		"[PRC] Kit #2","[PRC] Kit #3","[PRC] Kit #4",
		"[BSS] Pop","[BSS] Ballad","[BSS] Deep","[BSS] UK Tone","[BSS] Rock","[BSS] Plectrum",
			"[BSS] Elvis","[BSS] Dark","[BSS] Double Bass",
		"[BSS] Super Thick","[EGT] PWR #1","[EGT] PWR #2","[EGT] Presence #1",
		"[EGT] Presence #2","[EGT] Booster #1","[EGT] Booster #2","[EGT] Clean #1",
			"[EGT] Clean #2","[EGT] Smooth #1","[EGT] Smooth #2",
		"[AGT] Picked #1","[AGT] Picked #2","[AGT] Warm Melody","[AGT] Strumming #1",
			"[AGT] Strumming #2","[AGT] Full Chords","[AGT] Light Strings","[AGT] Studio EQ #1",
			"[AGT] Studio EQ #2","[AGT] The Tone",
		"[KEY] Studio Piano","[KEY] Classic Piano","[KEY] EL.Piano",
		"[KEY] General","[KEY] Bright","[KEY] Soft","[KEY] Smooth","[KEY] Rich",
			"[KEY] Big Synth","[KEY] Lead!","[VOX] Start","[VOX] Male",
		"[VOX] Female","[VOX] Pop","[VOX] Diva","[VOX] BVs #1",
			"[VOX] BVs #2","[VOX] General Voice #1","[VOX] General Voice #2",
			"[VOX] General Voice #3","[ORC] Violin","[ORC] Viola",
		"[ORC] Cello","[ORC] Pop Quartet","[ORC] Large Ensamble",
			"[ORC] Smooth Strings","[ORC] Flute","[ORC] Reeds","[ORC] Trumpet","[ORC] Timpano",
			"[MIS] Tilt Bright #1",
			"[MIS] Tilt Bright #2",
		"[MIS] Tilt Dark #1","[MIS] Tilt Dark #2","[MIS] Broken Tweeter","[MIS] Radio",
		"[MIS] Mid-Hi","[MIS] Loudness","[MIS] Booster",
		"[MIS] Vintage Tone",
	};
	public static final String[] emptyPresetNames = new String[0];
	public static final String[] emptyNames = new String[0];
	public static final String[] reverbPresetNames = new String[] {
		"[MIS] Reverb Please", "[MIS] Light", "[MIS] Medium Warm", "[MIS] Deep Hall",
		"[MIS] Strong Room", "[MIS] Room Ambience", "[MIS] Modern Mood", "[MIS] Power Room",
		"[MIS] Plate", "[MIS] Ambience",
		"[VOX] Small Vocal Hall", "[VOX] Medium Vocal Hall", "[VOX] Large Vocal Hall",
		"[VOX] Hall Ambience", "[VOX] Compact EMT", "[VOX] Digital Plate", "[VOX] Plate Ambience", "[VOX] Fat Plate",
		"[VOX] Dense Voice", "[VOX] Full Hall",
		"[ACO] 6Str Hall","[ACO] Jolly Plate","[ACO] Large Smooth","[ACO] Small Strong",
			"[ACO] Percussive","[ACO] Warm Tail",
		"[ACO] Long Hall","[ACO] Rich","[ACO] Theatre","[ACO] DrumKit Room",
		"[ACO] Late Bright Room","[ACO] Nice","[ACO] Multireflekt","[ACO] Live-Plate",
		"[ACO] EkoHall","[ACO] Tank","[ACO] Cabinet Amb","[ACO] Liveness","[ACO] Giant Room",
			"[ACO] Cathedral"
	};
	public static final String[] delayPresetNames = new String[] {
		"Stereo Del 1", "Stereo Del 2", "Stereo Del 3", "Stereo Del 4", "Stereo Del 5", "Stereo Del 6",
		"Vintage Del 1", "Vintage Del 2", "Vintage Del 3", "Vintage Del 4",
		"Modern Wide", "Modern Narrow", "Deepness", "Spring", "Wider", "ReelType", "Vintage",
		"Dual Del 1", "Dual Del 2", "Dual Del 3",
	};
	public static final String[] modulationPresetNames = new String[] {
		"Slow Motion", "Nice Vibe", "Wide Mod", "Super Mod", "LezStyle", "Pulse", "Plasmic", "Bubles", "Bounce",
		"Classic", "Med Panning", "Hard Panning", "Essence", "Vintage Soul", "Space Motion", "Guitar Stomp",
		"Sweet", "Wurli-Friend", "Subtle", "Strong"
	};
	/**
	 * Holds the same names, in the same order, as modulationPresetNames but as a separate array,
	 * so changing one does not change the other.
	 */
	public static final String[] modulationPresetNamesCopy = new String[] {
		"Slow Motion", "Nice Vibe", "Wide Mod", "Super Mod", "LezStyle", "Pulse", "Plasmic", "Bubles", "Bounce",
		"Classic", "Med Panning", "Hard Panning", "Essence", "Vintage Soul", "Space Motion", "Guitar Stomp",
		"Sweet", "Wurli-Friend", "Subtle", "Strong"
	};
	public static final String[] pitchShiftNames = new String[] {
		"-1 Oct", "-1 +1 Oct", "4th", "5th", "Double Light", "Double Plus", "Major Chord", "Minor Chord", "7+",
		"Lead Voice Chorus"
	};

	/**
	 * Pairs a bank with an index; both are fixed at construction, while uses and spare are public
	 * counters that start at 0.
	 */
	public static class RoutingSlot {
		public final int index;
		public final int bank;
		public int uses = 0;
		public int spare = 0;
		public RoutingSlot(int bank, int index) { this.bank = bank; this.index = index; }
	}
	/**
	 * Position i holds the slot for routing value i: 0 to 19 map to bank 1 indexes 1 to 20, 20 is
	 * bank 0 index 0, 21 is null, 22 to 31 map to bank 26 indexes 1 to 10, and 32 to 35 map to
	 * bank 1 indexes 21 to 24.
	 */
	public static final RoutingSlot[] routingSlots = new RoutingSlot[] {
		new RoutingSlot(1, 1), new RoutingSlot(1, 2), new RoutingSlot(1, 3), new RoutingSlot(1, 4), new RoutingSlot(1, 5), new RoutingSlot(1, 6), new RoutingSlot(1, 7), new RoutingSlot(1, 8), new RoutingSlot(1, 9), new RoutingSlot(1, 10),
		new RoutingSlot(1, 11), new RoutingSlot(1, 12), new RoutingSlot(1, 13), new RoutingSlot(1, 14), new RoutingSlot(1, 15), new RoutingSlot(1, 16), new RoutingSlot(1, 17), new RoutingSlot(1, 18), new RoutingSlot(1, 19), new RoutingSlot(1, 20),
		new RoutingSlot(0, 0), null,
		new RoutingSlot(26, 1), new RoutingSlot(26, 2), new RoutingSlot(26, 3), new RoutingSlot(26, 4), new RoutingSlot(26, 5), new RoutingSlot(26, 6), new RoutingSlot(26, 7), new RoutingSlot(26, 8), new RoutingSlot(26, 9), new RoutingSlot(26, 10),
		new RoutingSlot(1, 21), new RoutingSlot(1, 22), new RoutingSlot(1, 23), new RoutingSlot(1, 24),
	};

	public static final String[] sourceNames = new String[] {
		"ANALOG",
		"STREAM",
		"SD CARD",
		"DRIVE"
	};
	public static final String[] filterNames = new String[] { "HI PASS", "BAND PASS" };
	/**
	 * Eight evenly spaced values, k/8 for k = 0 to 7, so the top step stays below 1.
	 */
	public static final float[] stepLevels = new float[] { 0f, 0.125f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f, 0.875f };
	public static final float[] levelTable = new float[] { 0.0707549f, 0.33f, 0.5f, 0.66f };

	/**
	 * Only the positions in this array matter to trackLabel, which uses them to index
	 * MixerState.indices.
	 */
	public static final int[] trackIds = new int[] { 10, 17, 18 };

	public static final int maxBank = 3;

	/**
	 * Returns the shared trackIds array itself, so a caller that writes into the result changes it
	 * for everyone.
	 */
	public static int[] getTrackIds() {
		return MixerState.getInstance().channelListener == DeviceModel.M20? trackIds : trackIds;
	}

	/**
	 * 1 to 20 inclusive. isBusRange covers the same values.
	 */
	public static boolean isTrackRange(int param) { return param >= 1 && param <= 20; }
	/**
	 * The aux (2 to 5) and input (6 to 13) ranges both lie inside the track range, so a value can
	 * pass more than one test.
	 */
	public static boolean isAuxRange(int param) { return param >= 2 && param <= 5; }
	public static boolean isFxRange(int param) { return param > 20 && param <= 24; }
	public static boolean isDcaRange(int param) { return param > 24; }
	public static boolean isInputRange(int param) { return param >= 6 && param <= 13; }

	public static boolean isBusRange(int param) { return param > 0  && param <= 20; }
	public static boolean isMono(int param) { return param == 1; }
	/**
	 * True only for odd params: with type 1 the param must also be 20 or less, and with type 26
	 * any odd param passes. Type 1 with 3 is true, type 26 with 21 is true, and type 5 with 3 is
	 * false.
	 */
	public static boolean isSpecialSlot(int type, int param) { return param % 2 != 0 && (type == 1? param <= 20 : type == 26); }

	/**
	 * Both 0 and 26 count as unassigned, but isNone accepts 0 only.
	 */
	public static boolean isUnassigned(int param) { return param == 0 || param == 26; }
	public static boolean isNone(int param) { return param == 0; }

	/**
	 * Rounds down to the odd member of a pair: 4 gives 3, 3 gives 3 and 1 gives 1. Because Java
	 * integer division truncates toward zero, 0 also gives 1.
	 */
	public static int oddIndexOf(int index) { return (index - 1) / 2 * 2 + 1; }

	// any non-zero type moves the index one step up
	public static int offsetIndex(int type, int index) {
		// Example: type 26 with index 3 gives 4, and type 0 leaves 3 unchanged.
		if (type != 0) {
			index += 1;
		}
		return index;
	}

	/**
	 * Marker type; onPostExecute only checks whether it is null.
	 */
	public interface TaskListener {
	}

	public Activity activity;
	public ConnectionView view;
	public Refreshable session;
	public OnlineState onlineState;
	public ConnectionState connectionState;

	/**
	 * Each Handler is built with the no-argument constructor, so it posts to the Looper of the
	 * thread that creates the controller.
	 */
	public Handler offlineHandler = new Handler();
	/**
	 * Armed when the connection becomes Disconnected while online; it fires after
	 * autoOfflineMinutes and takes the controller Offline.
	 */
	public Runnable offlineRunnable = new Runnable() {
		@Override
		public void run() {
			setOnlineState(OnlineState.Offline);
		}
	};
	public Handler connectingHandler = new Handler();
	/**
	 * Armed for 1 s on Connecting. If nothing moves the state on in time, the controller goes
	 * Offline, not just Disconnected.
	 */
	public Runnable connectingRunnable = new Runnable() {
		@Override
		public void run() {
			setOnlineState(OnlineState.Offline);
		}
	};
	public Handler connectedHandler = new Handler();
	/**
	 * Armed for 5 s on Connected. Another setConnectionState(Connected) call cancels it and starts
	 * a fresh 5 s window.
	 */
	public Runnable connectedRunnable = new Runnable() {
		@Override
		public void run() {
			setConnectionState(ConnectionState.Disconnected);
		}
	};
	public Handler pollHandler = new Handler();
	/**
	 * Sends "/00/00/pl_000" with 1.0 while polling is enabled and reschedules itself every second
	 * either way. Only the Offline branch of setOnlineState removes it.
	 */
	public Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			if (MixerState.getInstance().pollingEnabled) {
				sendChannelParam(0, 0, "pl", 0, 1.0f);
			}
			pollHandler.postDelayed(pollRunnable, 1000);
		}
	};
	public OscSender sender;
	public OscReceiver receiver;
	/**
	 * sendBundle discards everything while this is false, so it must be set true before any
	 * message goes out.
	 */
	public boolean enabled = false;
	
	
	/**
	 * Constructor.
	 * @param activity Activity
	 * @param view ConnectionView
	 */
	public DeviceController(Activity activity, ConnectionView view) {
		this.activity = activity;
		this.view = view;
		this.onlineState = OnlineState.Offline;
		((MixerState) this.view).setConnectionState(this.onlineState);
		this.connectionState = ConnectionState.Disconnected;
		((MixerState) this.view).setGroupInfo(connectionState);
		this.session = null;
	}
	
	public boolean isOnline() {
		return this.onlineState == OnlineState.Online;
	}

	/**
	 * Synchronized so that calls from the poll, the UI and RequestAllTask enqueue one at a time.
	 * It queues the bundle on sender.queue for the sender thread and does not transmit it itself.
	 */
	public final synchronized void sendBundle(OscBundle bundle) {
		// Messages sent while offline or disabled are dropped silently and are not kept for later.
		if (!isOnline() || !enabled) {
			return; // nothing to do !
		}
		try {
			OscPacket[] packets = new OscPacket[bundle.packets.size()];
			bundle.packets.toArray(packets);
			// An empty bundle makes packets[0] throw; the catch logs it, and nothing is queued.
			Log.d("sendBundle", String.format("Sending message: %1$s", packets[0].toString()));
			if (sender != null) {
				sender.queue.add(bundle);
			}
		} catch (Exception x) {
			x.printStackTrace();
			Log.e("sendBundle", String.format("Failed to send bundle:\n%1$s", x.getMessage()));
		}
	}

	/**
	 * Zero-pads each part to four digits: bank 101, index 3, param 16 gives "/0101/0003/0016".
	 */
	public void sendParam(int bank, int index, int param, float value) {
		Message msg = new Message(String.format(Locale.ROOT,
				"/%04d/%04d/%04d", bank, index, param), new Object[] { value });
		sendBundle(new OscBundle(new OscPacket[] { msg }, OscBundle.IMMEDIATE));
	}
	/**
	 * Uses two-digit bank and index and a three-digit suffix: bank 1, index 5, "mute", 2 gives
	 * "/01/05/mute_002".
	 */
	public void sendChannelParam(int bank, int index, String param, int subParam, Float value) {
		Message msg = new Message(String.format(Locale.ROOT,
				"/%02d/%02d/%s_%03d", bank, index, param, subParam), new Object[] { value });
		sendBundle(new OscBundle(new OscPacket[] { msg }, OscBundle.IMMEDIATE));
	}
	public void sendStringParam(int bank, int index, int param, String value) {
		Message msg = new Message(String.format(Locale.ROOT,
				"/%04d/%04d/%04d", bank, index, param), new Object[] { value });
		sendBundle(new OscBundle(new OscPacket[] { msg }, OscBundle.IMMEDIATE));
	}
	public void sendChannelString(int bank, int index, String param, int subParam, String value) {
		Message msg = new Message(String.format(Locale.ROOT,
				"/%02d/%02d/%s_%03d", bank, index, param, subParam), new Object[] { value });
		sendBundle(new OscBundle(new OscPacket[] { msg }, OscBundle.IMMEDIATE));
	}

	/**
	 * Clears running before interrupting, so the sender loop sees both the flag and the interrupt.
	 * It then closes the socket and drops the reference, so sendBundle queues nothing further.
	 */
	public final void disconnect() {
		if (sender != null) {
			sender.running = false;
			sender.thread.interrupt();
			sender.thread = null;
			sender.close();
			sender = null;
		}
		// Runs even when no sender existed; if the controller is still online, this arms the
		// auto-offline timer.
		setConnectionState(ConnectionState.Disconnected);
	}

	/**
	 * Cancels all three timers first, so only the timer for the current state can ever be pending.
	 */
	public final void setConnectionState(final ConnectionState state) {
		connectingHandler.removeCallbacks(connectingRunnable);
		connectedHandler.removeCallbacks(connectedRunnable);
		offlineHandler.removeCallbacks(offlineRunnable);
		// The view is notified only on an actual change, but the timer below is re-armed on every
		// call, which is how repeated Connected calls keep the link alive.
		if (state != connectionState) {
			connectionState = state;
			// we need to make sure this runs on the UI thread
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((MixerState) DeviceController.this.view).setGroupInfo(state);
				}
			});
		}
		if (connectionState == ConnectionState.Connecting) {
			connectingHandler.removeCallbacks(connectingRunnable);
			connectingHandler.postDelayed(connectingRunnable, 1000);
		} else if (connectionState == ConnectionState.Connected) {
			connectedHandler.removeCallbacks(connectedRunnable);
			connectedHandler.postDelayed(connectedRunnable, 5000);
		} else if (connectionState == ConnectionState.Disconnected) {
			if (isOnline()) {
				offlineHandler.removeCallbacks(offlineRunnable);
				// The delay is the configured minute count times 60000 ms; for example, 5 minutes
				// gives 300000 ms.
				offlineHandler.postDelayed(offlineRunnable, 60000L * ApplicationRcf.configManager.autoOfflineMinutes);
			}
		}
	}
	public void setOnlineState(final OnlineState state) {
		// Repeating the current state does nothing, which keeps the sockets and the poll from
		// being opened twice.
		if (state == onlineState) return;
		onlineState = state;
		// we need to make sure this runs on the UI thread
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((MixerState) DeviceController.this.view).setConnectionState(state);
			}
		});
		// Replaces any old receiver with a new one before the sender is built.
		if (onlineState == OnlineState.Online) {
			if (receiver != null) {
				receiver.running = false;
				receiver.stop();
				receiver = null;
			}
			try {
				receiver = new OscReceiver(9000);
			} catch (IOException x) {
				x.printStackTrace();
				Log.d("oscInit", String.format("Failed to create receiver:\n%1$s", x.getMessage()));
			}
			if (receiver != null) {
				// The MessageHandler is registered before the threads start, so no incoming packet
				// is dispatched without it. The dispatcher thread starts first, at priority 8, and
				// the receiving thread after it, at priority 10.
				MessageHandler msgListener = new MessageHandler(this);
				receiver.dispatcher.registry.listeners.add(msgListener);
				receiver.running = true;
				Thread receiverThread = new Thread(receiver);
				receiverThread.setPriority(10);
				receiver.dispatcherThread = new Thread(receiver.dispatcher);
				receiver.dispatcherThread.setPriority(8);
				receiver.dispatcherThread.start();
				receiverThread.start();
			}
			// Drops any previous sender. Because the state is already Online, this briefly arms
			// the auto-offline timer, which the Connecting call below cancels.
			disconnect();
			try {
				// The host name is resolved from configManager.lanIpAddress; a failed lookup lands
				// in the catch and leaves sender null.
				sender = new OscSender(InetAddress.getByName(ApplicationRcf.configManager.lanIpAddress), 8000);
				Log.d("createSender", String.format("Sender: %1$s:%2$d", sender.address.toString(), sender.port));
			} catch (Exception x) {
				x.printStackTrace();
				Log.d("createSender", String.format("Failed to create sender:\n%1$s", x.getMessage()));
				sender = null;
			}
			if (sender != null) {
				sender.running = true;
				sender.thread = new Thread(sender);
				sender.thread.start();
				setConnectionState(ConnectionState.Connecting);
			}
			// Without a sender the controller cannot stay online, so it calls itself with Offline,
			// which stops the poll and the receiver.
			if (sender == null) {
				setOnlineState(OnlineState.Offline);
			}
			// Sends the first poll at once; the runnable then reschedules itself every second.
			pollRunnable.run();
		} else {
			// Stops the poll before closing the sockets so no poll is queued onto a sender that is
			// being torn down.
			pollHandler.removeCallbacks(pollRunnable);
			disconnect();
			if (receiver != null) {
				receiver.running = false;
				receiver.stop();
				receiver = null;
			}
		}
	}

	/**
	 * Runs doInBackground on a worker thread because each send is followed by a 25 ms sleep.
	 */
	public static class RequestAllTask extends AsyncTask<Void, Integer, Integer> {
		public final DeviceController owner;
		public final TaskListener listener;
		/**
		 * Counts every send attempt, including those that sendBundle drops while offline or
		 * disabled.
		 */
		public int steps;

		public RequestAllTask(DeviceController owner, TaskListener listener) {
			this.owner = owner;
			this.listener = listener;
		}

		/**
		 * Sleeps 25 ms after each message; the full burst of 55 messages takes at least 1375 ms.
		 */
		public final void throttle() {
			++steps;
			try {
				Thread.sleep(25);
			} catch (Exception ignored) { }
		}

		/**
		 * Param 0x10 is 16, so channel 7 is requested at "/0101/0007/0016".
		 */
		public final void requestChannel(int channel) {
			sendThrottled(101, channel, 0x10, 0f);
		}

		public final void sendThrottled(int bank, int index, int param, Float value) {
			owner.sendParam(bank, index, param, value);
			throttle();
		}

		@Override
		public Integer doInBackground(Void... params) {
			int busCount = 20;

			steps = 0; // reset step count
			sendThrottled(101, 0, 0, 0f);
			sendThrottled(101, 0, 0x05, 0f);
			sendThrottled(101, 0, 0x1E, 0f);

			requestChannel(0);
			requestChannel(1);
			requestChannel(3);
			requestChannel(7);
			requestChannel(5);
			requestChannel(2);
			requestChannel(6);
			requestChannel(4);
			requestChannel(8);

			// Sends 20 requests, for indexes 0 to 19 with param 1.
			for (int i = 0; i < busCount; ++i) {
				sendThrottled(101, i, 1, 0f);
			}

			sendThrottled(101, 0, 2, 0f);
			for (int i = 0; i < 10; ++i) {
				sendThrottled(101, i, 3, 0f);
			}
			for (int i = 0; i < 4; ++i) {
				sendThrottled(101, i, 0x0A, 0f);
			}
			for (int i = 0; i < 4; ++i) {
				sendThrottled(101, i, 0x25, 0f);
			}
			sendThrottled(101, 0, 0x67, 0f);
			sendThrottled(101, 0, 0x68, 0f);

			// Sends the 32-byte initPacket as the single argument to "/0100/0000/0000".
			String address = String.format(Locale.ROOT, "/%04d/%04d/%04d", 100, 0, 0);
			Message message = new Message(address, new Object[] { DeviceController.initPacket });
			owner.sendBundle(new OscBundle(new OscPacket[] { message }, OscBundle.IMMEDIATE));
			throttle();

			// Calendar.MONTH counts from zero, hence the +1. The string is the year in four
			// digits, then month, day, hour and minute in two digits each, a dot, and the seconds.
			Calendar now = Calendar.getInstance();
			String timeStamp = String.format(Locale.ROOT,
					"%04d%02d%02d%02d%02d.%02d",
					now.get(Calendar.YEAR),
					now.get(Calendar.MONTH) + 1,
					now.get(Calendar.DAY_OF_MONTH),
					now.get(Calendar.HOUR_OF_DAY),
					now.get(Calendar.MINUTE),
					now.get(Calendar.SECOND));
			// Param 0x2D is 45, so the timestamp goes to "/0104/0000/0045".
			owner.sendStringParam(104, 0, 0x2D, timeStamp);
			throttle();

			return steps;
		}

		/**
		 * Runs on the UI thread after the background work and only logs the message count, and
		 * only when a listener was supplied.
		 */
		@Override
		public void onPostExecute(Integer steps) {
			if (listener != null) {
				int count = steps;
				Log.d("onRequestAllDone", String.format("Requesting data done (%d messages).", count));
			}
		}
	}
	public static final byte[] initPacket = new byte[] {
		(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0x0F, (byte)0x00, (byte)0x00,
		(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0x0F, (byte)0xFF, (byte)0x03, (byte)0x00,
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
	};
}
