/*
 * Error type of the serializer package; it holds only a message, which is passed unchanged to
 * YAMLException.
 */
package com.mitavex.wallet.shadow.snakeyaml.serializer;

import com.mitavex.wallet.shadow.snakeyaml.error.YAMLException;

/**
 * Exception thrown by {@link Serializer}.
 */
public class SerializerException extends YAMLException {

    private static final long serialVersionUID = 2632638197498912433L;

    public SerializerException(String message) {
        super(message);
    }
}
