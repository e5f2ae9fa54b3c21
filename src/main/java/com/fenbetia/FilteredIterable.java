/*
 * Filters another Iterable lazily. Each iterator draws from a fresh source iterator and yields
 * only the items the predicate matches, and nothing is copied into a list.
 */
package com.fenbetia;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The elements of an Iterable that a Predicate accepts, filtered as they are iterated. */
final class FilteredIterable<T> implements Iterable<T> {
    private final Iterable<T> source;
    private final Predicate<? super T> predicate;

    FilteredIterable(Iterable<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Iterator<T> iterator() {
        final Iterator<T> it = source.iterator();
        return new Iterator<T>() {
            // ready means next holds a matched item that has not been returned yet. This keeps
            // repeated hasNext calls from advancing the source.
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Rejected items are skipped until one matches or the source runs out, so the
                // predicate runs at most once per source item.
                while (!ready && it.hasNext()) {
                    T x = it.next();
                    if (predicate.matches(x)) {
                        next = x;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext())
                    throw new NoSuchElementException();
                // Clearing ready makes the next hasNext fetch a new item. After the source is
                // exhausted, next() throws NoSuchElementException.
                ready = false;
                return next;
            }
        };
    }
}
