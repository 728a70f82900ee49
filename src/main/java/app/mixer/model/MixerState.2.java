/*
 * Decodes binary blob messages from the mixer into the model and keeps a set of public state
 * fields that setters change while notifying listener lists. Each parse method first checks a
 * minimum length and maps the bus number to a row (0 for bus 0, 26 otherwise) and a strip index
 * (bus minus one). It then reads values at fixed byte offsets through ByteReader and pushes them
 * into the Bar and Column objects from getRow, getCell and getGroup, passing null where an
 * originator is expected. parsePlayerSongList fills the names and labels2 lists, notifies
 * playerListeners and ends by setting the current song caption.
 */
package app.mixer.model;

import android.util.Log;

import app.common.param.util.ParamWriter;
import app.mixer.ItemIndex;
import app.mixer.remote.protocol.util.ByteReader;

import java.util.ArrayList;

public class MixerState implements DeviceController.ConnectionView
{
  /**
   * Immutable pair of ints: both fields are final and set only by the constructor.
   */
  public static class IntPair
  {
    public IntPair(int first, int second)
    {
      this.first = first;
      this.second = second;
    }

    public final int first;
    public final int second;

  }

  public interface DetailListener
  {
    void onRangeBounds(int a, int b);

    void onPanChanged(int index, float pan);

    void onFadeChanged(int index, float db);

    void onParamSet(int index, float value);

    void onBankChanged(int index);

    void onActiveChanged(boolean active);

  }

  public interface StateListener
  {
    void onEvent(int state);

    void onPlayRecModeChanged(int index);

    void onInfoText(boolean secondLine, String eingangName);

  }

  public interface ControlsListener
  {
    void onChannelSet(int parseInt);

    void onChannelCount(int index);

    void onChannelIndex(int gain);

    void onChannelValue(int config);

    void onChannelNamed(String name);

    void onChannelFlag(boolean whichState);

    void onChannelPairNamed(int index, String label);

    void onChannelsChanged();

  }

  public interface ControlListener
  {
    void onAssign(String entry, int index);

    void onItemNamed(String name, int index);

    void onEnabledSet(boolean enabled);

    void onModeSet(int mode);

    void onDepthSet(int value);

    void onColumnSet(int value);

    void onCaptionSet(String string);

    void onPositionChanged(int value);

    void onCursorMoved(int value);

    void onArtistSet(String name);

    void onAlbumSet(String name);

    void onTitleSet(String name);

    void onDelay(int rows);

    void onCount2(int count);

    void onFrame(int value);

    void onInfoText(boolean secondLine, String eingangName);

  }

  public interface FlagListener
  {

    void onFlagSet(int index, boolean value);

    void onCountSet(int index);

    void onHoldToggled(boolean holding);

    void onMuteToggle(boolean b);
  }

  public interface ConnectionListener
  {
    void onConnectionChanged(DeviceController.OnlineState newState);

    void onLabel(String titel);

    void onGroupInfo(DeviceController.ConnectionState state);

  }

  public interface PanListener
  {
    void onMeterRms(float rms);

    void onIndex2(int eingang);

    void onActiveToggled(boolean active);

    void onFilterChanged(float oskKnobValue);

    void onDecayChanged(float knobValue);

    void onDelayChanged(float knobValue);

  }

  public interface AnimListener
  {

    void onDecay(float value);

    void onKnobStep(float knobValue);

    void onCutoff(float knobValue);

    void onAttack(float knobValue);

    void onFreqChanged(float knobValue);

    void onBypass(boolean eingang);

    void onCount(int count);
  }

  public interface EntryListener
  {

    void onEntryValue(float blendmode);

    void onTick();

  }

  public interface ToggleListener2
  {
    void onBandToggled(int i, boolean selected);
  }

  public interface ToggleListener
  {
    void onFlag(int index, boolean value);
  }

  public interface ChannelListener
  {
    void onMuted(boolean value);

