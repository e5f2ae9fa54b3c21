package com.fenbetia;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The radio type of a model file; the tree names only DEFAULT, the type of unprefixed names. */
public enum RadioType {
    DEFAULT;

    /** The types written as a file-name prefix. */
    static final Set<RadioType> KNOWN_TYPES = Collections.unmodifiableSet(EnumSet.complementOf(EnumSet.of(DEFAULT)));

    /** The type of that name, or null. */
    static RadioType fromName(String name) {
        for (RadioType t : values())
            if (t.toString().equals(name))
                return t;
        return null;
    }
}
