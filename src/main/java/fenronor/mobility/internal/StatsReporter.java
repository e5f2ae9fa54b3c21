package fenronor.mobility.internal;

/**
 * Handed to the config managers by the profile's owner; declares no member.
 */
public interface StatsReporter {
}
