package app.mixer.osc;

import java.util.Date;

/**
 * Receives each message the dispatcher takes from its queue. A null name means every address.
 */
public interface MessageListener {
	void onMessage(Date date, Message message);

	String getName();
}
