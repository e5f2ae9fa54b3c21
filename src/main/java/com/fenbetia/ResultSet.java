/*
 * A collection of results that can report how many it holds.
 */
package com.fenbetia;

public interface ResultSet {
    int size();
}
