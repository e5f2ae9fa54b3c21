/*
 * Pairs two values in public final fields; instances come only from of, which lets the compiler
 * infer both types.
 */
package com.fenbetia;

/** An immutable pair. */
public final class TileKey<A, B> {
    public final A first;
    public final B second;

    private TileKey(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> TileKey<A, B> of(A first, B second) {
        return new TileKey<A, B>(first, second);
    }
}
