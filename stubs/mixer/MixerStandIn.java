// Stand-in for the mixer device, for running and trying the app on this machine. It is not part of
// the app: a plain program that speaks the app's OSC over UDP on loopback only.
//
// It listens on 127.0.0.1:8000 and answers to the sender's address on port 9000. It stores every
// value and name the app sets and echoes each set back (a player or recorder command gets that
// device's report instead), answers each request /101/I/P with the /102/I/P blob the app's decoders
// read (built from the stored values; a value never set reads as a freshly reset mixer holds it,
// see reset), and sends the meter blob every 100 ms once a client is known (the app's only
// keep-alive). OSC framing is big-endian; blob bodies are little-endian C structs (see
// notes/protocol.md).
//
// The player's device holds the --media folder (nothing without it): the player browses it and
// reports the picked file, play, pause, stop and position; the recorder reports REC/STOP and its
// file name. No audio plays and nothing runs in time; the meters are silent (nothing is plugged in)
// and no RTA frames are sent.
//
// Start:  java stubs/mixer/MixerStandIn.java [--old-firmware] [--media DIR]
//   --old-firmware   report firmware 1.0.157 instead of 1.0.158, so the app's check (build >= 158)
//                    refuses the mixer
//   --media DIR      the folder the player's device holds
// Stop:   Ctrl-C or SIGTERM.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MixerStandIn {
    static final int LISTEN_PORT = 8000;
    static final int REPLY_PORT = 9000;
    // Meter masks until the app subscribes (its initPacket): dB mask (bytes 0-7), linear mask (8-12), level mask (13-14).
    static final byte[] DEFAULT_METER_MASK = {
            -1, -1, -1, -1, -1, 0x0F, 0, 0, -1, -1, -1, -1, 0x0F, -1, 0x03, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    final Map<String, Float> values = new ConcurrentHashMap<>();
    final Map<String, String> names = new ConcurrentHashMap<>();
    final String version;
    final DatagramSocket socket;
    volatile InetAddress client;
    volatile byte[] meterMask = DEFAULT_METER_MASK;
    // The player: the folder its device holds (null: none), the folder browsed, the picked file (its
    // folder and index, -1 for none), state (0 stopped, 1 playing, 2 paused) and position (0..1).
    final File media;
    File folder, songFolder;
    int song = -1, state;
    float position;

    MixerStandIn(String version, File media) throws SocketException {
        this.version = version;
        this.media = folder = songFolder = media;
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), LISTEN_PORT));
    }

    public static void main(String[] args) throws Exception {
        String version = "1.0.158";
        File media = null;
        for (int k = 0; k < args.length; k++) {
            if (args[k].equals("--old-firmware")) {
                version = "1.0.157";
            } else if (args[k].equals("--media") && k + 1 < args.length) {
                media = new File(args[++k]);
            } else {
                System.err.println("usage: java stubs/mixer/MixerStandIn.java [--old-firmware] [--media DIR]");
                System.exit(2);
            }
        }
        MixerStandIn mixer;
        try {
            mixer = new MixerStandIn(version, media);
        } catch (SocketException e) {
            System.err.println("cannot bind 127.0.0.1:" + LISTEN_PORT + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        mixer.run();
    }

    void run() {
        ScheduledExecutorService meters = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "meters");
            t.setDaemon(true);
            return t;
        });
        meters.scheduleAtFixedRate(this::sendMeters, 100, 100, TimeUnit.MILLISECONDS);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            meters.shutdownNow();
            socket.close();
            System.out.println("mixer stand-in stopped");
        }));
        System.out.println("mixer stand-in on 127.0.0.1:" + LISTEN_PORT + ", firmware " + version
                + ", replies to port " + REPLY_PORT);
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                break;
            }
            client = packet.getAddress();
            try {
                onPacket(buffer, packet.getOffset(), packet.getLength());
            } catch (RuntimeException e) {
                System.out.println("bad packet (" + packet.getLength() + " bytes): " + e);
            }
        }
    }

    // ---- OSC decoding ----

    void onPacket(byte[] data, int offset, int length) {
        OscReader in = new OscReader(data, offset, offset + length);
        if (length >= 16 && in.string().equals("#bundle")) {
            in.pos += 8; // time tag
            while (in.pos + 4 <= in.end) {
                int size = in.int32();
                onPacket(data, in.pos, size);
                in.pos += size;
            }
            return;
        }
        in.pos = offset;
        String address = in.string();
        List<Object> args = new ArrayList<>();
        if (in.pos < in.end && data[in.pos] == ',') {
            for (char tag : in.string().substring(1).toCharArray()) {
                switch (tag) {
                    case 'f' -> args.add(Float.intBitsToFloat(in.int32()));
                    case 's' -> args.add(in.string());
                    case 'b' -> args.add(in.blob());
                    default -> throw new IllegalArgumentException("type tag " + tag);
                }
            }
        }
        onMessage(address, args);
    }

    static final class OscReader {
        final byte[] data;
        final int end;
        int pos;

        OscReader(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        String string() {
            int start = pos;
            while (data[pos] != 0) {
                pos++;
            }
            String text = new String(data, start, pos - start, StandardCharsets.UTF_8);
            pos = start + ((pos - start + 4) & ~3);
            return text;
        }

        int int32() {
            int v = ByteBuffer.wrap(data, pos, 4).getInt();
            pos += 4;
            return v;
        }

        byte[] blob() {
            int size = int32();
            byte[] b = Arrays.copyOfRange(data, pos, pos + size);
            pos += (size + 3) & ~3;
            return b;
        }
    }

    // ---- dispatch ----

    void onMessage(String address, List<Object> args) {
        int s, i, p;
        try {
            String[] parts = address.split("/");
            s = Integer.parseInt(parts[1]);
            i = Integer.parseInt(parts[2]);
            p = Integer.parseInt(parts[3]);
        } catch (RuntimeException e) {
            System.out.println(address + " " + args.size() + " arg(s): not a mixer address, ignored");
            return;
        }
        if (args.size() != 1) {
            System.out.println(address + " " + args.size() + " arg(s): ignored");
            return;
        }
        Object arg = args.get(0);
        String k = key(s, i, p);
        if (s == 101) {
            request(address, i, p);
            return;
        }
        if (s == 100 && arg instanceof byte[] mask) {
            meterMask = Arrays.copyOf(mask, 32);
            System.out.println(address + " b[" + mask.length + "] meter subscription");
            return;
        }
        if (arg instanceof Float v) {
            values.put(k, v);
        } else if (arg instanceof String text) {
            names.put(k, text);
        } else {
            System.out.println(address + " blob ignored");
            return;
        }
        String set = address + (arg instanceof String ? " s \"" + arg + "\"" : " f " + arg);
        if (s == 70) {
            player(p, value(s, i, p));
            System.out.println(set + " player command -> 70/0/5, 70/0/3");
            send(70, 0, 5, playerInfo());
            send(70, 0, 3, playerSongList());
        } else if (s == 80) {
            if (p == 14) {
                values.put(key(80, 0, 11), 0f); // STOP ends what REC (80/0/11) started
            }
            System.out.println(set + " recorder command -> 80/0/2, 80/0/1");
            send(80, 0, 2, recorderInfo());
            send(80, 0, 1, recorderList());
        } else if (echoes(s, p)) {
            System.out.println(set + " stored, echoed");
            sendMessage(address, arg);
        } else {
            System.out.println(set + " stored");
        }
    }

    // 11 play/pause, 12 next, 13 previous, 14 stop, 15 seek (0..1), 16 folder (-1: up), 19 file;
    // AUTO (17) and the device (18) are reported as stored.
    void player(int p, float v) {
        switch (p) {
            case 11 -> state = song < 0 ? 0 : state == 1 ? 2 : 1;
            case 12, 13 -> {
                song = Math.min(list(songFolder, false).length - 1, Math.max(0, song + (p == 12 ? 1 : -1)));
                position = 0;
            }
            case 14 -> {
                state = 0;
                position = 0;
            }
            case 15 -> position = v;
            case 16 -> folder = v >= 0 ? list(folder, true)[(int) v] : folder.equals(media) ? folder : folder.getParentFile();
            case 19 -> {
                songFolder = folder;
                song = (int) v;
                position = 0;
            }
        }
    }

    // The app has set the value already; the echo confirms it. Action codes are not echoed (106/I/44
    // would select a channel in the app).
    static boolean echoes(int s, int p) {
        return s != 100 && !(s == 106 && (p == 1 || p == 41 || p == 44 || p == 45 || p == 81 || p == 84 || p == 85));
    }

    void request(String address, int i, int p) {
        if (p == 103 || p == 104) {
            int first = p == 103 ? 0 : 2;
            System.out.printf("%s request -> 102/%d/4, 102/%d/4%n", address, first, first + 1);
            send(102, first, 4, fxInfo(first));
            send(102, first + 1, 4, fxInfo(first + 1));
            return;
        }
        byte[] blob = view(i, p);
        if (blob == null) {
            System.out.println(address + " request: unknown, no answer");
            return;
        }
        System.out.printf("%s request -> 102/%d/%d (%d bytes)%n", address, i, p, blob.length);
        send(102, i, p, blob);
    }

    byte[] view(int i, int p) {
        return switch (p) {
            case 0 -> globalInfo();
            case 1 -> inputChannelInfo(i);
            case 2 -> outputInfo(i);
            case 3 -> outputInfo(i + 2);
            case 4 -> fxInfo(i);
            case 5 -> playerInfo();
            case 6 -> recorderInfo();
            case 10 -> groupInfo(i, 0, name(6, 24 + i, 35), 56);
            case 16 -> presetNames(i);
            case 29 -> new Blob(20).int32(0, state).int32(4, song).int32(12, (int) (100 * position)).bytes();
            case 30 -> playerSongList();
            case 32 -> recorderRuntime();
            case 33 -> recorderList();
            case 37 -> groupInfo(i, 1, "MUTE " + (i + 1), 52);
            case 100 -> inputsView();
            case 101 -> fxView(i);
            case 102 -> mixView(i);
            case 105 -> outputsView();
            case 116 -> preAmpView(i);
            case 117 -> section2(new Blob(24), 0, i).bytes();
            case 118 -> dynView(i); // the compressor page asks for 118, the input EQ page for 119
            case 119 -> inputPeq(new Blob(96), 0, i).f(92, 1, i, 0).flag(88, 1, i, 30).bytes();
            case 120 -> sendsView(i);
            case 121 -> outputStrip(new Blob(100), 0, i).sends(52, 47, i, 4).bytes();
            case 122 -> outputPeq(new Blob(168), 0, i).bytes();
            case 123 -> outputGeq(new Blob(128), 0, i).bytes();
            case 124 -> outputDyn(new Blob(36), 0, i).bytes();
            default -> null;
        };
    }

    // ---- store ----

    static String key(int s, int i, int p) {
        return s + "/" + i + "/" + p;
    }

    float value(int s, int i, int p) {
        return values.getOrDefault(key(s, i, p), reset(s, i, p));
    }

    // What a freshly reset mixer holds where that is not 0: pans (P1) centred, PEQ band gains (P 4k+2)
    // and GEQ bands flat, FX3/FX4's select (60/I/33) on Delay.
    static float reset(int s, int i, int p) {
        return switch (s) {
            case 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 43, 47, 48, 49, 50 -> p == 1 ? .5f : 0;
            case 4, 41 -> p < (s == 4 ? 16 : 32) && p % 4 == 2 ? .5f : 0;
            case 40 -> p < 30 ? .5f : 0;
            case 60 -> i > 1 && p == 33 ? 1 : 0;
            default -> 0;
        };
    }

    String name(int s, int i, int p) {
        String set = names.get(key(s, i, p));
        if (set != null) {
            return set;
        }
        if (s == 6 && p == 35) { // input names, as the app names them before any reply
            return i < 20 ? String.format(Locale.ROOT, "CH.%02d", i + 1)
                    : i < 24 ? "FX" + (i - 19) + " RTN" : "DCA " + (i - 23);
        }
        if (s == 43 && p == 31) { // output names: 0 main, 2..11 mixes 1..10
            return i == 0 ? "MAIN LR" : i >= 2 ? "MIX" + (i - 1) + " OUT" : "";
        }
        return "";
    }

    /** A little-endian blob; each writer takes the stored S/I/P whose applyEdit branch sets the same field. */
    final class Blob {
        final ByteBuffer buf;

        Blob(int size) {
            buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        Blob f(int at, int s, int i, int p) {
            buf.putFloat(at, value(s, i, p));
            return this;
        }

        Blob i32(int at, int s, int i, int p) {
            return int32(at, (int) value(s, i, p));
        }

        Blob u8(int at, int s, int i, int p) {
            return int8(at, (int) value(s, i, p));
        }

        Blob flag(int at, int s, int i, int p) {
            return int8(at, value(s, i, p) != 0 ? 1 : 0);
        }

        Blob int32(int at, int v) {
            buf.putInt(at, v);
            return this;
        }

        Blob int8(int at, int v) {
            buf.put(at, (byte) v);
            return this;
        }

        Blob text(int at, int width, String text) {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            buf.put(at, b, 0, Math.min(b.length, width - 1));
            return this;
        }

        /** Sends of channel i into count consecutive sections, 12 bytes each: level, pan, active, selected, checked. */
        Blob sends(int at, int firstSection, int i, int count) {
            for (int k = 0; k < count; k++, at += 12) {
                int s = firstSection + k;
                f(at, s, i, 0).f(at + 4, s, i, 1).flag(at + 8, s, i, 30).flag(at + 9, s, i, 31).flag(at + 10, s, i, 32);
            }
            return this;
        }

        /** count EQ bands of 20 bytes: type (param 4k), 4k+1, 4 unused bytes, 4k+2, 4k+3. */
        Blob bands(int at, int s, int i, int count) {
            for (int k = 0; k < count; k++, at += 20) {
                u8(at, s, i, 4 * k).f(at + 4, s, i, 4 * k + 1).f(at + 12, s, i, 4 * k + 2).f(at + 16, s, i, 4 * k + 3);
            }
            return this;
        }

        byte[] bytes() {
            return buf.array();
        }
    }

    // ---- blobs (offsets as the app's parsers read them) ----

    byte[] globalInfo() {
        return new Blob(424)
                .text(4, 16, "standin")
                .text(20, 128, "mixer stand-in")
                .text(150, 16, "0")
                .text(166, 16, version)
                .u8(310, 104, 0, 19)
                .u8(317, 104, 0, 16)
                .bytes();
    }

    // Fader, pan, width, balance, pair link, on, name, selected, checked, count, level (input i).
    Blob inputStrip(Blob b, int at, int i) {
        return b.f(at, 6, i, 0).f(at + 4, 6, i, 1).f(at + 8, 6, i, 4).f(at + 12, 6, i, 3)
                .flag(at + 16, 6, i, 34).flag(at + 17, 6, i, 30).text(at + 18, 32, name(6, i, 35))
                .flag(at + 50, 6, i, 31).flag(at + 51, 6, i, 32).u8(at + 52, 6, i, 33).u8(at + 53, 6, i, 40);
    }

    Blob section2(Blob b, int at, int i) {
        return b.flag(at, 2, i, 30).i32(at + 4, 2, i, 31)
                .f(at + 8, 2, i, 2).f(at + 12, 2, i, 3).f(at + 16, 2, i, 0).f(at + 20, 2, i, 1);
    }

    Blob inputPeq(Blob b, int at, int i) {
        return b.flag(at, 4, i, 30).i32(at + 4, 4, i, 31).bands(at + 8, 4, i, 4);
    }

    byte[] inputChannelInfo(int i) {
        Blob b = inputStrip(new Blob(512), 4, i)
                .flag(60, 1, i, 30).f(64, 1, i, 0)
                .f(68, 0, i, 0).flag(72, 0, i, 2).flag(73, 0, i, 1);
        section2(b, 76, i)
                .flag(100, 3, i, 30).i32(104, 3, i, 31)
                .f(108, 3, i, 2).f(112, 3, i, 3).f(116, 3, i, 0).f(120, 3, i, 1).f(124, 3, i, 4).f(128, 3, i, 5)
                .flag(132, 3, i, 32).u8(133, 3, i, 33);
        return inputPeq(b, 136, i).sends(224, 7, i, 4).sends(320, 11, i, 10).bytes();
    }

    byte[] preAmpView(int i) {
        return new Blob(24).f(0, 0, i, 0).flag(4, 0, i, 2).flag(5, 0, i, 1)
                .flag(12, 1, i, 30).f(16, 1, i, 0)
                .u8(20, 6, i, 33).u8(21, 44, i, 0).u8(22, 44, i, 1).u8(23, 44, i, 2)
                .bytes();
    }

    byte[] dynView(int i) {
        return new Blob(36).flag(0, 3, i, 30).i32(4, 3, i, 31)
                .f(8, 3, i, 3).f(12, 3, i, 2).f(16, 3, i, 5).f(20, 3, i, 1).f(24, 3, i, 4).f(28, 3, i, 0)
                .flag(32, 3, i, 32).u8(33, 3, i, 33)
                .bytes();
    }

    byte[] sendsView(int i) {
        return new Blob(168).sends(0, 7, i, 4).sends(48, 11, i, 10).bytes();
    }

    // Output o (0 main, 2..11 mixes): the output record, then 37 and 40.
    Blob outputStrip(Blob b, int at, int o) {
        return outputRecord(b, at, o).flag(at + 50, 43, o, 37).u8(at + 51, 43, o, 40);
    }

    Blob outputGeq(Blob b, int at, int o) {
        b.flag(at, 40, o, 30).i32(at + 4, 40, o, 31);
        for (int band = 0; band < 30; band++) {
            b.f(at + 8 + 4 * band, 40, o, band);
        }
        return b;
    }

    Blob outputDyn(Blob b, int at, int o) {
        return b.flag(at, 42, o, 30).i32(at + 4, 42, o, 31)
                .f(at + 8, 42, o, 2).f(at + 12, 42, o, 3).f(at + 16, 42, o, 0).f(at + 20, 42, o, 1).f(at + 24, 42, o, 4);
    }

    Blob outputPeq(Blob b, int at, int o) {
        return b.flag(at, 41, o, 40).i32(at + 4, 41, o, 41).bands(at + 8, 41, o, 8);
    }

    // Main (o 0) and mix (o 2..11) info; its four sends are the FX-return sends into output o.
    byte[] outputInfo(int o) {
        Blob b = outputStrip(new Blob(484), 4, o);
        outputGeq(b, 56, o);
        outputDyn(b, 184, o);
        return outputPeq(b, 220, o).sends(388, 47, o, 4).bytes();
    }

    // The fader views' output record: fader, pan, third float, pair link, on, name, 32, 33, 34, 36.
    Blob outputRecord(Blob b, int at, int o) {
        return b.f(at, 43, o, 0).f(at + 4, 43, o, 1).f(at + 8, 43, o, 2)
                .flag(at + 12, 43, o, 35).flag(at + 13, 43, o, 30).text(at + 14, 32, name(43, o, 31))
                .flag(at + 46, 43, o, 32).flag(at + 47, 43, o, 33).flag(at + 48, 43, o, 34).flag(at + 49, 43, o, 36);
    }

    byte[] inputsView() {
        Blob b = new Blob(1672);
        for (int i = 0; i < 20; i++) {
            inputStrip(b, 56 * i, i);
        }
        b.sends(1120, 47, 0, 4);
        for (int k = 0; k < 4; k++) {
            int at = 1168 + 56 * k;
            b.text(at, 32, name(6, 24 + k, 35)).f(at + 48, 51, k, 0).flag(at + 52, 51, k, 30);
        }
        outputStrip(b, 1600, 0);
        for (int i = 0; i < 20; i++) {
            b.flag(1652 + i, 0, i, 1);
        }
        return b.bytes();
    }

    byte[] fxView(int fx) {
        Blob b = new Blob(292);
        for (int ch = 0; ch < 20; ch++) {
            b.sends(12 * ch, 7 + fx, ch, 1);
        }
        return b.f(240, 61, fx, 0).flag(253, 61, fx, 30).text(254, 32, "FX" + (fx + 1)).bytes();
    }

    byte[] mixView(int mix) {
        Blob b = new Blob(340);
        for (int ch = 0; ch < 20; ch++) {
            b.sends(12 * ch, 11 + mix, ch, 1);
        }
        return outputRecord(b.sends(240, 47, mix + 2, 4), 288, mix + 2).bytes();
    }

    byte[] outputsView() {
        Blob b = new Blob(520);
        for (int n = 0; n < 10; n++) {
            outputRecord(b, 52 * n, n + 2);
        }
        return b.bytes();
    }

    byte[] fxInfo(int fx) {
        Blob b = new Blob(136).f(4, 61, fx, 0).flag(17, 61, fx, 30).text(18, 32, "FX" + (fx + 1))
                .i32(60, 60, fx, 31).i32(64, 60, fx, 32).i32(68, 60, fx, 33);
        for (int slot = 0; slot < 16; slot++) {
            b.f(72 + 4 * slot, 60, fx, slot);
        }
        return b.bytes();
    }

    // DCA (param 0) or mute group (param 1) g: bit k of the masks is routing slot k in the group.
    byte[] groupInfo(int g, int param, String name, int size) {
        Blob b = new Blob(size).text(0, 32, name);
        for (int slot = 0; slot < 128; slot++) {
            if (((int) value(55, slot, param) & (1 << g)) != 0) {
                int at = 32 + 4 * (slot / 32);
                b.int32(at, b.buf.getInt(at) | 1 << (slot % 32));
            }
        }
        return b.bytes();
    }

    // Group g's 100 names (group 0: shows), as set by /106/n/(10g+6).
    byte[] presetNames(int g) {
        Blob b = new Blob(3200);
        for (int n = 0; n < 100; n++) {
            b.text(32 * n, 32, name(106, n, 10 * g + 6));
        }
        return b.bytes();
    }

    // The sub-folders or the files of dir, by name; none without a media folder.
    File[] list(File dir, boolean folders) {
        File[] found = dir == null ? new File[0] : dir.listFiles(f -> f.isDirectory() == folders);
        Arrays.sort(found);
        return found;
    }

    // dir as the device names it (the app drops the first two segments).
    String path(File dir) {
        return dir == null ? "" : "/mnt/usb/" + media.toPath().relativize(dir.toPath());
    }

    byte[] playerInfo() {
        Blob b = new Blob(880).int32(0, state).u8(4, 70, 0, 18).text(592, 256, path(folder))
                .int32(848, list(folder, true).length).int32(852, list(folder, false).length)
                .int32(588, song).int32(860, (int) (100 * position)).flag(868, 70, 0, 17);
        if (song >= 0) {
            b.text(69, 256, path(songFolder)).text(325, 256, list(songFolder, false)[song].getName());
        }
        return b.bytes();
    }

    // The browsed folder's sub-folders, then its files, then its path.
    byte[] playerSongList() {
        File[][] lists = {list(folder, true), list(folder, false)};
        Blob b = new Blob(8 + 32 * (lists[0].length + lists[1].length + 1))
                .int32(0, lists[0].length).int32(4, lists[1].length);
        int at = 8;
        for (File[] names : lists) {
            for (File f : names) {
                b.text(at, 32, f.getName());
                at += 32;
            }
        }
        return b.text(at, 32, path(folder)).bytes();
    }

    byte[] recorderInfo() {
        return new Blob(1132).flag(0, 80, 0, 11).u8(1, 80, 0, 18).text(548, 256, name(80, 0, 31)).bytes(); // no files
    }

    byte[] recorderRuntime() {
        return new Blob(20).flag(0, 80, 0, 11).bytes();
    }

    byte[] recorderList() {
        return new Blob(4).bytes();
    }

    // ---- sending ----

    void sendMeters() {
        if (client == null) {
            return;
        }
        byte[] mask = meterMask;
        int count = 0;
        for (int b = 0; b < 15; b++) {
            count += Integer.bitCount(mask[b] & 0xff);
        }
        // The mask, then one value per set bit; 0 is silence.
        send(100, 0, 0, Arrays.copyOf(mask, 32 + count));
    }

    void send(int s, int i, int p, byte[] blob) {
        sendMessage(String.format(Locale.ROOT, "/%04d/%04d/%04d", s, i, p), blob);
    }

    void sendMessage(String address, Object arg) {
        InetAddress to = client;
        if (to == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            writeString(out, address);
            if (arg instanceof Float v) {
                writeString(out, ",f");
                out.writeFloat(v);
            } else if (arg instanceof String text) {
                writeString(out, ",s");
                writeString(out, text);
            } else {
                byte[] blob = (byte[]) arg;
                writeString(out, ",b");
                out.writeInt(blob.length);
                out.write(blob);
                out.write(new byte[-blob.length & 3]);
            }
            byte[] packet = bytes.toByteArray();
            socket.send(new DatagramPacket(packet, packet.length, to, REPLY_PORT));
        } catch (IOException e) {
            if (!socket.isClosed()) {
                System.out.println("send " + address + " failed: " + e.getMessage());
            }
        }
    }

    static void writeString(DataOutputStream out, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        out.write(b);
        out.write(new byte[4 - (b.length & 3)]);
    }
}
