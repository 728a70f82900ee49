/*
 * Each click builds a new RoutingPanel from the selector's context and controller and shows it
 * through showChildView with the RTA button selected.
 */
package app.mixer.meter;

import android.view.View;

public class RtaPageClickListener implements View.OnClickListener {
    public final PageSelectorView pageView;

    public RtaPageClickListener(PageSelectorView view) {
        pageView = view;
    }

    @Override
    public void onClick(View view) {
        this.pageView.showChildView(new RoutingPanel(
            pageView.getContext(), pageView.getManager()
        ), pageView.rtaButton);
    }
}
