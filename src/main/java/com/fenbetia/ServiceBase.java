package com.fenbetia;

import java.util.ArrayList;
import java.util.List;

/** The positioning service on a provider configuration. */
public class ServiceBase {
    final ProviderConfig config;
    /** Work waiting for a range to be found; cleared once it is. */
    final List<Object> pending = new ArrayList<Object>();

    public ServiceBase(ProviderConfig config) {
        this.config = config;
    }
}
