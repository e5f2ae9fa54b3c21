package com.fenbetia;

/** What a provider is built from. */
public interface ProviderConfig {
}
