/*
 * Base for a panel that lists numbered entries and loads or saves one of them. Subclasses fill
 * values and valueList in buildContent, which the constructor calls, and they handle the two
 * buttons in onLoad and onSave. The selection is kept as a 0-based valueIndex, where -1 means
 * none, and is converted to and from 1-based ids, where 666 means no selection.
 */
package app.ui.shows;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.mixer.NumberedEntry;
import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.SingleChoiceListView;
import app.mixer.widget.MessageListener;
import app.mixer.widget.Scalable;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.ArrayList;

public abstract class BaseShowsPanel extends RelativeLayout implements Scalable, Bindable, Refreshable {
    public ArrayList<Object> exportedFiles;
    public Button loadButton;
    public final DeviceController manager;
    public Button saveButton;
    public final MixerState resources;
    public final MixerState.ChannelStrip statusHolder;
    public NumberedEntry[] values;
    public SingleChoiceListView valueList;
    /**
     * -1 means nothing is selected.
     */
    public int valueIndex = -1;
    public static int panelWidth;
    public static int panelHeight;

    static {
        LinearScaleAdapter scale = ChannelStrip.FADER_RANGE;
        panelWidth = 816;
        panelHeight = 606;
    }

    public BaseShowsPanel(Context context, DeviceController manager) {
        super(context);
        this.manager = manager;
        this.resources = MixerState.getInstance();
        this.statusHolder = this.resources.getTrackAt(22);
        this.exportedFiles = new ArrayList<>();
        // Called from the constructor, so it runs before any subclass field initializers. It must
        // set values and valueList, which the selection methods rely on.
        buildContent();
    }

    public ArrayList<Object> getExportedFiles() {
        return this.exportedFiles;
    }

    public void setExportedItems(int index) {
    }

    public DeviceController getManager() {
        return this.manager;
    }

    public int getValueIndex() {
        return this.valueIndex;
    }

    public int getValueId() {
        // Index 0 gives id 1. An index of -1, or one past the end of the list, gives 666.
        return (this.valueIndex < 0 || this.valueIndex >= getValues().length) ? 666 : this.valueIndex + 1;
    }

    /**
     * Inverse of getValueId: id 3 gives index 2, while 666, 0 or an id past the end gives -1.
     */
    public int toValueIndex(int valueId) {
        if (valueId == 666) {
            return -1;
        }
        int index = valueId - 1;
        if (index < 0 || index >= getValues().length) {
            return -1;
        }
        return index;
    }

    public NumberedEntry[] getValues() {
        return this.values;
    }

    public void setValue(int newIndex) {
        // Out-of-range and unchanged indexes are ignored, so the selection can move but cannot be
        // cleared here. The old row is deselected before the new row is marked.
        if (newIndex >= 0 && newIndex < getValues().length && newIndex != this.valueIndex) {
            if (this.valueIndex != -1) {
                this.valueList.setItemSelected(this.valueIndex, false);
            }
            this.valueIndex = newIndex;
            this.valueList.setItemSelected(newIndex, true);
        }
    }

    public void setValueId(int valueId) {
        // An unknown id maps to -1, which setValue then ignores.
        setValue(toValueIndex(valueId));
    }

    public abstract void buildContent();

    public abstract void onLoad();

    public abstract void onSave();

    public void showMessage(String text, String tag) {
        // The hosting context must implement MessageListener. The dialog receives the text under
        // the key message and is delivered with the given tag.
        MessageListener context = (MessageListener) getContext();
        char[] charTable = ViewFactory.HEX_DIGITS;
        ViewFactory.MessageDialogFragment dialog = new ViewFactory.MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        dialog.setArguments(bundle);
        context.deliver(dialog, tag);
    }

    public Button createButton(int bg, int y) {
        // Creates a fixed 300 by 72 button at x 510; only the background and y position vary.
        return ViewFactory.addButton(this, bg, ApplicationRcf.helveticaNeue, 12.0f, -1, 300, 72, 510, y, null);
    }

    @Override
    public void applyScale(float factor) {
        setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.main_background, factor));
    }
}
