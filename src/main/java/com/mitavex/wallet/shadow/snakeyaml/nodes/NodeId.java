package com.mitavex.wallet.shadow.snakeyaml.nodes;

/**
 * <p>
 * This type map is not intended to be used by users of SnakeYAML.
 * </p>
 */
public enum NodeId {
    /**
     * representation tree is completely described by scalar Nodes
     */
    scalar,

    /**
     * representation tree is completely described by Node and child Nodes
     */
    sequence,

    /**
     * representation tree is completely described by Node and key-value pair
     * Nodes
     */
    mapping,

    /**
     * representation tree is completely described by reference to the already
     * emitted Node
     */
    anchor;
}
