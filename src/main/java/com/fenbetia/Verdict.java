/*
 * The outcome of a range search: finished, or still waiting.
 */
package com.fenbetia;

enum Verdict {
    DONE, PENDING
}
