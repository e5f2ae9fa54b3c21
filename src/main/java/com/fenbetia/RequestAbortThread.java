/*
 * A Thread that walks the owning RequestManager's pendingRequests and calls abort on the
 * HttpUriRequests it yields, off the caller's thread once started.
 */
package com.fenbetia;

import java.util.Iterator;

import org.apache.http.client.methods.HttpUriRequest;

class RequestAbortThread extends Thread {
	final RequestManager owner;

	@Override
	public void run() {
		boolean verbose = ResourceLoader.verbose;
		Iterator iterator = this.owner.pendingRequests.iterator();
		while (iterator.hasNext()) {
			HttpUriRequest httpUriRequest;
			// Elements are cast to HttpUriRequest, so any other type in pendingRequests raises
			// ClassCastException.
			httpUriRequest = (HttpUriRequest) iterator.next();
			httpUriRequest.abort();
			if (verbose) break;
		}
	}

	RequestAbortThread(RequestManager manager) {
		this.owner = manager;
	}
}
