package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.userprofile.config.ConfigStatus;
import fenronor.pd.service.userprofile.config.ConfigType;
import fenronor.pd.service.util.ServerAddresses;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a config the server serves as a JSON array: its entries, indexed by the keys they apply
 * to, saved in a private file named after the config. Each fetch is compared with the entries
 * held; the added and removed ones go to the attached {@link ConfigStore}.
 */
public abstract class BaseConfigManager implements ResponseListener {
	private MobilityService service;
	private MobilityCallback callback;
	private StatsReporter statsReporter;
	private ConfigStore store;
	private boolean enabled;
	private boolean stopped = false;
	public final String identifier;
	public final ArrayList<ConfigEntry> entries = new ArrayList<>();
	public final HashMap<String, List<ConfigEntry>> entriesByKey = new HashMap<>();

	protected BaseConfigManager(MobilityService service, MobilityCallback callback, StatsReporter statsReporter, String name,
			boolean enabled) {
		this.service = service;
		this.callback = callback;
		this.statsReporter = statsReporter;
		this.identifier = name;
		this.enabled = enabled;
		String saved = readSaved();
		if (saved != null) {
			try {
				setEntries(parse(saved));
			} catch (JSONException e) {
				service.deleteFile(identifier);
			}
		}
	}

	public abstract ConfigType getConfigType();

	protected abstract ServerAddresses getServerAddress();

	protected abstract ConfigEntry parseEntry(JSONObject jsonObject);

	protected abstract String readConfigId(JSONObject jsonObject) throws JSONException;

	/** The keys an entry applies to: for a group, the keys of its elements. */
	protected Collection<String> keysOf(ConfigEntry entry) {
		ArrayList<String> keys = new ArrayList<>();
		for (ConfigKey element : ((ConfigItem) entry).entries) {
			keys.add(element.key);
		}
		return keys;
	}

	public final void attachStore(ConfigStore store) {
		this.store = store;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			fetch();
		}
	}

	public final void fetch() {
		if (enabled) {
			stopped = false;
			new UrlFetchTask(this).execute(callback.getUrl(getServerAddress()));
		}
	}

	/** A fetch still running when stopped is dropped. */
	public final void stop() {
		stopped = true;
	}

	public final void clear() {
		entries.clear();
		entriesByKey.clear();
		service.deleteFile(identifier);
	}

	@Override
	public final void onResponse(String json) {
		if (json == null || stopped || !enabled) {
			return;
		}
		ArrayList<ConfigEntry> fetched;
		try {
			fetched = parse(json);
		} catch (JSONException e) {
			return;
		}
		HashMap<String, List<ConfigEntry>> changes = new HashMap<>();
		for (ConfigEntry entry : fetched) {
			if (!entries.contains(entry)) {
				entry.setStatus(ConfigStatus.ADDED);
				index(changes, entry);
			}
		}
		for (ConfigEntry entry : entries) {
			if (!fetched.contains(entry)) {
				entry.setStatus(ConfigStatus.REMOVED);
				index(changes, entry);
			}
		}
		setEntries(fetched);
		save(json);
		if (store != null && !changes.isEmpty()) {
			store.applyConfig(changes, getConfigType());
		}
	}

	private ArrayList<ConfigEntry> parse(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		ArrayList<ConfigEntry> parsed = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ConfigEntry entry = parseEntry(object);
			if (entry != null) {
				entry.setId(readConfigId(object));
				parsed.add(entry);
			}
		}
		return parsed;
	}

	private void setEntries(ArrayList<ConfigEntry> list) {
		entries.clear();
		entries.addAll(list);
		entriesByKey.clear();
		for (ConfigEntry entry : list) {
			index(entriesByKey, entry);
		}
	}

	private void index(HashMap<String, List<ConfigEntry>> map, ConfigEntry entry) {
		for (String key : keysOf(entry)) {
			List<ConfigEntry> list = map.get(key);
			if (list == null) {
				list = new ArrayList<>();
				map.put(key, list);
			}
			list.add(entry);
		}
	}

	private String readSaved() {
		try (FileInputStream in = service.openFileInput(identifier)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	private void save(String json) {
		try (FileOutputStream out = service.openFileOutput(identifier, 0)) {
			out.write(json.getBytes("UTF-8"));
		} catch (IOException e) {
			// the next start fetches the whole config again
		}
	}
}
