/*
 * Turns one Java object into the YAML node that stands for it.
 */
package com.mitavex.wallet.shadow.snakeyaml.representer;

import com.mitavex.wallet.shadow.snakeyaml.nodes.Node;

public interface Represent {
    public Node representData(Object data);
}
