/*
 * An abstract one-way conversion from a value of type A to a value of type B.
 */
package com.fenbetia;

abstract class Mapper<A, B> {
    public abstract B toPair(A value);
}
