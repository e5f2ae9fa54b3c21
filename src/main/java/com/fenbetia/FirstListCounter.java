package com.fenbetia;

/** Counts the elements of the first list missing from the second. */
final class FirstListCounter implements MergeListener {
    public int count = 0;

    @Override
    public void onFirstOnly(int i1, int i2) {
        ++count;
    }

    @Override
    public void onSecondOnly(int i1, int i2) {}

    @Override
    public void onBoth(int i1, int i2) {}
}
