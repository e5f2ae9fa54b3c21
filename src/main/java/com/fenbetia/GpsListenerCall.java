/*
 * A Callable that registers the owning GpsStatusMonitor as a GPS status listener on that monitor's
 * locationManager and returns the registration result.
 */
package com.fenbetia;

import java.util.concurrent.Callable;

class GpsListenerCall implements Callable {
	final GpsStatusMonitor owner;

	GpsListenerCall(GpsStatusMonitor monitor) {
		this.owner = monitor;
	}

	public Boolean registerListener() throws Exception {
		return this.owner.locationManager.addGpsStatusListener(this.owner);
	}

	@Override
	public Object call() throws Exception {
		return this.registerListener();
	}
}
