/*
 * Applies one message from a DeviceController to the owner's view, which is cast to MixerState, so
 * that view must be a MixerState or a ClassCastException follows. The message is identified by
 * channel, index and code, and the type of its single argument picks the handler. A Float goes to
 * applyEdit, a String sets a name or a preset label chosen by channel and code, and a byte[] goes
 * to handleMessage. Any other argument type does nothing.
 */
package app.mixer.model;

public class CommandTask implements Runnable {
    public final Object[] args;
    public final int channel;
    public final int index;
    public final int code;
    public final DeviceController owner;

    public CommandTask(DeviceController owner, Object[] args, int channel, int index, int code) {
        this.owner = owner;
        this.args = args;
        this.channel = channel;
        this.index = index;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object val = null;
        // Only messages with exactly one argument are applied here.
        if (this.args.length == 1) {
            Object obj = this.args[0];
            if (obj instanceof Float) {
                DeviceController.ConnectionView connectionView = this.owner.view;
                int channel = this.channel;
                int index = this.index;
                int code = this.code;
                Float value = (Float) obj;
                ((MixerState) connectionView).applyEdit(channel, index, code, value.floatValue());
                return;
            } else if (obj instanceof String) {
                MixerState state = (MixerState) this.owner.view;
                int index = this.index;
                int code = this.code;
                String text = (String) obj;
                if (this.channel == 6) {
                    // Input names are one-based here, so index 0 names input 1.
                    int outputIndex = index + 1;
                    if (code == 35) {
                        state.setName(outputIndex, text);
                    }
                } else if (this.channel == 43) {
                    // Index 0 maps to scene 0 in bank 0, and any other index shifts down by one
                    // into bank 26; for example, index 3 gives scene 2 in bank 26.
                    int sceneIndex = index == 0 ? 0 : index - 1;
                    int bank = index == 0 ? 0 : 26;
                    if (code == 31) {
                        state.setChannelName(bank, sceneIndex, text, null, null);
                    }
                } else if (this.channel == 106) {
                    // names on channel 106 are stored with indices starting at 100
                    if (code == 16) {
                        // Each code picks its own preset list or sendText target; for example,
                        // index 5 with code 16 labels gate preset value 105.
                        index += 100;
                        state.gatePresets.setLabelForValue(index, text);
                    } else if (code == 26) {
                        index += 100;
                        state.compressorPresets.setLabelForValue(index, text);
                    } else if (code == 66) {
                        index += 100;
                        state.outputDynamicsPresets.setLabelForValue(index, text);
                    } else if (code == 36) {
                        index += 100;
                        // Codes 36 and 76 both call sendText and differ only in the first
                        // argument, 1 or 0.
                        state.sendText(1, index, text);
                    } else if (code == 76) {
                        index += 100;
                        state.sendText(0, index, text);
                    } else if (code == 56) {
                        index += 100;
                        state.graphicEqPresets.setLabelForValue(index, text);
                    }
                }
                // Channels and codes not matched above fall through to here and change nothing.
                return;
            } else {
                if (obj instanceof byte[]) {
                    ((MixerState) this.owner.view).handleMessage(this.channel, this.index, this.code, (byte[]) obj);
                    return;
                }
                return;
            }
        }
        Float[] vals = new Float[this.args.length];
        int i = 0;
        while (i < this.args.length) {
            val = this.args[i];
            if (!(val instanceof Float)) {
                return;
            }
            vals[i] = (Float) val;
            i++;
        }
    }
}