    void onEnabled(boolean value);

    void onLevelChanged(float level);

    void onActive(boolean value);

    void onDisabled(boolean b);

    void onNameChanged(String name);

    void onIndexChanged(int index);

    void onHidden(boolean b);
  }

  public interface ControlListener2
  {

    void onDepth(float knobValue);

    void onEffectToggle(boolean stateFloat);

    void onColorChanged(int eingang);

    void onEffectValue(float knobValue);

    void onEffectMin(float knobValue);

    void onDriveChanged(float knobValue);

    void onEffectStep(float knobValue);

    void onEffectDefault(float knobValue);

    void onEffectSlot(int eingang);

    void onEffectBypass(boolean bypass);

  }

  public interface CellChangeListener
  {
    void onCountSet2(int beats);

    void onFxNamed(int index, String name);

    void onBeatSet(int beat);

    void onFxK(float wurzel2k);

    void onEnableChanged(boolean value);

    void onClip(boolean gegfreiest);

    void onBlend(float bRATIOMOD);

    void onBypassSet(boolean en);

    void onBlink(boolean value);

  }

  public interface BoolListener
  {

    void onArmChanged(boolean eingang);

  }

  public interface TripleListener
  {
    void onPositionB(int row, int col, int eingang);

    void onPositionA(int row, int col, int eingang);

  }

  /**
   * Written only by setMode, which reports it through onModeSet.
   */
  public int mode;
  /**
   * Written by setSelectedChannel, which reports it to three listener lists.
   */
  public int cursorX;

  /**
   * Int field owned by setOutputIndex; the gain values in the parse methods are locals and never
   * reach it.
   */
  public int gain;
  /**
   * Written by setSourceIndex and reported through onPlayRecModeChanged.
   */
  public int firstChannel;
  /**
   * Written by setSpeed and reported through onPositionChanged.
   */
  public int cursorY;
  /**
   * Written by setCount and reported through onDepthSet.
   */
  public int count;
  public int activeMode;
  public int frameCount;
  public int bankIndex;
  /**
   * Written by setEqualizer and reported through onFrame.
   */
  public int equalizer;
  public int fps;
  public int bankOffset;
  public int bankIndex2;
  public int bankIndex3;

  /**
   * Written by setLinked and reported through onEnabledSet.
   */
  public boolean locked;

  public int balance;
  public int count2;
  public int[] indices;

  /**
   * Indexed by strip index alone: setChannelName writes a slot only when the index is inside the
   * array and never grows it.
   */
  public String[] channelNames;

  public boolean busy;

  /**
   * May be null; setSourceIndex and setOutputIndex test for that before iterating.
   */
  public ArrayList<StateListener> stateListeners;

  /**
   * Notified by setSelectedChannel through onChannelSet, with no originator skipped.
   */
  public ArrayList<ControlsListener> trackListeners;

  public DeviceController.OnlineState verbindungsstatus;

  public boolean             dirty3;

  public DeviceController.ConnectionState code;

  public ArrayList<Boolean> flags;

  public ArrayList<Object> extras;

  /**
   * Shared by setLinked, setMode, setCurrentSong, setCount, setEqualizer, setSpeed,
   * setSelectedChannel and parsePlayerSongList; each tests the list for null first.
   */
  public ArrayList<ControlListener> playerListeners;

  /**
   * Notified by setSelectedChannel through onCountSet.
   */
  public ArrayList<FlagListener> effects;

  public boolean dirty;

  public String tag;

  public String title;

  public String comment2;

  /**
   * Holds the caption set by setCurrentSong, which parsePlayerSongList calls with the trailing
   * string of its message.
   */
  public String label;

  /**
   * Second string list of the song list message; parsePlayerSongList resizes it through trimStrips
   * and pads it with nulls.
   */
  public ArrayList<String> labels2;

  /**
   * First string list of the song list message; parsePlayerSongList resizes it through trimLabels
   * and pads it with nulls.
   */
  public ArrayList<String> names;

