package com.mitavex.wallet.shadow.snakeyaml.introspector;

/**
 * Specify how properties of the class must be found by {@link PropertyUtils}
 */
public enum BeanAccess {
    /**
     * Prefer {@link BeanAccess#PROPERTY} but if no properties are found then
     * use {@link BeanAccess#FIELD}
     */
    DEFAULT,

    /**
     * Discover the fields automatically. It is required to provide just one
     * field and to make it accessible if it is private
     */
    FIELD,

    /**
     * Discover the properties automatically. It is required to provide method
     * to get and set value for a specific property
     */
    PROPERTY;
}
