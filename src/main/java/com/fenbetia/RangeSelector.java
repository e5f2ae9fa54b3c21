/*
 * Searches the span from start to end, answering DONE or PENDING.
 */
package com.fenbetia;

interface RangeSelector {
    Verdict findRange(int start, int end);
}