  public boolean playing;

  public boolean autoPlay;

  public ArrayList<String> history;

  public ArrayList<ItemListener> faders;

  public String caption;

  public ArrayList<ToggleListener> boolListeners;

  /**
   * The one listener list created at declaration, so it is never null unless reassigned.
   */
  public ArrayList<EntryListener> animationListeners = new ArrayList<>();

  public ArrayList<TripleListener> channelChangeListeners;

  public ArrayList<IndexListener> indexListeners;

  public ArrayList<StatusListener> statusListeners;

  public ItemIndex graphicEqPresets;

  public ItemIndex outputEqPresets;

  /**
   * Label, enabled flag and int code; toString returns the label, so any code that renders the
   * item with toString shows its label text.
   */
  public static class ChoiceItem
  {

    public boolean enabled;
    public String  label;
    public int     code;

    public ChoiceItem(String string, boolean selected, int flag_PHFB)
    {
      this.label = string;
      this.enabled = selected;
      this.code = flag_PHFB;
    }

    @Override
    public String toString()
    {
      return this.label;
    }

  }

  /**
   * Reads the full main or bus output block: strip basics (bytes 0-55), GEQ (56-183), dynamics
   * (184-219), PEQ (220-387) and four sub outputs (388-435). The GEQ and PEQ parts go to the row
   * only for bus 0 and the sub outputs only for other buses, but every part is still read so the
   * offsets of later parts stay fixed. Messages shorter than 484 bytes are logged and ignored.
   */
  public void parseMainMixInfo(int diddelBus, byte[] message)
  {
    if(message.length < 484){
       Log.d("onBlobMessage", String.format("Bad Main/Mix Out Info message data length:%1$d (expected %2$d)",
               message.length, 484));
       return ;
    }

    final int pos;
    int bGroup;
    // Bus 0 maps to strip 0; any other bus n maps to strip n - 1, so bus 1 is strip 0 and bus 4 is
    // strip 3.
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    // Bus 0 uses row 0; every other bus uses row 26.
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    Bar groupTrack2 = getRow(pos, bGroup);
    Column channel = getCell(pos, bGroup, 0);

    int iPos = 0;

    //Byte 0
    byte stripType = message[iPos];
    // The strip type takes one byte; the following three are skipped so gain is read at byte 4.
    iPos += 4;

    //Byte 4
    float gain = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 8
    float balance = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 12
    float meter = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 16
    boolean del = message[iPos] != 0;
    iPos += 1;

    //Byte 17
    boolean muting = message[iPos] != 0;
    iPos += 1;

    //Byte 18 - 49 (channel strip name is 32 bytes)
    String getName = ByteReader.readString(message, iPos, 32);
    iPos += 32;

    //Byte 50
    boolean selected = message[iPos] != 0;
    iPos += 1;

    //Byte 51
    boolean busy = message[iPos] != 0;
    iPos += 1;

    //Byte 52
    boolean solo = message[iPos] != 0;
    iPos += 1;

    //Byte 53
    boolean enabledInput = message[iPos] != 0;
    iPos += 1;

    //Byte 54
    boolean enabledEssential = message[iPos] != 0;
    iPos += 1;

    //Byte 55
    byte bolL = message[iPos];
    iPos += 1;

    // Only odd strips on row 26 carry the link flag: bus 2 gives strip 1 and sets it, bus 1 gives
    // strip 0 and leaves it alone.
    if (pos == 26 && bGroup % 2 == 1)
      setPairLinked(pos, bGroup, del, null);

    // Gain and balance go to ParamWriter together with the strip's first column.
    ParamWriter.sendGainPair(gain, channel, null, balance, null);
    channel.setActive(muting, null, null);
    channel.setChecked(busy, null);
    channel.setSelectedState(selected, null, null);
    groupTrack2.setLocked(solo, null);
    groupTrack2.setInputEnabled(enabledInput, null);
    // The same selected byte drives both the column's selected state and the row's marked flag.
    groupTrack2.setMarked(selected, null);
    groupTrack2.setBusy(busy, null);
    groupTrack2.setMeterLevel(meter, null);
    groupTrack2.setSolo(enabledEssential, null);
    setChannelName(pos, bGroup, getName, null, null);
    groupTrack2.setStripType(bolL, null);

    //Byte 56
    boolean eqEnabled = message[iPos] != 0;
    // The enable flag takes one byte plus three skipped bytes, putting the EQ type at byte 60.
    iPos += 4;

    //Byte 60
    int eqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    // GEQ state is applied only for bus 0; for other buses the bytes are consumed but dropped.
    if(pos == 0)
    {
      groupTrack2.setMuted(eqEnabled, null);
      groupTrack2.setShape(eqType, null);
    }

    //Byte 64, 30 GEQ bands
    for(int i = 0; i < 30; i ++){
      float band_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      if(pos == 0) {
        groupTrack2.setLevel(i, band_i, null);
      }
    }

    //Byte 184
    boolean trim = message[iPos] != 0;
    iPos += 1;

    // Moves the position to 188, where the dynamics values start.
    iPos += 3; //3 Bytes Lücke

    // The dynamics block matches the one parseOutputDynView reads from byte 4 onward, and is
    // mapped to the same row setters.
    int layer = ByteReader.readInt(message, iPos);
    iPos += 4;
    float re_0 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float im_0 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float re_1 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float im_1 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float _lowkeken = ByteReader.readFloat(message, iPos);
    iPos += 4;
    // The float at byte 212 is read only to move past it.
    ByteReader.readFloat(message, iPos);
    iPos += 4;

    byte spliceStateLoop = message[iPos];
    iPos += 1;
    byte spliceStateMute = message[iPos];
    iPos += 1;

    // Brings the position to 220, the start of the PEQ block.
    iPos += 2; //2 Bytes Lücke

    // Unlike the EQ parts, the dynamics values are applied for every bus.
    groupTrack2.setInvert(trim, null);
    groupTrack2.setGlide(re_1, null);
    groupTrack2.setOffsetX(im_1, null);
    groupTrack2.setLoopLevel(re_0, null);
    groupTrack2.setMuteLevel(im_0, null);
    groupTrack2.setCurve(_lowkeken, null);
    groupTrack2.setBlendMode(layer, null);

    //Byte 220
    boolean peqEnabled = message[iPos] != 0;
    iPos += 1;
    iPos += 3;

    //Byte 224
    int peqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    groupTrack2.setSelected(peqEnabled, null, null);
    groupTrack2.setOpacity(peqType, null);

    //Byte 228, 8 PEQ bands of 20 bytes
    for(int i = 0; i < 8; i ++){
      byte byte_i = message[iPos];
      iPos += 1;
      iPos += 3;

      float freq_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      iPos += 4;
      float q_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float gain_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      groupTrack2.setSlotA(i, byte_i, null);
      groupTrack2.setSlotC(i, freq_i, null);
      groupTrack2.setSlotB(i, q_i, null);
      groupTrack2.setStageCurve(i, gain_i, null);
    }

    //Byte 388, 4 sub outputs of 12 bytes
    for(int i = 0; i < 4; i ++){
      float layer_gain = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float layer_balance = ByteReader.readFloat(message, iPos);
      iPos += 4;
      boolean layer_muting = message[iPos] != 0;
      iPos += 1;
      boolean layer_selected = message[iPos] != 0;
      iPos += 1;
      boolean layer_busy = message[iPos] != 0;
      iPos += 1;
      iPos += 1;

      if(pos == 26) {
        // Sub outputs live on row bus + 6 at strips 21 to 24; bus 1 fills row 7, strips 21-24.
        Column layerCell = getCell(diddelBus + 6, i + 21, 0);
        ParamWriter.sendGainPair(layer_gain, layerCell, null, layer_balance, null);
        layerCell.setActive(layer_muting, null, null);
        layerCell.setChecked(layer_busy, null);
        layerCell.setSelectedState(layer_selected, null, null);
      }
    }

  }

