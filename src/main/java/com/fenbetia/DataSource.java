package com.fenbetia;

/** A source of positioning data. */
public interface DataSource {
}
