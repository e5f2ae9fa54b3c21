package com.fenbetia;

final class ResourceLoader {
    /** Stays false: true ends the loops after one pass. */
    static boolean verbose = false;

    /** Plainest reading of setEndpoint: the value is kept for the service. */
    static String endpoint;

    private ResourceLoader() {}

    static void setEndpoint(String value) {
        endpoint = value;
    }
}
