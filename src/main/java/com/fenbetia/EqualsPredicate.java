/*
 * Matches when the comparator returns zero, not by equals(). The chosen Comparator alone decides
 * which items count as equal to the stored element.
 */
package com.fenbetia;

import java.util.Comparator;

/** Accepts the elements that compare equally to one element. */
final class EqualsPredicate<T> implements Predicate<T> {
    private final Comparator<? super T> comparator;
    private final T element;

    EqualsPredicate(Comparator<? super T> comparator, T element) {
        this.comparator = comparator;
        this.element = element;
    }

    @Override
    public boolean matches(T item) {
        return comparator.compare(item, element) == 0;
    }
}
