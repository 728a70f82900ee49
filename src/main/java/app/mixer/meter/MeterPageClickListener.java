/*
 * Each click builds a fresh MeterBankView from the selector's context and controller and passes it
 * to showChildView with the METERS button, which swaps it in and updates the toggle states.
 */
package app.mixer.meter;

import android.view.View;

public class MeterPageClickListener implements View.OnClickListener {
    public final PageSelectorView pageView;

    public MeterPageClickListener(PageSelectorView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onClick(View view) {
        this.pageView.showChildView(new MeterBankView(
            pageView.getContext(), pageView.getManager()
        ), pageView.meterButton);
    }
}
