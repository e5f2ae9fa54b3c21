/*
 * Tallies the onBoth callbacks in the public count field and ignores the other two callbacks.
 */
package com.fenbetia;

class BothListsCounter implements MergeListener {
    public int count = 0;

    @Override
    public void onBoth(int i1, int i2) {
        ++count;
    }

    @Override
    public void onFirstOnly(int i1, int i2) {}

    @Override
    public void onSecondOnly(int src1, int src2) {}
}
