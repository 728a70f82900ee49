package app.mixer.widget;

public interface MessageListener {
    /**
     * Passes a text message together with the object that produced it.
     */
    void deliver(b.d.a.c_2 source, String message);
}
