package com.mitavex.wallet.shadow.snakeyaml.inspector;

import com.mitavex.wallet.shadow.snakeyaml.nodes.Tag;

/**
 * Hook to inspect tags found in a yaml file. In case of a hostile yaml file it is possible to
 * disallow instantiation of arbitrary classes.
 */
public interface TagInspector {

    /**
     * Check whether a tag is eligible to construct an object
     *
     * @param tag
     *            to be inspected
     * @return true if the tag can be instantiated otherwise false
     */
    boolean isGlobalTagAllowed(Tag tag);
}
