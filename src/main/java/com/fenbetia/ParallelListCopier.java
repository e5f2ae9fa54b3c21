/*
 * Compacts two parallel lists in place during a merge. Each onBoth call copies the key at src1 and
 * the value at src2 into slot writeIndex, then advances it.
 */
package com.fenbetia;

import java.util.List;

final class ParallelListCopier implements MergeListener {
    final List keys;
    final List values;

    public int writeIndex;

    ParallelListCopier(List keys, List values) {
        this.keys = keys;
        this.values = values;

        writeIndex = 0;
    }

    @Override
    public void onFirstOnly(int i1, int i2) {}

    @Override
    public void onSecondOnly(int i1, int i2) {}

    @Override
    public void onBoth(int src1, int src2) {
        // The slot written is never after either source, so with sources arriving in increasing
        // order a copy cannot overwrite an unread element. For example, onBoth(2, 3) at writeIndex
        // 0 fills slot 0.
        assert writeIndex <= src1;
        assert writeIndex <= src2;

        keys.set(writeIndex, keys.get(src1));
        values.set(writeIndex, values.get(src2));

        // After the merge, writeIndex is the number of kept pairs; the lists keep their original
        // length.
        ++writeIndex;
    }
}
