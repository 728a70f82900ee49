/*
 * Decodes binary blob messages from a mixing device and writes the decoded values into a grid of
 * cells and rows reached through getCell(group, index, sub) and getRow(group, index).
 * handleMessage picks a branch from the section and message numbers. Most branches first check a
 * minimum length and log and drop short data. They then move a byte offset through fixed-width
 * fields: 4-byte floats and ints, 1-byte flags, 32-byte names and padding. The meter branch
 * instead shares the meterParser cursor across three bitmask passes, and the RTA branch passes
 * scaled bytes to rtaListeners. The remaining fields and nested types hold device, connection and
 * player state and the listener contracts other code uses.
 */
package app.mixer.model;

import android.util.Log;

import app.core.util.params.ParamWriter;
import app.mixer.ItemIndex;
import app.mixer.remote.protocol.util.ByteReader;

import java.util.ArrayList;

/**
 * Mixer state, updated from the device's blob messages.
 */
public class MixerState implements DeviceController.ConnectionView {

   /**
    * Section 100 carries meters and RTA, section 102 carries channel, view and player data, and
    * sections 70 and 80 reuse some of the 102 parsers. Any section/message pair without a branch
    * is ignored with no log. The channel argument is zero-based in the branches that use it: they
    * add 1, 2 or 6 before addressing a cell.
    */
   public void handleMessage(int section, int channel, int message, byte[] data) {
      if (section == 100) {
         if (message == 0) {
            // The first 32 bytes form the header with the bitmasks, and meter values start right
            // after it, so data shorter than that cannot even hold the masks and is dropped.
            if (data.length < 32) {
               Log.d("onBlobMessage", String.format("Bad VuMeter message data length:%1$d (expected at least %2$d)", data.length, 32));
            } else {
               // the meter values follow the bit masks, one value for each set bit
               MeterParser meter = meterParser;
               // meterParser is shared state, so its cursor is reset for every message. The three
               // mask passes below must run in this order because each reads the next value from
               // the same cursor.
               meter.position = 32;
               int chan = 0;
               // Eight mask bytes give 64 bit positions, read lowest bit first, and chan is the
               // running bit number across all bytes. For example, data[0] = 0x05 sets bits 0 and
               // 2, so channels 1 and 3 get values from bytes 32 and 33.
               for (int i = 0; i < 8; ++i) {
                  int b = data[i] & 0xff; // 8 bits
                  int bm = 0x01;
                  while (bm < 0x100) {
                     if ((b & bm) == bm) {
                        if (chan < 20) {
                           // Bits 0 to 19 map to group 1, indices 1 to 20, sub 0.
                           meter.parseDecibel(this, data, 1, chan + 1, 0);
                        } else if (chan < 28) {
                           // Bits 20 to 27 form pairs on one index, with the low bit as sub. Bit
                           // 20 gives (1, 21, 0), bit 21 gives (1, 21, 1), and bit 26 gives 20 + 3
                           // + 1 = 24, so (1, 24, 0). These are indices 21 to 24, the same cells
                           // the fader input view writes its four extra records to.
                           meter.parseDecibel(this, data, 1, 20 + ((chan - 20) / 2) + 1, (chan & 1));
                        } else if (chan < 32) {
                           // Bits 28 to 31 give groups 2 to 5 at index 0. For example, bit 28
                           // gives 28 - 28 + 2 = 2.
                           meter.parseDecibel(this, data, chan - 20 - 8 + 2, 0, 0);
                        } else if (chan < 42) {
                           // Bits 32 to 41 give group 26, indices 1 to 10. For example, bit 32
                           // gives 32 - 32 + 1 = 1. These are the rows the outputs view fills.
                           meter.parseDecibel(this, data, 26, chan - 20 - 8 - 4 + 1, 0);
                        } else if (chan < 44) {
                           // Bits 42 and 43 go to cell (0, 0) with sub 0 and 1, which is the cell
                           // the fader input view uses for its main record.
                           meter.parseDecibel(this, data, 0, 0, chan - 20 - 8 - 4 - 10);
                        }
                        // The cursor moves on every set bit, even for bits 44 to 63 that write
                        // nothing, so later values stay lined up with their bits.
                        meter.position++;
                     }
                     ++chan;
                     bm <<= 1;
                  }
               }

               // The second pass reads five mask bytes (40 bits) from MeterParser.linearMaskOffset
               // and continues the same value cursor. Bits 0 to 19 go to group 37, indices 1 to
               // 20. Bits 20 to 35 go to group 38, indices 1 to 16 (bit 35 gives 35 - 20 + 1 =
               // 16). Bits 36 to 39 only consume a value.
               chan = 0;
               for (int i = 0; i < 5; ++i) {
                  int b = data[MeterParser.linearMaskOffset + i] & 0xff;
                  int bm = 0x01;
                  while (bm < 0x100) {
                     if ((b & bm) == bm) {
                        if (chan < 20) {
                           meter.parseLinear(this, data, 37, chan + 1, 0);
                        } else if (chan < 36) {
                           meter.parseLinear(this, data, 38, chan - 20 + 1, 0);
                        }
                        meter.position++;
                     }
                     ++chan;
                     bm <<= 1;
                  }
               }
               // The third pass reads two mask bytes (16 bits) from MeterParser.levelMaskOffset.
               // Bits 0 and 1 go to group 40, index 0, with the bit number as sub. Bits 2 to 9 go
               // to group 39, indices 1 to 8. Bits 10 to 15 only consume a value.
               chan = 0;
               for (int i = 0; i < 2; ++i) {
                  int b = data[MeterParser.levelMaskOffset + i] & 0xff;
                  int bm = 0x01;
                  while (bm < 0x100) {
                     if ((b & bm) == bm) {
                        if (chan < 2) {
                           meter.parseLinear(this, data, 40, 0, chan);
                        } else if (chan < 10) {
                           meter.parseLinear(this, data, 39, chan - 2 + 1, 0);
                        }
                        meter.position++;
                     }
                     ++chan;
                     bm <<= 1;
                  }
               }
            }
         } else if (message == 1) {
            // RTA data must be exactly 256 bytes, unlike the other branches, which accept longer
            // data.
            if (data.length != 256) {
               Log.d("onRTAMessage", String.format("Bad RTA message data length:%1$d (expected %2$d)", data.length, 256));
            } else {
               float[] v = new float[data.length];
               for (int i = 0, n = v.length; i < n; ++i)
                  v[i] = data[i] / 125.0F;
               // rtaListeners is public and can be replaced with null, so it is checked. Every
               // listener receives the same array instance, created fresh for each message.
               if (rtaListeners != null) {
                  for (RtaListener l : rtaListeners)
                     l.onRtaData(v);
               }
            }
         }
      } else if (section == 102) {
         if (message == 1) {
            // The fields read below end at offset 440. The fixed part ends at 144, the four
            // 20-byte slot records reach 224, the four 12-byte send records reach 272, 48 skipped
            // bytes reach 320, and ten more 12-byte records reach 440. The 512-byte minimum
            // therefore covers every read.
            if (data.length < 512) {
               Log.d("onBlobMessage",
                  String.format("Bad In Chan Info message data length:%1$d (expected %2$d)", data.length, 512));
            } else {
               int pos = 0;
               // The channel becomes 1-based from here on, for cells, rows and setName. Channel 0
               // addresses cell (1, 1, 0).
               channel += 1;
               Column cell = getCell(1, channel, 0);
               Bar r = cell.row;
               // The first byte and three padding bytes are skipped unread, so the fader float
               // starts at offset 4.
               ++pos;
               pos += 3; // pad
               float value = ByteReader.readFloat(data, pos);
               pos += 4; // fader
               float pan = ByteReader.readFloat(data, pos);
               pos += 4; // pan
               float width = ByteReader.readFloat(data, pos);
               pos += 4; // width
               float bal = ByteReader.readFloat(data, pos);
               pos += 4; // balance
               boolean mute = (data[pos] != 0);
               ++pos;
               boolean solo = (data[pos] != 0);
               ++pos;
               String name = ByteReader.readString(data, pos, 32);
               pos += 32;
               boolean recarm = (data[pos] != 0);
               ++pos;
               boolean phantom = (data[pos] != 0);
               ++pos;
               byte vm_ctl = data[pos];
               ++pos;
               byte load = data[pos];
               ++pos;
               pos += 2; // pad
               // Only odd channel numbers (1, 3, 5, …) call setMute, so the mute flag of an even
               // channel in a message is not applied.
               if (channel % 2 == 1) {
                  setMute(1, channel, mute, null);
               }
               // The fader value and pan are passed to ParamWriter.writeValues together with the
               // cell. The cell's other flags follow from the solo, phantom and record-arm bytes.
               ParamWriter.writeValues(value, cell, null, pan, null);
               cell.setActive(solo, null, null);
               cell.setChecked(phantom, null);
               cell.setSelectedState(recarm, null, null);
               r.setCount(vm_ctl, null);
               r.setAlpha(bal, null);
               r.setDepth(width, null);
               setName(channel, name);
               r.setLevel(load, null);
               // This flag takes a 4-byte field: one byte is tested and the next three are skipped
               // by the pos += 4. The same layout repeats for the enabled, gate and selected flags
               // below.
               boolean peq_on = (data[pos] != 0);
               pos += 4;
               r.setGain(ByteReader.readFloat(data, pos), null);
               pos += 4;
               r.setActive(peq_on, null, null);
               float height = ByteReader.readFloat(data, pos);
               pos += 4;
               boolean inverted = (data[pos] != 0);
               ++pos;
               boolean linked = (data[pos] != 0);
               ++pos;
               pos += 2; // pad
               r.setHeight(height, null);
               r.setInverted(inverted, null);
               r.setLinked(linked, null);
               // Six fields of 4 bytes each run from offset 76 to 100. The values are applied in a
               // different order from the one they are read in, so reading order must follow the
               // wire and not the setter calls.
               boolean enabled = (data[pos] != 0);
               pos += 4;
               int stage = ByteReader.readInt(data, pos);
               pos += 4;
               float detune = ByteReader.readFloat(data, pos);
               pos += 4;
               float margin = ByteReader.readFloat(data, pos);
               pos += 4;
               float padding = ByteReader.readFloat(data, pos);
               pos += 4;
               float pitch = ByteReader.readFloat(data, pos);
               pos += 4;
               r.setEnabledState(enabled, null, null);
               r.setPadding(padding, null);
               r.setPitch(pitch, null);
               r.setDetune(detune, null);
               r.setMargin(margin, null);
               r.setStageIndex(stage, null);
               // The gate block runs from 100 to 136: a 4-byte flag, an int, six floats, then the
               // engaged and wave bytes and 2 padding bytes.
               boolean gate_on = (data[pos] != 0);
               pos += 4;
               int step = ByteReader.readInt(data, pos);
               pos += 4;
               float gate_release = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_sustain = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_cutoff = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_attack = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_decay = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_range = ByteReader.readFloat(data, pos);
               pos += 4;
               boolean gate_engaged = (data[pos] != 0);
               ++pos;
               byte wave = data[pos];
               ++pos;
               pos += 2; // pad
               r.setGate(gate_on, null, null);
               r.setCutoff(gate_cutoff, null);
               r.setAttack(gate_attack, null);
               r.setRelease(gate_release, null);
               r.setSustain(gate_sustain, null);
               r.setDecay(gate_decay, null);
               r.setRange(gate_range, null);
               r.setEngaged(gate_engaged, null);
               r.setWave(wave, null);
               r.setStep(step, null);
               boolean selected = (data[pos] != 0);
               pos += 4;
               int opacity = ByteReader.readInt(data, pos);
               pos += 4;
               r.setSelected(selected, null, null);
               r.setOpacity(opacity, null);
               // There are four 20-byte slot records: a type byte, 3 padding bytes, the frequency,
               // 4 unread bytes, then q and g. The frequency goes to setSlotC, q to setSlotB and g
               // to setStageCurve, each indexed 0 to 3.
               for (int i = 0; i < 4; ++i) {
                  byte type = data[pos];
                  ++pos;
                  pos += 3; // pad
                  float freq = ByteReader.readFloat(data, pos);
                  pos += 4;
                  pos += 4;
                  float q = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float g = ByteReader.readFloat(data, pos);
                  pos += 4;
                  r.setSlotA(i, type, null);
                  r.setSlotC(i, freq, null);
                  r.setSlotB(i, q, null);
                  r.setStageCurve(i, g, null);
               }

               // Four 12-byte send records go to groups 2 to 5 at this channel's index. Each holds
               // gain, a second float, then on, solo and mute bytes and one padding byte. Mute
               // sets the checked state and solo the selected state.
               for (int i = 0; i < 4; ++i) {
                  float g = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float f = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean solo_on = (data[pos] != 0);
                  ++pos;
                  boolean mute_on = (data[pos] != 0);
                  ++pos;
                  ++pos; // pad
                  cell = getCell(i + 2, channel, 0);
                  ParamWriter.writeValues(g, cell, null, f, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(mute_on, null);
                  cell.setSelectedState(solo_on, null, null);
               }

               // 48 bytes, the size of four more 12-byte records, are skipped without being read
               // before the next block.
               pos += 48;

               // Ten more 12-byte records in the same layout go to groups 6 to 15. Group 6 is also
               // the first group the fader mix view writes for channel 0.
               for (int i = 0; i < 10; ++i) {
                  float g = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float f = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean solo_on = (data[pos] != 0);
                  ++pos;
                  boolean mute_on = (data[pos] != 0);
                  ++pos;
                  ++pos; // pad
                  cell = getCell(i + 6, channel, 0);
                  ParamWriter.writeValues(g, cell, null, f, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(mute_on, null);
                  cell.setSelectedState(solo_on, null, null);
               }

            }
         } else if (message == 2) {
            // Messages 2 and 3 share one parser, and message 3 shifts the channel by 2 so that
            // both messages address different entries.
            parseMainMixInfo(channel, data);
         } else if (message == 3) {
            parseMainMixInfo(channel + 2, data);
         } else if (message == 100) {
            // The fields read here add up to exactly 1672 bytes. That is 20 input records of 56
            // bytes (1120), four 12-byte records (1168), four 56-byte records (1392), four 52-byte
            // records (1600), the 52-byte main record (1652), and 20 link bytes (1672).
            if (data.length < 1672) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Input View message data length:%1$d (expected %2$d)", data.length, 1672));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 20; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  ByteReader.readFloat(data, pos);
                  pos += 4;
                  ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  String name = ByteReader.readString(data, pos, 32);
                  pos += 32;
                  boolean recarm = (data[pos] != 0);
                  ++pos;
                  boolean stereo = (data[pos] != 0);
                  ++pos;
                  // One byte between the stereo flag and the metering byte is skipped unread.
                  ++pos;
                  byte metering = data[pos];
                  ++pos;
                  pos += 2; // pad
                  ++chan_num;
                  // chan_num counts from 1, so the 20 records fill group 1, indices 1 to 20, in
                  // order. As in message 1, only the odd indices apply the mute flag.
                  Column cell = getCell(1, chan_num, 0);
                  Bar r = cell.row;
                  if (chan_num % 2 == 1) {
                     setMute(1, chan_num, mute, null);
                  }
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(solo, null, null);
                  // In this view the checked state takes the stereo flag, while message 1 gives it
                  // the phantom flag for the same cell.
                  cell.setChecked(stereo, null);
                  cell.setSelectedState(recarm, null, null);
                  setName(chan_num, name);
                  r.setLevel(metering, null);
               }
               // Four 12-byte records go to group 1, indices 21 to 24, the same cells the meter
               // pass pairs by sub. Here the second float is passed to writeValues in place of
               // pan.
               for (int i = 0; i < 4; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float delay = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  Column cell = getCell(1, i + 21, 0);
                  ParamWriter.writeValues(fader, cell, null, delay, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
               }
               // Four 56-byte records: a 32-byte name that is read but not used, 16 skipped bytes,
               // a level float and an on byte. They go to group 1, indices 25 to 28.
               for (int i = 0; i < 4; ++i) {
                  ByteReader.readString(data, pos, 32);
                  pos += 32;
                  pos += 16;
                  float level = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  pos += 3; // pad
                  Column cell = getCell(1, i + 24 + 1, 0);
                  cell.setValue(level, null);
                  cell.setActive(on, null, null);
               }
               // Four 52-byte records are read past without using any value. This only moves pos
               // to the main record that follows.
               for (int i = 0; i < 4; ++i) {
                  ByteReader.readString(data, pos, 32);
                  pos += 32;
                  pos += 16;
                  ++pos;
                  pos += 3; // pad
               }
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               float pan = ByteReader.readFloat(data, pos);
               pos += 4;
               float delay = ByteReader.readFloat(data, pos);
               pos += 4;
               ++pos;
               boolean on = (data[pos] != 0);
               ++pos;
               String name = ByteReader.readString(data, pos, 32);
               pos += 32;
               boolean mute = (data[pos] != 0);
               ++pos;
               boolean solo = (data[pos] != 0);
               ++pos;
               boolean stereo = (data[pos] != 0);
               ++pos;
               boolean inverted = (data[pos] != 0);
               ++pos;
               boolean locked = (data[pos] != 0);
               ++pos;
               byte layer = data[pos];
               ++pos;
               // The main record goes to cell (0, 0, 0). Mute and solo each drive two setters: one
               // on the cell and one on its row.
               Column cell = getCell(0, 0, 0);
               Bar r = cell.row;
               ParamWriter.writeValues(fader, cell, null, pan, null);
               cell.setActive(on, null, null);
               cell.setChecked(solo, null);
               cell.setSelectedState(mute, null, null);
               r.setHold(stereo, null);
               r.setPhaseInverted(inverted, null);
               r.setRowSelected(mute, null);
               r.setHidden(solo, null);
               r.setRate(delay, null);
               r.setLocked(locked, null);
               setInputLabel(0, 0, name, null, null);
               r.setLayer(layer, null);
               // The last 20 bytes hold one link flag per input row, (1, 1) through (1, 20),
               // matching the 20 input records above.
               for (int i = 0; i < 20; ++i) {
                  boolean linked = (data[pos] != 0);
                  ++pos;
                  r = getRow(1, i + 1);
                  r.setLinked(linked, null);
               }
            }
         } else if (message == 101) {
            // Reads end at offset 286. Twenty 12-byte records end at 240, followed by a fader, 9
            // skipped bytes, an on byte and a 32-byte name. So the 292-byte minimum covers them.
            if (data.length < 292) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Fx View message data length:%1$d (expected %2$d)", data.length, 292));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 20; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  ++chan_num;
                  // The group is channel + 2, so channel 0 writes group 2, the same group the
                  // first send record of message 1 writes. Indices 1 to 20 take the 20 records.
                  Column cell = getCell(channel + 2, chan_num, 0);
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
               }
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               pos += 9;
               boolean on = (data[pos] != 0);
               ++pos;
               ByteReader.readString(data, pos, 32);
               // Index 0 of the same group takes the closing fader and on flag. The name read just
               // before is not used.
               Column cell = getCell(channel + 2, 0, 0);
               cell.setValue(fader, null);
               cell.setActive(on, null, null);
            }
         } else if (message == 102) {
            // Reads end at offset 338: 20 and 4 records of 12 bytes (288), then a 50-byte main
            // record. That is within the 340-byte minimum.
            if (data.length < 340) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Mix View message data length:%1$d (expected %2$d)", data.length, 340));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 20; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  ++chan_num;
                  // The group is channel + 6: channel 0 gives group 6, the first of the ten groups
                  // message 1 fills. Indices 1 to 20 take these records, and indices 21 to 24 take
                  // the next four.
                  Column m = getCell(channel + 6, chan_num, 0);
                  ParamWriter.writeValues(fader, m, null, pan, null);
                  m.setActive(on, null, null);
                  m.setChecked(solo, null);
                  m.setSelectedState(mute, null, null);
               }
               for (int i = 0; i < 4; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  Column cell = getCell(channel + 6, i + 21, 0);
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
               }
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               float pan = ByteReader.readFloat(data, pos);
               pos += 4;
               float delay = ByteReader.readFloat(data, pos);
               pos += 4;
               ++pos;
               boolean on = (data[pos] != 0);
               ++pos;
               String name = ByteReader.readString(data, pos, 32);
               pos += 32;
               boolean mute = (data[pos] != 0);
               ++pos;
               boolean solo = (data[pos] != 0);
               ++pos;
               boolean stereo = (data[pos] != 0);
               ++pos;
               boolean inverted = (data[pos] != 0);
               ++pos;
               // This mix's own main record goes to group 26 at index channel + 1. The outputs
               // view fills the same rows, so channel 0 updates row (26, 1).
               Column cell = getCell(26, channel + 1, 0);
               Bar r = cell.row;
               ParamWriter.writeValues(fader, cell, null, pan, null);
               cell.setActive(on, null, null);
               cell.setChecked(solo, null);
               cell.setSelectedState(mute, null, null);
               r.setHold(stereo, null);
               r.setPhaseInverted(inverted, null);
               r.setRowSelected(mute, null);
               r.setHidden(solo, null);
               r.setRate(delay, null);
               setInputLabel(26, channel + 1, name, null, null);
            }
         } else if (message == 105) {
            // Ten 52-byte records fill exactly 520 bytes and go to group 26, indices 1 to 10.
            if (data.length < 520) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Outputs View message data length:%1$d (expected %2$d)", data.length, 520));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 10; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float delay = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean soloLink = (data[pos] != 0);
                  ++pos;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  String name = ByteReader.readString(data, pos, 32);
                  pos += 32;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  boolean stereo = (data[pos] != 0);
                  ++pos;
                  boolean inverted = (data[pos] != 0);
                  ++pos;
                  pos += 2; // pad
                  ++chan_num;
                  Column cell = getCell(26, chan_num, 0);
                  Bar r = cell.row;
                  // The solo-link flag is applied only on odd indices 1, 3, 5, 7 and 9, which
                  // mirrors the odd-only mute rule for inputs.
                  if (chan_num % 2 == 1) {
                     setSolo(26, chan_num, soloLink, null);
                  }
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
                  r.setHold(stereo, null);
                  r.setPhaseInverted(inverted, null);
                  r.setRowSelected(mute, null);
                  r.setHidden(solo, null);
                  r.setRate(delay, null);
                  setInputLabel(26, chan_num, name, null, null);
               }
            }
         } else if (message == 4) {
            // The layout adds up to exactly 136 bytes: 72 bytes of header fields (fader, two
            // unused floats, the on byte, a 32-byte name and ints), then 16 parameter floats of 4
            // bytes.
            if (data.length < 136) {
               Log.d("onBlobMessage",
                  String.format("Bad Fx View message data length:%1$d (expected %2$d)", data.length, 136));
            } else {
               int pos = 0;
               ++pos;
               pos += 3; // pad
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               ByteReader.readFloat(data, pos);
               pos += 4;
               ByteReader.readFloat(data, pos);
               pos += 4;
               ++pos;
               boolean on = (data[pos] != 0);
               ++pos;
               ByteReader.readString(data, pos, 32);
               pos += 32;
               pos += 4;
               pos += 2; // pad
               ByteReader.readInt(data, pos);
               pos += 4;
               int priority = ByteReader.readInt(data, pos);
               pos += 4;
               int index = ByteReader.readInt(data, pos);
               pos += 4;
               int mode = ByteReader.readInt(data, pos);
               pos += 4;
               float params[] = new float[16];
               for (int i = 0; i < 16; ++i) {
                  params[i] = ByteReader.readFloat(data, pos);
                  pos += 4;
               }
               Column cell = getCell(channel + 2, 0, 0);
               cell.setValue(fader, null);
               cell.setActive(on, null, null);
               // Channels 0 and 1 use row group 33 and all later channels use group 34, always at
               // index channel + 1. For example, channel 2 writes row (34, 3).
               int line = 34;
               if (channel + 1 <= 2)
                  line = 33;
               Bar r = getRow(line, channel + 1);
               r.setMode2(mode, null);
               r.setIndex2(index, null);
               r.setPriority2(priority, null);
               // The parameters go to slots 1 to 16, so slot n receives params[n - 1].
               for (int i = 0; i < 16; ++i) {
                  r.setSlotValue(i + 1, params[i], null);
               }
            }
         } else if (message == 16) {
            onLevelInfo(channel, data);
         } else if (message == 5) {
            parseMixerInfo(data);
         } else if (message == 0x1e) {
            parsePlayerSongList(data);
         } else if (message == 0x1d) {
            // The message holds five 4-byte ints at offsets 0, 4, 8, 12 and 16. Each one goes to a
            // single setter, in an order that differs from the wire order.
            if (data.length < 20) {
               Log.d("onBlobMessage", String.format("Bad Player Runtime Info message data length:%1$d (expected %2$d)",
                  data.length, 20));
            } else {
               int pos = 0;
               int autoload_slot_idx = ByteReader.readInt(data, pos);
               pos += 4;
               int speed = ByteReader.readInt(data, pos);
               pos += 4;
               int replay_param = ByteReader.readInt(data, pos);
               pos += 4;
               int cue_pts = ByteReader.readInt(data, pos);
               pos += 4;
               int track_auto_advance = ByteReader.readInt(data, pos);

               setSpeed(speed, null);
               setPlayPosition(replay_param, null);
               setLoopMode(track_auto_advance, null);
               setSelectedChannel(autoload_slot_idx, null);
               setEqualizer(cue_pts, null);
            }
         } else if (message == 6) {

            parseDynamics(data);
         } else if (message == 33) {

            parseEqCurves(data);
         } else if (message == 32) {

            parseFxInfo(data);
         } else if (message == 116) {
            onPreAmpView(channel, data);
         } else if (message == 117) {
            onInputGateView(channel, data);
         } else if (message == 119) {
            onInputDynView(channel, data);
         } else if (message == 118) {
            onInputPeqView(channel, data);
         } else if (message == 121) {
            parseOutputChannelView(channel, data);
         } else if (message == 122) {
            parsePeqView(channel, data);
         } else if (message == 124) {
            parseOutputDynView(channel, data);
         } else if (message == 123) {
            parseOutputGeqView(channel, data);
         } else if (message == 120) {
            parseDelayInfo(channel, data);
         } else if (message == 10) {
            onGroupInfoMessage(channel, data);
         } else if (message == 37) {
            parseRouting(channel, data);
         } else if (message == 0) {
            onGlobalInfo(data);
         }
      } else if (section == 70) {
         // Section 70 reuses the mixer-info and song-list parsers, with message numbers 5 and 3
         // instead of 5 and 0x1e.
         if (message == 5) {
            parseMixerInfo(data);
         } else if (message == 3) {
            parsePlayerSongList(data);
         }
      } else if (section == 80) {
         // Section 80 reuses the dynamics and EQ-curve parsers, with message numbers 2 and 1
         // instead of 6 and 33.
         if (message == 2) {
            parseDynamics(data);
         } else if (message == 1) {

            parseEqCurves(data);
         }
      }
   }

   public String deviceId;
   public String macAddress;
   public String firmwareVersion;
   public String modelName;
   public String serialNumber;
   public String hostName;
   /**
    * These two listener lists start empty. The other listener lists start as null until some other
    * code assigns them.
    */
   public ArrayList<ProgressListener> progressListeners = new ArrayList<>();
   /**
    * The RTA branch of handleMessage loops over this list after a null check and hands every entry
    * the same decoded array.
    */
   public ArrayList<RtaListener> rtaListeners = new ArrayList<>();
   public ArrayList<Boolean> channelFlags;
   public ArrayList<ToggleListener> toggleListeners;
   public ArrayList<Object> pendingItems;
   public ArrayList<GroupListener> groupListeners;
   public int[] channelMap;
   public boolean connected;
   public boolean initialized;
   public boolean busy;
   public int userIndex;
   public ArrayList<String> sceneNames;
   public ArrayList<String> songNames;
   public int activeUsers;
   public int sceneCount;
   public int currentScene;
   public boolean onAir;
   public ArrayList<PlayerListener> playerListeners;
   public ArrayList<InputsListener> inputsListeners;
   public int inputCount;
   public int outputCount;
   public boolean recording;
   public boolean playing;
   public ArrayList<NotificationListener> notificationListeners;
   public int statusCode;
   public int pageIndex;
   public ArrayList<String> presetNames;
   public int slotIndex;
   public int trackIndex;
   public boolean shuffle;
   public ArrayList<PresetListener> presetListeners;
   public int selectedIndex;
   public ArrayList<IndexedNameListener> nameListeners;
   public int notificationIndex;
   public String currentPresetName;
   public ArrayList<ChannelListListener> channelListListeners;
   public DeviceController.OnlineState onlineState;
   public DeviceController.ConnectionState connectionState;
   public boolean mixerOnline;
   public String serverName;
   public ArrayList<ConnectionListener> connectionListeners;
   public DeviceController.DeviceModel deviceModel;
   public ArrayList<DeviceModelListener> deviceModelListeners;
   public int groupCount;
   public int busCount;
   public Runnable pendingTask;
   public boolean newDeviceFound;
   public String[] inputLabels;
   public String[] outputLabels;
   public String hostPort;
   public ItemIndex itemIndex;
   /**
    * The meter branch uses this parser without a null check, so it must be set before any section
    * 100, message 0 blob arrives. Its position is overwritten at the start of each meter message.
    */
   public MeterParser meterParser;

   /**
    * Holds two option arrays exactly as passed in, with no copying or checks.
    */
   public static class OptionSet {
      public Option[] primary;
      public Option[] secondary;

      public OptionSet(Option[] primary, Option[] secondary) {
         this.primary = primary;
         this.secondary = secondary;
      }
   }

   /**
    * An option entry made of a display name, an enabled flag and an integer value.
    */
   public static class Option {
      public String name;
      public boolean enabled;
      public int value;

      public Option(String name, boolean enabled, int value) {
         this.name = name;
         this.enabled = enabled;
         this.value = value;
      }

      /**
       * Returns only the name, so text rendering of an option shows neither the value nor the
       * enabled state.
       */
      @Override
      public String toString() {
         return name;
      }
   }

   /**
    * An immutable pair of ints. Both fields are final and set only in the constructor.
    */
   public static class IntPair {
      public final int first;
      public final int second;

      public IntPair(int first, int second) {
         this.first = first;
         this.second = second;
      }
   }

   public interface DeviceStatusListener {
      void onConfigChanged(boolean config);

      void onPermanentChanged(boolean permanent);

      void onCountChanged(int count);

      void onTextChanged(String text);

      void onLevelChanged(float level);

      void onAutoPresetChanged(boolean autoPreset);

      void onAvailabilityChanged(boolean available);

      void onCookieChanged(boolean cookie);
   }

   public interface IndexedNameListener {
      void onNameChanged(int index, String name);

      void onIndexChanged(int index);
   }

   public interface DeviceModelListener {
      void onDeviceModelChanged(DeviceController.DeviceModel model);
   }

   public interface ConnectionListener {
      void onNameChanged(String name);

      void onConnectionStateChanged(DeviceController.ConnectionState state);

      void onOnlineStateChanged(DeviceController.OnlineState state);
   }

   public interface ChannelValueListener {
      void onValueReset(int channel);

      void onChannelChanged(int channel);

      void onLevelChanged(int channel, float level);

      void onIndexSelected(int index);
   }

   public interface ChannelToggleListener {
      void onEnabledChanged(boolean enabled);

      void onChannelChanged(int channel);

      void onLevelChanged(int channel, float level);
   }

   public interface EffectParamsListener {
      void onEnabledChanged(boolean enabled);

      void onTypeChanged(int type);

      void onDensityChanged(float density);

      void onVolumeChanged(float volume);

      void onBoostChanged(float boost);

      void onThresholdChanged(float threshold);

      void onGateChanged(float gate);
   }

   public interface DynamicsListener {
      void onStepChanged(float step);

      void onEnabledChanged(boolean enabled);

      void onTypeChanged(int type);

      void onLevelChanged(float level);

      void onMultiplierChanged(float multiplier);

      void onThresholdChanged(float threshold);

      void onAttackChanged(float attack);

      void onHighChanged(float high);

      void onProcessingChanged(int processing);

      void onBufferChanged(boolean buffer);
   }

   public interface GateListener {
      void onVolumeChanged(float volume);

      void onEnabledChanged(boolean enabled);

      void onNoiseChanged(int noise);

      void onDriveChanged(float drive);

      void onAttackChanged(float attack);

      void onRatioChanged(float ratio);
   }

   public interface PresetListener {
      void onAdjustChanged(int adjust);

      void onDeviceChanged(int device);

      void onPhaseChanged(String phase);

      void onNameChanged(String name, int index);

      void onCountChanged(int count);

      void onStateChanged(boolean state);

      void onSelectionChanged(int index);
   }

   public interface InputsListener {
      void onInputChanged(boolean changed, String input);

      void onInputCountChanged(int count);

      void onInputSelected(int index);
   }

   public interface PlayerListener {
      void onPositionChanged(int position);

      void onSourceChanged(boolean on, String source);

      void onNameChanged(String name);

      void onArtistChanged(String artist);

      void onTitleChanged(String title);

      void onDepthChanged(int depth);

      void onTimeChanged(int time);

      void onItemPositionChanged(String item, int position);

      void onImageChanged(int image);

      void onEditableChanged(boolean editable);

      void onSettingsChanged(int settings);

      void onFrameChanged(int frame);

      void onItemMoved(String item, int position);

      void onLocationChanged(String location);

      void onThumbnailChanged(int thumbnail);

      void onSizeChanged(int size);
   }

   public interface ChannelListListener {
      void onChannelSelected(int index);

      void onLabelChanged(String label);

      void onChannelNameChanged(int channel, String name);

      void onCountChanged(int count);

      void onEnabledChanged(boolean enabled);

      void onListReset();

      void onValueChanged(int value);

      void onFrequencyChanged(int frequency);
   }

   public interface GroupListener {
      void onGroupChanged(int group, int index, int value);

      void onMuteChanged(int group, int index, int value);
   }

   public interface BandListener {
      void onBandChanged(int band, boolean enabled);
   }

   public interface ToggleListener {
      void onToggled(int index, boolean enabled);
   }

   public interface SoloListener {
      void onSoloChanged(boolean solo);
   }

   public interface PflListener {
      void onPflChanged(boolean pfl);
   }

   public interface ModeListener {
      void onProSlaveChanged(boolean proSlave);

      void onOnAirChanged(boolean onAir);

      void onSelectionTitleChanged(int selectedChannels, String title);

      void onProModeChanged(boolean proMode);

      void onMixChanged(float mix);

      void onProMasterChanged(boolean proMaster);

      void onSelectedChannelsChanged(int selectedChannels);

      void onDelayChanged(float delay);

      void onIndexChanged(int index);
   }

   /**
    * Receivers of onRtaData share one array with every other listener for that message. It holds
    * 256 values of about -1.024 to 1.016, so changing it affects the listeners called after.
    */
   public interface RtaListener {
      void onRtaReset();

      void onRtaData(float[] data);
   }

   public interface ProgressListener {
      void onFinished();

      void onProgress(float progress);
   }

}
