package com.mitavex.wallet.shadow.snakeyaml.emitter;

import java.io.IOException;

/**
 * <p>
 * This interface is not intended to be used by users of SnakeYAML.
 * </p>
 */
interface EmitterState {
    /**
     * Each call handles one step of emitting and may fail on I/O.
     */
    public void expect() throws IOException;
}
