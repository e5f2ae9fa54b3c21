package com.fenbetia;

/** A scan entry, ordered by its key. */
final class ScanEntry {
    Comparable<?> key;
}
