/*
 * A callback that takes one long, named as an elapsed time in milliseconds.
 */
package com.fenbetia;

interface ElapsedListener {
    void onElapsed(long elapsedMs);
}
