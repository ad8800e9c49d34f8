package com.mitavex.wallet.shadow.snakeyaml.constructor;

import com.mitavex.wallet.shadow.snakeyaml.nodes.Node;

/**
 * Implement this interface to construct instances of each application type from
 * the Nodes produces by the Composer.
 */
public interface Construct {

    /**
     * Construct ant custom Java instance. If recursive objects are allowed than
     * return an empty mutable object and fill it with data in the second step.
     *
     * @param node
     *            node representing the data
     * @return Complete constructed object or an empty mutable object for future
     *         completion in {@link #construct2ndStep(Node, Object)}
     */
    Object construct(Node node);

    /**
     * Complete the construction by filling the previously created empty object
     * (recursive structures). If the object is immutable do nothing.
     *
     * @param node
     *            the node which was used in {@link #construct(Node)} to create
     *            an instance
     * @param object
     *            instance created in {@link #construct(Node)}
     */
    void construct2ndStep(Node node, Object object);
}
