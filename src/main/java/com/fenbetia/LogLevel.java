package com.fenbetia;

/** Log levels, lowest first; OFF is above them all. */
public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, OFF
}
