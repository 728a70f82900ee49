/*
 * Click listener for the FX 1-2 toggle. It asks the owning section to show that page and refresh
 * it.
 */
package app.effect.reverb;

import android.view.View;

public class ToggleFx12Listener implements View.OnClickListener {
    public final FxSectionView owner;

    public ToggleFx12Listener(FxSectionView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.showFx12(true);
    }
}
