/*
 * Mutable holder for exported placeholder strings.
 */
package com.mitavex.wallet.integration;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlaceholderIndexExport {
    public String generatedAt;
    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    public Map<String, String> placeholders = new LinkedHashMap<>();
}
