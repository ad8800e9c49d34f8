package com.mitavex.wallet.shadow.snakeyaml.parser;

import com.mitavex.wallet.shadow.snakeyaml.events.Event;

/**
 * Parse a YAML stream and produce parsing events.
 */
public interface Parser {

    /**
     * Check the type of the next event.
     *
     * @param choice
     *            Event.ID
     * @return true if the event has the give ID
     */
    boolean checkEvent(Event.ID choice);

    /**
     * Get the next event.
     *
     * @return return the event to be checked
     */
    Event peekEvent();

    /**
     * Get the next event and proceed further.
     *
     * @return return the event
     */
    Event getEvent();
}
