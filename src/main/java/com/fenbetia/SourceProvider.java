/*
 * Abstract base for providers that start, stop and expose DataSource objects. The static create
 * factory falls back to DefaultSourceProvider when no instance is set and otherwise calls
 * instance.createImpl. A filter, if set, gates the parent's finishIfReady on whether it accepts
 * the current sources.
 */
package com.fenbetia;

import java.util.Collection;

public abstract class SourceProvider extends Config {
	private static SourceProvider instance;
	private DataFilter filter;

	public static SourceProvider create(ProviderConfig config) {
		return instance == null ? new DefaultSourceProvider(config) : instance.createImpl(config);
	}

	public abstract void start();

	public synchronized void setFilter(DataFilter dataFilter) {
		this.filter = dataFilter;
	}

	protected abstract SourceProvider createImpl(ProviderConfig config);

	public abstract void stop();

	public abstract Collection<DataSource> getSources();

	@Override
	protected synchronized void finishIfReady() {
		// With no filter the parent's finishIfReady always runs; setFilter holds the same lock, so
		// the filter cannot change mid-check.
		if (this.filter == null || this.filter.accepts(this.getSources())) {
			super.finishIfReady();
		}
	}

	SourceProvider() {
	}

	static {
		instance = null;
	}
}
