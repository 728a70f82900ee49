/*
 * Feeds hand-built messages into MixerState by running CommandTask on the test thread, with no
 * socket or activity, and checks where each blob field lands. Each test writes only the fields it
 * checks into a zeroed buffer at fixed offsets and passes section, index and parameter as
 * receive() arguments. setUp drops the singleton so every test starts from default state.
 * recorder() turns any listener interface into a proxy that logs its calls into calls.
 */
package app.mixer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Incoming messages go through CommandTask as MessageHandler runs them; blobs are built from the
 * little-endian layouts the decoders read.
 */
@RunWith(RobolectricTestRunner.class)
public class MixerStateMessagesTest {
    private MixerState state;
    private DeviceController controller;
    /**
     * Filled by recorder() proxies as the method name plus its argument list, for example
     * onEntryValue[1.0].
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing the singleton gives each test fresh defaults, such as the CH.03 input name
        // checked after a refused blob.
        MixerState.instance = null;
        state = MixerState.getInstance();
        // Built with no activity; the tests reach state only through CommandTask.
        controller = new DeviceController(null, state);
    }

    private void receive(int section, int index, int param, Object value) {
        // Runs the task on the calling thread, so the state is updated by the time receive()
        // returns.
        new CommandTask(controller, new Object[] { value }, section, index, param).run();
    }

    private static ByteBuffer blob(int length) {
        return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void text(ByteBuffer b, int offset, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Writes at absolute offsets without moving the buffer position; the rest of the field
        // stays zero.
        for (int i = 0; i < bytes.length; i++) b.put(offset + i, bytes[i]);
    }

    // A listener of any MixerState interface that writes down each call it gets.
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            // Object methods are answered locally (identity equals, hashCode 0, a fixed toString),
            // so the proxy can sit in listener collections without those calls being recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            // Every interface call is logged and returns null.
            calls.add(method.getName() + Arrays.toString(args));
            return null;
        }));
    }

    @Test
    public void inputChannelInfoFillsStripProcessingAndSends() {
        ByteBuffer b = blob(512);
        // Index 2 is input channel 3. Offset 4 sets its minimum, 21 the active flag, 22 the name,
        // 68 level2 and 100 the hidden flag. Offsets 224 and 320 land in sections 2 and 6 for the
        // same channel.
        b.putFloat(4, 0.6f);
        b.put(21, (byte) 1);
        text(b, 22, "KICK");
        b.putFloat(68, 0.4f);
        b.put(100, (byte) 1);
        b.putFloat(224, 0.3f);
        b.putFloat(320, 0.25f);
        receive(102, 2, 1, b.array());
        MixerState.Column cell = state.getCell(1, 3, 0);
        assertEquals(0.6f, cell.minimum, 0f);
        assertTrue(cell.active);
        assertEquals("KICK", state.inputNames[3]);
        assertEquals(0.4f, cell.row.level2, 0f);
        assertTrue(cell.row.hidden);
        assertEquals(0.3f, state.getCell(2, 3, 0).minimum, 0f);
        assertEquals(0.25f, state.getCell(6, 3, 0).minimum, 0f);
    }

    @Test
    public void mainAndMixInfoFillTheOutputs() {
        ByteBuffer main = blob(484);
        main.putFloat(4, 0.8f);
        text(main, 18, "MAIN");
        main.put(56, (byte) 1);
        main.putFloat(64, 0.7f);
        // Index 0 with parameter 2 is MAIN: offset 4 sets its cell, 18 its label, 56 enables the
        // graph and 64 gives the first level.
        receive(102, 0, 2, main.array());
        assertEquals(0.8f, state.getCell(0, 0, 0).minimum, 0f);
        assertEquals("MAIN", state.getRow(0, 0).label);
        assertTrue(state.getRow(0, 0).graphEnabled);
        assertEquals(0.7f, state.getRow(0, 0).levels[0], 0f);

        ByteBuffer mix = blob(484);
        mix.putFloat(4, 0.5f);
        mix.putFloat(388, 0.2f);
        // Parameter 3 with index 1 is mix output 2, column 26. Offset 388 feeds section 7 at row
        // 21.
        receive(102, 1, 3, mix.array());
        assertEquals(0.5f, state.getCell(26, 2, 0).minimum, 0f);
        // Output 3 sends to the FX returns through column 3 + 4.
        assertEquals(0.2f, state.getCell(7, 21, 0).minimum, 0f);
    }

    @Test
    public void faderViewsFillInputsMainAndOutputs() {
        ByteBuffer inputs = blob(1672);
        inputs.putFloat(0, 0.7f);
        text(inputs, 18, "VOX");
        inputs.putFloat(1600, 0.9f);
        // Parameter 100 carries the input strips from offset 0, with the name at 18, and MAIN at
        // offset 1600, all in one blob.
        receive(102, 0, 100, inputs.array());
        assertEquals(0.7f, state.getCell(1, 1, 0).minimum, 0f);
        assertEquals("VOX", state.inputNames[1]);
        assertEquals(0.9f, state.getCell(0, 0, 0).minimum, 0f);

        ByteBuffer outputs = blob(520);
        outputs.putFloat(0, 0.55f);
        outputs.putFloat(8, 0.2f);
        text(outputs, 14, "MON");
        // Parameter 105 carries the outputs: offset 0 is output 1's level, 8 its opacity and 14
        // its name.
        receive(102, 0, 105, outputs.array());
        assertEquals(0.55f, state.getCell(26, 1, 0).minimum, 0f);
        assertEquals(0.2f, state.getRow(26, 1).opacity, 0f);
        assertEquals("MON", state.channelNames[1]);
    }

    @Test
    public void perChannelViewsFillTheirSections() {
        ByteBuffer preamp = blob(24);
        preamp.putFloat(0, 0.45f);
        // Parameters 116 to 120 are the preamp, gate, compressor, EQ and sends views of input 1
        // (index 0), each a separate short blob. Their fields land in row (1, 1), and sends land
        // in cell (2, 1, 0).
        receive(102, 0, 116, preamp.array());
        ByteBuffer gate = blob(24);
        gate.put(0, (byte) 1);
        receive(102, 0, 117, gate.array());
        ByteBuffer compressor = blob(36);
        compressor.putFloat(28, 0.35f);
        receive(102, 0, 118, compressor.array());
        ByteBuffer eq = blob(96);
        eq.put(0, (byte) 1);
        // Byte 0 switches the EQ on; byte 8 sets the kind of slot 0 to 2.
        eq.put(8, (byte) 2);
        receive(102, 0, 119, eq.array());
        ByteBuffer sends = blob(168);
        sends.putFloat(0, 0.15f);
        receive(102, 0, 120, sends.array());
        MixerState.Bar input = state.getRow(1, 1);
        assertEquals(0.45f, input.level2, 0f);
        assertTrue(input.enabled);
        assertEquals(0.35f, input.rotation, 0f);
        assertTrue(input.equalizerOn);
        assertEquals(2, input.slots[0].kind);
        assertEquals(0.15f, state.getCell(2, 1, 0).minimum, 0f);

        ByteBuffer geq = blob(128);
        geq.put(0, (byte) 1);
        geq.putFloat(8, 0.3f);
        // Parameters 123 and 124 feed the MAIN graphic EQ and dynamics into row (0, 0).
        receive(102, 0, 123, geq.array());
        ByteBuffer dynamics = blob(36);
        dynamics.put(0, (byte) 1);
        receive(102, 0, 124, dynamics.array());
        MixerState.Bar main = state.getRow(0, 0);
        assertTrue(main.graphEnabled);
        assertEquals(0.3f, main.levels[0], 0f);
        assertTrue(main.visible);
    }

    @Test
    public void metersScaleDecibelLinearAndLevelValues() {
        // Attached to cell (1, 1, 0). Any calls logged while attaching are cleared, so only the
        // meter message counts.
        state.attachEntry(recorder(MixerState.EntryListener.class), 1, 1, 0);
        calls.clear();
        ByteBuffer b = blob(35);
        // Sets mask bits 0, 64 and 104 (bit 0 of bytes 0, 8 and 13). Their values follow the
        // 32-byte mask in bit order: 125 reads 1.0 in cell (1, 1, 0), 25 reads 0.2 in cell (37, 1,
        // 0) and 50 reads 0.4 in cell (40, 0, 0).
        b.put(0, (byte) 0x01);
        b.put(8, (byte) 0x01);
        b.put(13, (byte) 0x01);
        b.put(32, (byte) 125);
        b.put(33, (byte) 25);
        b.put(34, (byte) 50);
        receive(100, 0, 0, b.array());
        assertEquals(1.0f, state.getCell(1, 1, 0).value, 1e-6f);
        assertEquals(0.2f, state.getCell(37, 1, 0).value, 1e-6f);
        assertEquals(0.4f, state.getCell(40, 0, 0).value, 1e-6f);
        // Only the attached listener fires, once, with the scaled value.
        assertEquals(Arrays.asList("onEntryValue[1.0]"), calls);
    }

    @Test
    public void playerInfoAndSongListFillThePlayer() {
        ByteBuffer info = blob(880);
        // Player info: the int at 0 sets cursorX, byte 4 the mode, text at 592 the folder label,
        // and the int at 848 sizes the names list before any song list arrives.
        info.putInt(0, 1);
        info.put(4, (byte) 2);
        text(info, 592, "/sd/songs");
        info.putInt(848, 2);
        receive(102, 0, 5, info.array());
        assertEquals(1, state.cursorX);
        assertEquals(2, state.mode);
        assertEquals("/sd/songs", state.label);
        assertEquals(2, state.names.size());

        ByteBuffer list = blob(8 + 32 * 4);
        // Two counts lead, then 32-byte names: two song names, one file name, then the folder
        // path, which replaces the label.
        list.putInt(0, 2);
        list.putInt(4, 1);
        text(list, 8, "A");
        text(list, 40, "B");
        text(list, 72, "x.wav");
        text(list, 104, "/sd");
        receive(102, 0, 30, list.array());
        assertEquals(Arrays.asList("A", "B"), state.names);
        assertEquals(Arrays.asList("x.wav"), state.labels2);
        assertEquals("/sd", state.label);
    }

    @Test
    public void recorderInfoSongListAndRuntimeFillTheRecorder() {
        ByteBuffer info = blob(1132);
        // Recorder info: byte 0 sets playing, byte 1 bankOffset, text at 548 the song name, the
        // int at 1112 the history size and the int at 1124 fps.
        info.put(0, (byte) 1);
        info.put(1, (byte) 2);
        text(info, 548, "take1");
        info.putInt(1112, 1);
        info.putInt(1124, 25);
        receive(102, 0, 6, info.array());
        assertTrue(state.playing);
        assertEquals(2, state.bankOffset);
        assertEquals("take1", state.songName);
        assertEquals(1, state.history.size());
        assertEquals(25, state.fps);

        ByteBuffer list = blob(4 + 64);
        // A count followed by 32-byte file names replaces the history.
        list.putInt(0, 2);
        text(list, 4, "a.wav");
        text(list, 36, "b.wav");
        receive(102, 0, 33, list.array());
        assertEquals(Arrays.asList("a.wav", "b.wav"), state.history);

        ByteBuffer runtime = blob(20);
        // Only the int at 12 is set: frameCount becomes 300, and with the rest of the blob zero,
        // playing ends false.
        runtime.putInt(12, 300);
        receive(102, 0, 32, runtime.array());
        assertFalse(state.playing);
        assertEquals(300, state.frameCount);
    }

    @Test
    public void blobShorterThanTheDecoderNeedsIsRefused() {
        // One byte short of the 512 the input decoder reads, so nothing is written: minimum stays
        // 0 and the name keeps its default CH.03. Player info at 879 of 880 bytes is refused the
        // same way.
        ByteBuffer b = blob(511);
        b.putFloat(4, 0.6f);
        text(b, 22, "KICK");
        receive(102, 2, 1, b.array());
        assertEquals(0f, state.getCell(1, 3, 0).minimum, 0f);
        assertEquals("CH.03", state.inputNames[3]);

        ByteBuffer player = blob(879);
        player.putInt(0, 1);
        receive(102, 0, 5, player.array());
        assertEquals(0, state.cursorX);
        assertNull(state.label);
    }
}
