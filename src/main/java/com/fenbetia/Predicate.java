/*
 * A single test on an item, true when the item matches.
 */
package com.fenbetia;

interface Predicate<T> {
    boolean matches(T item);
}
