package com.fenbetia;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.client.methods.HttpUriRequest;

/** Keeps the HTTP requests in flight, so they can be aborted. */
final class RequestManager {
    final Collection<HttpUriRequest> pendingRequests = new ConcurrentLinkedQueue<HttpUriRequest>();
}
