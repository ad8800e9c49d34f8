/*
 * A YAMLException subtype that only carries a message string.
 */
package com.mitavex.wallet.shadow.snakeyaml.error;

public class MissingEnvironmentVariableException extends YAMLException {
    public MissingEnvironmentVariableException(String message) {
        super(message);
    }
}
