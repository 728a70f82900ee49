/*
 * Click listener for the FX 3-4 toggle. It asks the owning section to show that page and refresh
 * it.
 */
package app.effect.reverb;

import android.view.View;

public class ToggleFx34Listener implements View.OnClickListener {
    public final FxSectionView owner;

    public ToggleFx34Listener(FxSectionView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.showFx34(true);
    }
}
