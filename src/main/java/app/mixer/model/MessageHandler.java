/*
 * Receives OSC messages while the controller is online and marks the connection as connected. It
 * then splits the address into integer command, channel and parameter parts and passes any values
 * to a CommandTask run on the activity's UI thread; failures are logged, not thrown.
 */
package app.mixer.model;

import android.util.Log;

import app.mixer.osc.Message;
import app.mixer.osc.MessageListener;

import java.util.Date;

public class MessageHandler implements MessageListener {
    public final DeviceController client;

    public MessageHandler(DeviceController client) {
        this.client = client;
    }

    @Override
    public void onMessage(Date date, Message message) {
        if (!client.isOnline()) {
            return;
        }
        client.setConnectionState(DeviceController.ConnectionState.Connected);

        try {
            // The address starts with a slash, so "/5/2/7" splits to "", "5", "2", "7", which puts
            // the command at index 1.
            String[] address = message.text.split("/");
            int command = Integer.parseInt(address[1]);
            int channel = Integer.parseInt(address[2]);
            int param = Integer.parseInt(address[3]);

            // Log every received message except command 100
            if (command != 100) {
                String messageStr = String.format("Received message: %1$s", message.toString());
                Log.d("onMessage", messageStr);
            }

            Object[] values = message.values.toArray();
            // A message with no values is dropped here, after any logging.
            if (values.length > 0) {
                client.activity.runOnUiThread(new CommandTask(client, values, command, channel, param));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorStr = String.format("Failed to parse message:\n%1$s", e.getMessage());
            Log.d("onMessage", errorStr);
        }
    }

    @Override
    public String getName() {
        return null;
    }
}
