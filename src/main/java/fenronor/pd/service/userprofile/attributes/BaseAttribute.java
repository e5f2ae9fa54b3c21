package fenronor.pd.service.userprofile.attributes;

import fenronor.mobility.internal.ConfigEntry;
import fenronor.mobility.internal.ConfigItem;
import fenronor.mobility.internal.ConfigNode;
import fenronor.mobility.internal.ConfigStore;
import fenronor.mobility.internal.PoiTag;
import fenronor.mobility.internal.ProfileDataSource;
import fenronor.mobility.internal.ProfileSettings;
import fenronor.mobility.internal.ServerConfigFetch;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userprofile.PropertyProvider;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An attribute of the user profile. It keeps its evidence (the cursor rows and the hours at POIs
 * each provider saw) and scores its values from it against the current configs: a group adds its
 * weight to its description, a POI node its weight per hour to its name or to the names of the
 * children that hold the POI.
 */
public class BaseAttribute implements Serializable {

    private static final long serialVersionUID = 1L;
    public final String name;
    public transient ProfileDataSource dataSource;
    public transient ServerConfigFetch sink;
    public transient ProfileSettings settings;
    public int refCount = 1;
    /** Score of each value, by value name. */
    public HashMap<String, Float> values = new HashMap<>();
    private HashMap<String, Float> providers = new HashMap<>();
    private HashMap<String, HashSet<String>> rowKeys = new HashMap<>();
    private HashMap<String, HashMap<String, Float>> poiHours = new HashMap<>();
    private final boolean fromConfig;

    public BaseAttribute(String name, ProfileDataSource dataSource, ServerConfigFetch sink, ProfileSettings settings,
            boolean fromConfig) {
        this.name = name;
        this.dataSource = dataSource;
        this.sink = sink;
        this.settings = settings;
        this.fromConfig = fromConfig;
    }

    public UserProperty buildUserProperty(String tag, Set<String> keys) {
        if (!rowKeys.containsKey(tag)) {
            rowKeys.put(tag, new HashSet<String>());
        }
        rowKeys.get(tag).addAll(keys);
        refresh();
        return toUserProperty();
    }

    public void addPoiVisit(String tag, POI poi, long timeOfAddingPoi, long durationMs) {
        if (!poiHours.containsKey(tag)) {
            poiHours.put(tag, new HashMap<String, Float>());
        }
        HashMap<String, Float> hours = poiHours.get(tag);
        String key = ConfigStore.poiKey(poi);
        hours.put(key, (hours.containsKey(key) ? hours.get(key) : 0f) + durationMs / 3600000f);
        refresh();
    }

    /** Takes values given directly; attributes that have such values override it. */
    public void record(Object... values) {
    }

    /** Scores the values again from the evidence and the current configs. */
    public void refresh() {
        values.clear();
        providers.clear();
        for (Map.Entry<String, HashSet<String>> rows : rowKeys.entrySet()) {
            for (String key : rows.getValue()) {
                for (ConfigEntry entry : entriesFor(dataSource == null ? null : dataSource.entriesByKey, key)) {
                    if (entry instanceof ConfigItem) {
                        addScore(rows.getKey(), ((ConfigItem) entry).description, ((ConfigItem) entry).weight);
                    }
                }
            }
        }
        for (Map.Entry<String, HashMap<String, Float>> visits : poiHours.entrySet()) {
            for (Map.Entry<String, Float> visit : visits.getValue().entrySet()) {
                for (ConfigEntry entry : entriesFor(sink == null ? null : sink.entriesByKey, visit.getKey())) {
                    if (entry instanceof ConfigNode) {
                        addNodeScore(visits.getKey(), (ConfigNode) entry, visit.getKey(), visit.getValue());
                    }
                }
            }
        }
        addRecorded();
    }

    /** Adds the scores of the values given directly. */
    protected void addRecorded() {
    }

    protected final void addScore(String provider, String value, float score) {
        values.put(value, (values.containsKey(value) ? values.get(value) : 0f) + score);
        providers.put(provider, (providers.containsKey(provider) ? providers.get(provider) : 0f) + score);
    }

    public UserProperty toUserProperty() {
        float total = 0f;
        for (float score : values.values()) {
            total += score;
        }
        if (total <= 0f) {
            return null;
        }
        ArrayList<PropertyType> types = new ArrayList<>();
        for (Map.Entry<String, Float> value : values.entrySet()) {
            types.add(new PropertyType(new ArrayList<PropertyProvider>(), null, value.getKey(), value.getValue() / total));
        }
        ArrayList<PropertyProvider> providerList = new ArrayList<>();
        for (Map.Entry<String, Float> provider : providers.entrySet()) {
            providerList.add(new PropertyProvider(new ArrayList<PropertyType>(), provider.getKey(), provider.getValue() / total));
        }
        return new UserProperty(name, Math.min(1f, total), types, providerList);
    }

    private List<ConfigEntry> entriesFor(Map<String, List<ConfigEntry>> entriesByKey, String key) {
        List<ConfigEntry> result = new ArrayList<>();
        if (entriesByKey != null && entriesByKey.get(key) != null) {
            for (ConfigEntry entry : entriesByKey.get(key)) {
                if (name.equals(entry.getName())) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    private void addNodeScore(String provider, ConfigNode node, String poiKey, float hours) {
        if (node.children.isEmpty()) {
            addScore(provider, node.name, node.weight * hours);
            return;
        }
        for (ConfigNode child : node.children) {
            for (PoiTag item : child.items) {
                if (ConfigStore.poiKey(item.tag, item.value).equals(poiKey)) {
                    addScore(provider, child.name, child.weight * hours);
                    break;
                }
            }
        }
    }
}
