package com.fenbetia;

import java.util.Comparator;

/**
 * A comparator that compares objects in their natural order.
 *
 **/

final class NaturalOrderComparator implements Comparator<Object> {
    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        return ((Comparable)a).compareTo(b);
    }
}
