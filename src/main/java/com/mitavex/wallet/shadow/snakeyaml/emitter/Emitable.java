package com.mitavex.wallet.shadow.snakeyaml.emitter;

import com.mitavex.wallet.shadow.snakeyaml.events.Event;

import java.io.IOException;

/**
 * Emitter expects events obeying the grammar rules.
 */
public interface Emitable {

    /**
     * Make one step in the process of emitting. The method must be invoked
     * multiple time until the internal array of events is empty.
     *
     * @param event
     *            one of the Event objects
     * @throws IOException
     *             in case of I/O failure
     */
    void emit(Event event) throws IOException;
}
