package com.mitavex.wallet.shadow.snakeyaml.external.com.google.gdata.util.common.base;

/**
 * <p>
 * This interface is not intended to be used by users of SnakeYAML.
 * </p>
 *
 */
public interface Escaper {
    /**
     * String based escaping.
     *
     * @param value
     *            value to be escaped
     * @return escaped string value
     */
    String escape(String value);

    /**
     * Grow-if-needed buffer based escaping.
     *
     * @param existing
     *            a buffer that holds the existing escaped content
     * @return the {@link Appendable} that was passed in
     */
    Appendable escape(Appendable existing);
}
