package com.fenbetia;

/** Told of each step of a merge walk over two sorted lists. */
interface MergeListener {
    void onFirstOnly(int i1, int i2);

    void onSecondOnly(int i1, int i2);

    void onBoth(int i1, int i2);
}
