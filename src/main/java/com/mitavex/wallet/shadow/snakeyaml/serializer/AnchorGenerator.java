package com.mitavex.wallet.shadow.snakeyaml.serializer;

import com.mitavex.wallet.shadow.snakeyaml.nodes.Node;

/**
 * <b>NEVER</b> re-use instances of this generator because the same instances
 * are linked to the same serialization process.
 */
public interface AnchorGenerator {
    /**
     * Produce anchor name for an object to be serialized
     * 
     * @param node
     *            object to be traversed further
     * @return anchor name
     */
    public String nextAnchor(Node node);
}
