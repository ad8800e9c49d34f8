package com.mitavex.wallet.shadow.snakeyaml.events;

import com.mitavex.wallet.shadow.snakeyaml.error.Mark;

/**
 * Mark the end of a collection.
 */
public abstract class CollectionEndEvent extends Event {

    /**
     * Abstract, so an end event needs a subclass; marks pass unchanged.
     */
    public CollectionEndEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
