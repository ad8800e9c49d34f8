package com.mitavex.wallet.shadow.snakeyaml.parser;

import com.mitavex.wallet.shadow.snakeyaml.events.Event;

/**
 * <p>
 * This interface is not intended to be used by users of SnakeYAML.
 * </p>
 */
interface Production {
    /**
     * Each call returns the next event for one parsing step.
     */
    public Event produce();
}
