/*
 * A single-method test of whether a collection of data sources is accepted.
 */
package com.fenbetia;

import java.util.Collection;

public interface DataFilter {
    boolean accepts(Collection<DataSource> sources);
}
