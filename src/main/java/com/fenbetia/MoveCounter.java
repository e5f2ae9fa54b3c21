package com.fenbetia;

class MoveCounter implements MergeListener {
    public int count = 0;

    @Override
    public void onEqual(int i1, int i2) {
        ++count;
    }

    @Override
    public void onUnequal(int i1, int i2) {}

    @Override
    public void onMove(int src1, int src2) {}
}
