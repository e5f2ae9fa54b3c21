/*
 * A request tied to the Session that owns it, fixed at construction.
 */
package com.fenbetia;

final class Request {
    private final Session owner;

    Request(Session owner) {
        this.owner = owner;
    }

    Session owner() {
        return owner;
    }
}
