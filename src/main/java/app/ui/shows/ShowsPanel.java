/*
 * Concrete shows panel: it lists the mixer's preset entries, loads the selected one when LOAD is
 * pressed and opens a naming popup when SAVE is pressed. While bound, it keeps itself in the mixer
 * state's faders list.
 */
package app.ui.shows;

import android.content.Context;
import android.view.Gravity;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.SingleChoiceListView;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class ShowsPanel extends BaseShowsPanel implements MixerState.ItemListener {
    public ShowsPanel(Context context, DeviceController manager) {
        super(context, manager);
    }

    @Override
    public void onLabelChanged(int editor, String name) {
        SingleChoiceListView singleChoiceListView = this.valueList;
        int index = toValueIndex(editor);
        if (index >= 0 && index < singleChoiceListView.items.length) {
            singleChoiceListView.bindItem(singleChoiceListView.getItemView(index), index);
        }
    }

    @Override
    public void buildContent() {
        ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 19.0f, -1, panelWidth, 54, 0, 0, "SHOWS (all parameters)").setGravity(Gravity.CENTER);
        // values must be set before the list is built, because getValues supplies the list's
        // items.
        this.values = this.resources.presetEntries;
        this.valueList = new SingleChoiceListView(getContext(), getValues(), this.valueIndex, new ValueChangeListener(this));
        ViewFactory.placeInLayout(this, this.valueList, 491, 544, 12, 50);
        this.loadButton = createButton(R.drawable.button_load, 45);
        this.loadButton.setOnClickListener(new LoadClickListener(this));
        this.saveButton = createButton(R.drawable.button_save, 527);
        this.saveButton.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    public void onLabelRemoved(int editor) {
        // Selects the entry with that id; an unknown id is ignored.
        setValueId(editor);
    }

    @Override
    public void refresh() {
        // Sends the same fixed request every time the panel is refreshed.
        this.manager.sendParam(101, 0, 16, 0.0f);
    }

    @Override
    public void onLoad() {
        // Without a selection, this shows a message and sends nothing.
        if ((getValueIndex() != -1 ? (char) 1 : 0) == 0) {
            showMessage("Please first select the show to load.", "load_show");
            return;
        }
        MixerState status = this.resources;
        DeviceController manager = getManager();
        int valueId = getValueId();
        // Marks the entry active in the state before the 0-based load request goes out. The save
        // path uses the same parameter with 1 in place of 0.
        status.setActiveMode(valueId, this);
        manager.sendParam(106, 0, 0, valueId - 1);
    }

    @Override
    public void onSave() {
        if ((getValueIndex() != -1 ? (char) 1 : 0) == 0) {
            showMessage("Please first select the location where to save.", "save_show");
            return;
        }
        float factor = ((Measurable) getContext()).measure();
        // The popup's name field starts with the label of the selected entry.
        String name = getValueIndex() == -1 ? "Show" : getValues()[getValueIndex()].label;
        SaveDialog dialog = new SaveDialog(getContext(), name);
        ViewFactory.scaleViewTree(dialog, factor, true);
        // The popup wraps the scaled dialog, and the handler receives the popup so the confirm
        // step can dismiss it.
        DropdownPopup popup = new DropdownPopup(dialog, factor, -2, -2);
        dialog.setListener(new SaveDialogHandler(this, popup));
        // Shown at a fixed offset from the save button, scaled by the same factor as the dialog.
        popup.showAtScaledOffset(this.saveButton, -142, -163, factor);
    }

    @Override
    public void bind() {
        // Added here on bind and removed on unbind, which the switcher calls when it swaps panels.
        this.resources.faders.add(this);
    }

    @Override
    public void unbind() {
        this.resources.faders.remove(this);
    }
}
