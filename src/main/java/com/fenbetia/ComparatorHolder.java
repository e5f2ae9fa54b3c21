package com.fenbetia;

import java.util.Comparator;

/** An item stamped with a Clock. */
interface ComparatorHolder {
    /** By clock, newer first (Clock's order). */
    Comparator<ComparatorHolder> COMPARATOR = new Comparator<ComparatorHolder>() {
        @Override
        public int compare(ComparatorHolder a, ComparatorHolder b) {
            return a.getClock().compareWith(b.getClock());
        }
    };

    Comparator<Object> naturalOrder = new NaturalOrderComparator();

    Clock getClock();
}
