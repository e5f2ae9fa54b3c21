/*
 * An empty holder class with no fields or methods of its own.
 */
package com.fenbetia;

final class Stats {
}
