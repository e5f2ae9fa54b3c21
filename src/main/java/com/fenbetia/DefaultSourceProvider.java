package com.fenbetia;

import java.util.Collection;
import java.util.Collections;

/** The tree has no kind of DataSource: plainest reading, a provider with none that is ready once started. */
final class DefaultSourceProvider extends SourceProvider {
    DefaultSourceProvider(ProviderConfig config) {
    }

    @Override
    public void start() {
        finishIfReady();
    }

    @Override
    public void stop() {
    }

    @Override
    protected SourceProvider createImpl(ProviderConfig config) {
        return new DefaultSourceProvider(config);
    }

    @Override
    public Collection<DataSource> getSources() {
        return Collections.emptyList();
    }
}