  /**
   * Stores a strip name in three places: the channelNames slot, the Bar's name (with listeners
   * told only on a real change) and the name of the Bar's first column, which is set on every call
   * with cellOriginator passed through.
   */
  public void setChannelName(int row, int index, String name, CellChangeListener cellOriginator, ChannelListener originator)
  {
    if (index >= 0 && index < channelNames.length)
      channelNames[index] = name;

    Bar bar = getGroup(row).getBar(index);
    String oldName = bar.name;
    // Two nulls count as equal, a null and a string as different, otherwise equals decides; "A" to
    // "A" notifies nobody, null to "A" notifies.
    if ((oldName != null || name != null) && (oldName == null || !oldName.equals(name)))
    {
      bar.name = name;
      if (bar.channelListeners != null)
        for (ChannelListener l : bar.channelListeners)
        {
          // A null originator skips only null entries, so every real listener hears the change.
          if (l != originator)
            l.onNameChanged(bar.name);
        }
    }

    // Runs even when the name is unchanged, leaving change detection for the column to setName.
    getGroup(row).getBar(index).getColumn(0).setName(name, cellOriginator);
  }

  /**
   * Reads the output strip view: the same fields as bytes 4-55 of parseMainMixInfo, shifted down
   * to bytes 0-51, followed by the four 12-byte sub outputs at 52-99, so a 100-byte message is
   * read to its last byte.
   */
  public void parseOutputChannelView(int diddelBus, byte[] message)
  {
    if(message.length < 100){
      Log.d("onBlobMessage", String.format("Bad Output Chan View message data length:%1$d (expected %2$d)", message.length, 100));
      return;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    // The row is taken from the cell's bar field rather than from getRow.
    Column cell = getCell(pos, bGroup, 0);
    Bar groupTrack = cell.bar;

    int iPos = 0;

    //Byte 0
    float gain = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 4
    float balance = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 8
    float meter = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 12
    boolean del = message[iPos] != 0;
    iPos += 1;

    //Byte 13
    boolean muting = message[iPos] != 0;
    iPos += 1;

    //Byte 14 - 45 (channel strip name is 32 bytes)
    String getName = ByteReader.readString(message, iPos, 32);
    iPos += 32;

    //Byte 46
    boolean selected = message[iPos] != 0;
    iPos += 1;

    //Byte 47
    boolean busy = message[iPos] != 0;
    iPos += 1;

    //Byte 48
    boolean solo = message[iPos] != 0;
    iPos += 1;

    //Byte 49
    boolean enabledInput = message[iPos] != 0;
    iPos += 1;

    //Byte 50
    boolean enabledEssential = message[iPos] != 0;
    iPos += 1;

    //Byte 51
    byte bolL = message[iPos];
    iPos += 1;

    // Same link rule as parseMainMixInfo: only odd strips on row 26.
    if (pos == 26 && bGroup % 2 == 1)
      setPairLinked(pos, bGroup, del, null);

    ParamWriter.sendGainPair(gain, cell, null, balance, null);
    cell.setActive( muting, null, null );
    cell.setChecked( busy, null );
    cell.setSelectedState( selected, null,null );

    groupTrack.setLocked(solo, null);
    groupTrack.setInputEnabled(enabledInput, null);
    groupTrack.setMarked(selected, null);
    groupTrack.setBusy(busy, null);
    groupTrack.setMeterLevel(meter, null);
    groupTrack.setSolo(enabledEssential, null);

    setChannelName(pos, bGroup, getName, null, null);

    groupTrack.setStripType(bolL, null);

    //Byte 52, 4 sub outputs of 12 bytes
    for(int i = 0; i < 4; i ++){
      float layer_gain = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float layer_balance = ByteReader.readFloat(message, iPos);
      iPos += 4;
      boolean layer_muting = message[iPos] != 0;
      iPos += 1;
      boolean layer_selected = message[iPos] != 0;
      iPos += 1;
      boolean layer_busy = message[iPos] != 0;
      iPos += 1;
      iPos += 1;

      if(pos == 26) {
        Column layerCell = getCell(diddelBus + 6, i + 21, 0);
        ParamWriter.sendGainPair(layer_gain, layerCell, null, layer_balance, null);
        layerCell.setActive(layer_muting, null, null);
        layerCell.setChecked(layer_busy, null);
        layerCell.setSelectedState(layer_selected, null, null);
      }
    }

  }

  /**
   * Reads the 36-byte dynamics view: a flag at byte 0, an int at byte 4 and five floats at bytes
   * 8-24, then a skipped float and two single bytes. Values are applied to the row for every bus,
   * including bus 0.
   */
  public void parseOutputDynView(int diddelBus, byte[] message)
  {
    if(message.length < 36){
       Log.d("onBlobMessage", String.format("Bad Output Dyn View message data length:%1$d (expected %2$d)", message.length, 36));
      return;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    int iPos = 0;

    /* 1 */boolean  wert = message[iPos] != 0;
    iPos += 1;

    /* 3 */
    iPos += 3; //3 Bytes Lücke

    //Byte 4
    /* 4 */int layer_i = ByteReader.readInt(message, iPos);
    iPos += 4;

    //Byte 8
    float gain = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 12
    float balance = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 16
    float meter = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 20
    float del = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 24
    float muting = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 28
    ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 32
    byte wertName = message[iPos];
    iPos += 1;

    //Byte 33
    byte enabledInput = message[iPos];

    Bar groupTrack2 = getRow(pos, bGroup);
    /* 2 */groupTrack2.setInvert(wert, null);
    // The float at byte 16 feeds glide and the one at byte 20 feeds the X offset, matching the
    // order in parseMainMixInfo.
    groupTrack2.setGlide(meter, null );
    groupTrack2.setOffsetX(del, null );

    // Bytes 8 and 12 feed the loop and mute levels.
    groupTrack2.setLoopLevel(gain, null);
    groupTrack2.setMuteLevel(balance, null );

    groupTrack2.setCurve(muting, null );
    groupTrack2.setBlendMode(layer_i, null);

  }

  /**
   * Reads the GEQ view: a one-byte flag plus three skipped bytes, an int type at byte 4 and 30
   * four-byte band levels, 8 + 120 = 128 bytes. Unlike parseMainMixInfo, it applies the values for
   * any bus, not just bus 0.
   */
  public void parseOutputGeqView(int diddelBus, byte[] message)
  {
    if(message.length < 128){
       Log.d("onBlobMessage", String.format("Bad Output Geq View message data length:%1$d (expected %2$d)", message.length, 128));
      return;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    int iPos = 0;

    /* 1 */boolean wert = message[iPos] != 0;
    iPos += 1;
    iPos += 3;

    //Byte 4
    int eqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    Bar groupTrack = getRow(pos, bGroup );

    groupTrack.setMuted(wert, null);
    groupTrack.setShape( eqType, null );

    //Byte 8, 30 GEQ bands
    for(int i = 0; i < 30; i ++){
      float band_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      groupTrack.setLevel(i, band_i, null );
    }
  }

  /**
   * Reads the PEQ view: a one-byte flag plus three skipped bytes, an int type at byte 4 and 8
   * bands of 20 bytes laid out as in parseMainMixInfo, 8 + 160 = 168 bytes. It applies them to the
   * row for any bus.
   */
  public void parsePeqView(int diddelBus, byte[] message)
  {
    if(message.length < 168){
       Log.d("onBlobMessage", String.format("Bad Output Peq View message data length:%1$d (expected %2$d)", message.length, 168));
      return;
    }

    // Row and strip are mapped as in the other parse methods, only computed in the other order.
    int pos;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    int bGroup = 0;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;

    int iPos = 0;

    /* 1 */boolean wert = message[iPos] != 0;
    iPos += 1;
    iPos += 3;

    //Byte 4
    int peqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    Bar groupTrack = getRow(pos, bGroup );

    groupTrack.setSelected( wert, null, null );
    groupTrack.setOpacity( peqType, null );

    //Byte 8, 8 PEQ bands of 20 bytes
    for(int i = 0; i < 8; i ++){
      byte byte_i = message[iPos];
      iPos += 1;
      iPos += 3;

      float freq_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      iPos += 4;
      float q_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float gain_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      groupTrack.setSlotA(i, byte_i, null);
      groupTrack.setSlotC(i, freq_i, null);
      groupTrack.setSlotB(i, q_i, null);
      groupTrack.setStageCurve(i, gain_i, null);
    }
  }

  /**
   * Stores a new firstChannel and tells every state listener but the originator; an unchanged
   * value returns before any listener is called.
   */
  public void setSourceIndex(int index, StateListener originator)
  {
    if (this.firstChannel == index)
      return;

    this.firstChannel = index;

    if (stateListeners != null)
      for (StateListener l : stateListeners)
      {
        if (l != originator)
          l.onPlayRecModeChanged(this.firstChannel);
      }
  }

  /**
   * Stores the int gain field and reports it through onEvent to every state listener except the
   * originator; an equal value returns at once.
   */
  public void setOutputIndex(int index, StateListener originator)
  {

    if (this.gain == index)
      return;

    this.gain = index;

    if (stateListeners != null)
      for (StateListener l : stateListeners)
      {
        if (l != originator)
          l.onEvent(this.gain);
      }
  }

  /**
   * Sets locked and tells every player listener but the originator through onEnabledSet; an
   * unchanged value returns early.
   */
  public void setLinked(boolean enabled, ControlListener originator)
  {
    if (this.locked == enabled)
      return;
    this.locked = enabled;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != originator)
          l.onEnabledSet(this.locked);
      }
  }

  /**
   * Same pattern as setLinked for the mode field, reported through onModeSet.
   */
  public void setMode(int mod, ControlListener originator)
  {

    if (this.mode == mod)
      return;
    this.mode = mod;
    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != originator)
        {
          l.onModeSet(this.mode);
        }
      }
  }

  /**
   * Has no equality check: every call, even with an unchanged caption, notifies each non-null
   * player listener, the originator included.
   */
  public void setCurrentSong(String caption, ControlListener originator)
  {
    this.label = caption;

    if (playerListeners != null)
    {
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onCaptionSet(this.label);

      }
    }
  }

  /**
   * Returns early on an equal count; otherwise every non-null player listener is told through
   * onDepthSet, with the originator not skipped.
   */
  public void setCount(int count, ControlListener originator)
  {
    if (this.count == count)
      return;
    this.count = count;

    if (playerListeners != null)
    {
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onDepthSet(this.count);
      }
    }
  }

  /**
   * Same pattern as setCount for the equalizer field, reported through onFrame.
   */
  public void setEqualizer(int frame, ControlListener originator)
  {
    if (this.equalizer == frame)
      return;

    this.equalizer = frame;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onFrame(this.equalizer);
      }

  }

  /**
   * Same pattern for cursorY, reported through onPositionChanged with the passed value, which
   * equals the new cursorY.
   */
  public void setSpeed(int value, ControlListener originator)
  {
    if (this.cursorY == value)
      return;
    this.cursorY = value;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onPositionChanged(value);
      }

  }

  /**
   * Message layout: two ints giving the counts of two 32-byte string lists, the lists themselves,
   * then one more 32-byte string used as the current song caption. Both lists are copied into the
   * model and listeners before the caption is set.
   */
  public void parsePlayerSongList(byte[] message)
  {

    if(message.length < 8){
       Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, 8));
       return;
    }

    int iPos = 0;

    /* 4 */int ii = ByteReader.readInt(message, iPos);
    iPos += 4;
    /* 4 */int ii2 = ByteReader.readInt(message, iPos);
    iPos += 4;
    // Negative counts are rejected before they can size an array.
    if (ii < 0 || ii2 < 0)
    {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message counts:%1$d, %2$d", ii, ii2));
      return;
    }
    // Computed as a long so large counts cannot wrap; with counts 3 and 2 it is 8 + 96 + 64 + 32 =
    // 200 bytes.
    long expectedLength = iPos + 32L * ii + 32L * ii2 + 32L;
    if (message.length < expectedLength)
    {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, expectedLength));
      return;
    }
    //32 * ii
    String[] strings = new String[ii];
    for (int i = 0; i < ii; i++)
    {
      // After the total length check this per-string check cannot fail, but it guards each read on
      // its own.
      if(message.length < iPos + 32)
      {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, iPos + 32));
      return;
      }
      String j = ByteReader.readString(message, iPos, 32);
      strings[i] = j;
      iPos += 32;
    }
    //32 * ii2
    String[] strings2 = new String[ii2];
    for (int i2 = 0; i2 < ii2; i2++)
    {
      if(message.length < iPos + 32)
      {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length,  iPos + 32));
      return;
      }
      String k = ByteReader.readString(message, iPos, 32);
      strings2[i2] = k;
      iPos += 32;
    }
    //32
    if(message.length < iPos + 32)
    {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, iPos + 32));
      return;
    }
    String l = ByteReader.readString(message, iPos, 32);

    // The loop below runs to names.size() and indexes strings, so it relies on trimLabels(ii)
    // leaving names no longer than ii.
    trimLabels(ii);

    // Pads with nulls up to ii so every index from 0 to ii - 1 can be set.
    while (this.names.size() < ii)
      this.names.add(null);
    for (int i = 0; i < this.names.size(); i++)
      this.names.set(i, strings[i]);

    // Each player listener first gets the new size through onCursorMoved, then one onItemNamed
    // call per entry in index order.
    ArrayList<ControlListener> list = playerListeners;
    if (list != null)
      for (ControlListener listener : list)
      {
        listener.onCursorMoved(this.names.size());
        for (int i = 0; i < this.names.size(); i++)
          listener.onItemNamed(names.get(i), i);
      }

    // Second list follows the same pattern as the first, with trimStrips and labels2, and
    // listeners are told through onDelay and onAssign.
    trimStrips(ii2);

    while (this.labels2.size() < ii2)
      this.labels2.add(null);
    for (int i = 0; i < this.labels2.size(); i++)
      this.labels2.set(i, strings2[i]);

    ArrayList<ControlListener> list2 = playerListeners;
    if (list2 != null)
      for (ControlListener listener : list2)
      {
        listener.onDelay(this.labels2.size());
        for (int i = 0; i < this.labels2.size(); i++)
          listener.onAssign(labels2.get(i), i);
      }

    // The trailing string becomes the caption with no originator, so every non-null player
    // listener gets onCaptionSet.
    setCurrentSong(l, null);

  }

  /**
   * Stores cursorX and pushes it to three lists in order: player listeners (onCount2, nulls
   * skipped), track listeners (onChannelSet) and the effects list (onCountSet). An equal value
   * returns before any list is touched.
   */
  public void setSelectedChannel(int used3Index, ControlListener control)
  {

    if (this.cursorX == used3Index)
      return;

    this.cursorX = used3Index;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onCount2(this.cursorX);
      }

    if (trackListeners != null)
      for (ControlsListener l : trackListeners)
      {
        l.onChannelSet(this.cursorX);
      }

    if (effects != null)
      for (FlagListener l : effects)
      {
        l.onCountSet(this.cursorX);
      }
  }

}
