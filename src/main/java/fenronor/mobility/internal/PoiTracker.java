package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;

import java.util.List;

public final class PoiTracker {
    private final PoiDwellReporter.DwellListener dwellListener = new PoiDwellReporter.DwellListener() {
        @Override
        public final void onDwell(POI poi, long durationInMsToSubtract) {
            long timeOfAddingPoi = clockSource.now() - durationInMsToSubtract;
            if (configStore.enabled) {
                List<ConfigEntry> entries = (List<ConfigEntry>) configStore.configFetch.entriesByKey.get(ConfigStore.poiKey(poi));
                if (entries != null) {
                    for (ConfigEntry entry : entries) {
                        ((BaseAttribute) configStore.attributes.get(entry.getName())).addPoiVisit(ConfigStore.decode("", new int[0], true).intern(), poi, timeOfAddingPoi, durationInMsToSubtract);
                        configStore.saveAttribute(entry.getName());
                    }
                }
            }
        }
    };
    SystemTimeSource clockSource;
    public ConfigStore configStore;
    public PoiDwellReporter dwellReporter;
    private PoiManager eventHub;
    public ProfileDataSource localAttributes;
    public AttributeDatabase preferences;
    private MobilityService service;
    private ProfileSettings profileSettings;
    private ServerConfigFetch backgroundAttributes;
    private ProfileBroadcaster profileBroadcaster;

    public PoiTracker(MobilityService myService, SystemTimeSource clockSource, PoiManager poiManager, ProfileSettings profileSettings, MobilityCallback mobilityCallback, StatsReporter statsReporter, boolean isSessionStarted, boolean bodyActivityDetectionEnabled) {
        this.service = myService;
        this.clockSource = clockSource;
        this.preferences = new AttributeDatabase(this.service);
        this.eventHub = poiManager;
        this.dwellReporter = new PoiDwellReporter(this.clockSource, this.eventHub, this.preferences, this.dwellListener);
        this.profileSettings = profileSettings;
        this.profileBroadcaster = new ProfileBroadcaster(this.service, bodyActivityDetectionEnabled);
        this.localAttributes = new ProfileDataSource(this.service, mobilityCallback, statsReporter, isSessionStarted);
        this.backgroundAttributes = new ServerConfigFetch(this.service, mobilityCallback, statsReporter, isSessionStarted);
        this.configStore = new ConfigStore(this.preferences, this.localAttributes, this.backgroundAttributes, this.profileSettings, this.profileBroadcaster, isSessionStarted);
    }

    public final void stopAll() {
        this.localAttributes.stop();
        this.backgroundAttributes.stop();
        this.preferences.reset();
    }

    public final void setEnabled(boolean enabled) {
        this.localAttributes.setEnabled(enabled);
        this.backgroundAttributes.setEnabled(enabled);
        this.configStore.setEnabled(enabled);
    }

    public final void flushPending() {
        boolean anyCoreEventQueued = !this.localAttributes.entries.isEmpty();
        if (anyCoreEventQueued) {
            if (this.configStore.initialized && this.configStore.enabled) {
                this.profileBroadcaster.sendProfileAdded(this.configStore.buildUserProfile());
            }
        }
    }

    public final void setPaused(boolean bodyActivityPausedByApp) {
        this.profileBroadcaster.enabled = !bodyActivityPausedByApp;
    }

    public final String getIdentifier() {
        return this.localAttributes.identifier;
    }

    public final void setPersistent(boolean persistent) {
        this.configStore.broadcastEnabled = persistent;
    }

    public final void clearState() {
        this.localAttributes.clear();
        this.backgroundAttributes.clear();
    }
}
