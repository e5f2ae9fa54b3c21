/*
 * A session identified by an int id set once at construction.
 */
package com.fenbetia;

final class Session {
    private final int id;

    Session(int id) {
        this.id = id;
    }

    int id() {
        return id;
    }
}
