package com.bratavik.common.model;

import com.bratavik.common.util.CompactProperties;

import java.io.Serializable;

/**
 * Represents the beans supporting other property storage.
 */
public interface OtherPropertiesSupport extends Serializable {

    /**
     * Sets other property.
     * @param key Comparable
     * @param value Object
     */
    void setOtherProperty(Comparable key, Object value);

    /**
     * Gets the other properties.
     * @return CompactProperties
     */
    CompactProperties getOtherProperties();
}
