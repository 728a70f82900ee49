/*
 * Click handler for the connect button that asks the hosting activity to show its offline state.
 * The panel's context must be a MainActivity, or the cast throws ClassCastException.
 */
package app.settings;

import android.view.View;

import com.daldevik.m20mixremote.views.MainActivity;

public class ConnectClickListener implements View.OnClickListener {
    public final ConnectPanel panel;
    
    public ConnectClickListener(ConnectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) panel.getContext()).showOfflineState();
    }
}
