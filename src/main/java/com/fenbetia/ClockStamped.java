package com.fenbetia;

import java.util.Comparator;

/** An item stamped with a Clock. */
interface ClockStamped {
    /** By clock, newer first (Clock's order). */
    Comparator<ClockStamped> COMPARATOR = new Comparator<ClockStamped>() {
        @Override
        public int compare(ClockStamped a, ClockStamped b) {
            return a.getClock().compareWith(b.getClock());
        }
    };

    Comparator<Object> naturalOrder = new NaturalOrderComparator();

    Clock getClock();
}
