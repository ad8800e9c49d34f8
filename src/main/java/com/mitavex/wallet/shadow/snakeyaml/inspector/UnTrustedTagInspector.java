package com.mitavex.wallet.shadow.snakeyaml.inspector;

import com.mitavex.wallet.shadow.snakeyaml.nodes.Tag;

/**
 * In case of inspecting an untrusted source any tag is forbidden to create instances
 */
public final class UnTrustedTagInspector implements TagInspector {

    @Override
    public boolean isGlobalTagAllowed(Tag tag) {
        // Every global tag is rejected; the argument is never read.
        return false;
    }

}
