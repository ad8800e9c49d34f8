/*
 * Error raised while emitting YAML; it holds only a message, which is passed unchanged to
 * YAMLException.
 */
package com.mitavex.wallet.shadow.snakeyaml.emitter;

import com.mitavex.wallet.shadow.snakeyaml.error.YAMLException;

/**
 * Exception thrown by the {@link Emitter}.
 */
public class EmitterException extends YAMLException {
    private static final long serialVersionUID = -8280070025452995908L;

    public EmitterException(String msg) {
        super(msg);
    }
}
