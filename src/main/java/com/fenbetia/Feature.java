package com.fenbetia;

/** What the model knows of a beacon; the tree names no constant: plainest reading, its position. */
enum Feature {
    POSITION
}
