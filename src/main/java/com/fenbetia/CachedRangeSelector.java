/*
 * Wraps a RangeSelector so that repeated findRange calls with the same start return PENDING
 * without consulting the delegate. Once a range finishes it clears the owner's pending collection.
 */
package com.fenbetia;

class CachedRangeSelector implements RangeSelector {
    final ServiceBase owner;
    final RangeSelector delegate;

    // Managed by findRange
    private int lastStart;

    CachedRangeSelector(ServiceBase owner, RangeSelector delegate) {
        this.owner = owner;
        this.delegate = delegate;

        // -1 marks that no start is cached, so the first non-empty call goes to the delegate.
        lastStart = -1;
    }

    // The delegate is only asked again when the start position changes.
    @Override
    public Verdict findRange(int start, int end) {
        Verdict verdict;
        if (start >= end)
            verdict = Verdict.DONE;
        else {
            verdict = Verdict.PENDING;

            // A null delegate leaves every non-empty range PENDING. Calls (5, 10) and then (5, 12)
            // ask the delegate only the first time.
            if (delegate != null && lastStart != start)
                verdict = delegate.findRange(start, end);
        }

        // An empty range or a DONE from the delegate resets the cache, so the next call asks the
        // delegate again unless its start is -1.
        if (verdict == Verdict.DONE) {
            lastStart = -1;
            owner.pending.clear();
        } else {
            lastStart = start;
        }

        return verdict;
    }
}
