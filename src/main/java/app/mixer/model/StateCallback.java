/*
 * Keeps a DeviceController as a TaskListener and declares no listener methods itself.
 */
package app.mixer.model;

public class StateCallback implements DeviceController.TaskListener {
    public final DeviceController client;

    public StateCallback(DeviceController mixer) {
        this.client = mixer;
    }
}
