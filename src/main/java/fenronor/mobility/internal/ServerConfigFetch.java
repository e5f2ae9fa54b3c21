package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.userprofile.config.ConfigType;
import fenronor.pd.service.util.ServerAddresses;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

/**
 * The config of POI-based attributes: {@link ConfigNode} nodes, indexed by the POI keys
 * ({@link ConfigStore#poiKey}) of their items.
 */
public final class ServerConfigFetch extends BaseConfigManager {
	public ServerConfigFetch(MobilityService service, MobilityCallback callback, StatsReporter statsReporter, boolean enabled) {
		super(service, callback, statsReporter, ServerConfigFetch.class.getName(), enabled);
	}

	@Override
	public final ConfigType getConfigType() {
		return ConfigType.REFRESH;
	}

	@Override
	protected final ServerAddresses getServerAddress() {
		return ServerAddresses.POI_ATTRIBUTES_CONFIG;
	}

	@Override
	protected final ConfigEntry parseEntry(JSONObject jsonObject) {
		return ConfigNode.parseNodeTree(jsonObject);
	}

	@Override
	protected final String readConfigId(JSONObject jsonObject) {
		// Nodes keep no id.
		return null;
	}

	@Override
	protected final Collection<String> keysOf(ConfigEntry entry) {
		ArrayList<String> keys = new ArrayList<>();
		addKeys((ConfigNode) entry, keys);
		return keys;
	}

	private static void addKeys(ConfigNode node, ArrayList<String> keys) {
		for (PoiTag item : node.items) {
			String key = ConfigStore.poiKey(item.tag, item.value);
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}
		for (ConfigNode child : node.children) {
			addKeys(child, keys);
		}
	}
}
