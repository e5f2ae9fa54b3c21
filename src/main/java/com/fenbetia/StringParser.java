/*
 * Declares a single parse from a string to T that may throw NumberFormatException.
 */
package com.fenbetia;

interface StringParser<T> {
    public T parse(String str) throws NumberFormatException;
}
