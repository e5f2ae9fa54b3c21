/*
 * Keeps the in-memory set of profile attributes, keyed by name, in step with the attribute
 * database, incoming configuration and data-source rows. Enabling the store, through the
 * constructor or setEnabled, restores the saved attributes and adds a GenderAttribute and an
 * AgeAttribute when they are missing. Only after that does it attach the store to the data source
 * and the config fetch. applyConfig adds or removes attributes by reference count. List-change
 * callbacks query the settings source, group the rows by attribute, update and save each
 * attribute, and may broadcast the result. buildUserProfile reads the same map and returns every
 * property with positive confidence.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userprofile.UserProfileData;
import fenronor.pd.service.api.userprofile.UserProperty;
import fenronor.pd.service.userprofile.attributes.AgeAttribute;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;
import fenronor.pd.service.userprofile.attributes.gender.GenderAttribute;
import fenronor.pd.service.userprofile.config.ConfigStatus;
import fenronor.pd.service.userprofile.config.ConfigType;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigStore {
    /**
     * Source characters for decode: each call copies a run of info[1] characters starting at
     * info[0] before transforming them.
     */
    private static char[] charTable = {};
    /**
     * flowCounter and flowState are stepped modulo 128 by several branches, but every choice they
     * drive in this class picks between branches that do the same work, so no result depends on
     * them.
     */
    private static int flowCounter = 0;
    private static int flowState = 1;
    /**
     * Set to true only at the end of loadAttributes, after the restored and built-in attributes
     * are in the map.
     */
    public boolean initialized = false;
    public boolean enabled = false;
    /**
     * Gates the broadcast in processCursor; no code in this class sets it, so broadcasts stay off
     * until a caller does.
     */
    public boolean broadcastEnabled = false;
    /**
     * Raw map from attribute name to BaseAttribute; every reader casts the values, so any other
     * value type here fails with ClassCastException on the next read.
     */
    public HashMap attributes = new HashMap<>();
    /**
     * Handed to the settings as its list listener; each callback runs handleListChange on this
     * store.
     */
    public ListUpdateListener listUpdateListener = new ListUpdateListener();
    private ProfileSettings settings;
    private AttributeDatabase database;
    private ProfileDataSource dataSource;
    ServerConfigFetch configFetch;
    private ProfileBroadcaster broadcaster;

    /**
     * When enabled is false nothing is loaded or attached, and setEnabled(true) performs those
     * steps later. Loading comes first, so the map is already filled when the data source and
     * config fetch receive this store.
     */
    public ConfigStore(AttributeDatabase database, ProfileDataSource dataSource, ServerConfigFetch configFetch,
            ProfileSettings settings, ProfileBroadcaster broadcaster, boolean enabled) {
        this.settings = settings;
        this.database = database;
        this.dataSource = dataSource;
        this.configFetch = configFetch;
        this.broadcaster = broadcaster;
        this.enabled = enabled;
        if (enabled) {
            loadAttributes();
            this.dataSource.attachStore(this);
            this.configFetch.attachStore(this);
        }
    }

    /**
     * Ensures an attribute exists for name, lets it build a property from the set of row keys that
     * refer to it, then persists it. Because a missing attribute was just created, the save branch
     * is the one normally taken.
     */
    private UserProperty updateAttribute(String name, Set<String> keys) {
        switch (attributes.containsKey(name) ? 72 : 93) {
            case 72:
                break;
            default:
                {
                    BaseAttribute attribute = new BaseAttribute(name, dataSource, configFetch, settings, true);
                    attributes.put(name, attribute);
                    break;
                }
        }
        // The attribute is looked up again after the possible insert, so new and existing
        // attributes both go through buildUserProperty.
        UserProperty property = ((BaseAttribute) attributes.get(name))
                .buildUserProperty(decode("", new int[]{}, false).intern(), keys);
        BaseAttribute attribute = (BaseAttribute) attributes.get(name);
        if (attribute != null) {
            this.database.saveEntry(name, attribute);
        } else {
            this.database.deleteEntry(name);
        }
        return property;
    }

    // Maps each attribute name to the cursor keys whose config entries refer to it.
    @NonNull
    private HashMap<String, Set<String>> groupByAttribute(Cursor cursor) {
        HashMap<String, Set<String>> map = new HashMap<>();
        // One row object is reused for every cursor row; only its key field is written.
        CursorRow row = new CursorRow();
        // Column 0 of each row holds the key. Example: rows a and b, with entriesByKey mapping a
        // to [X, Y] and b to [X], give X to {a, b} and Y to {a}. Keys with no entries are skipped,
        // and repeated rows collapse in the sets.
        while (cursor.moveToNext()) {
            row.key = cursor.getString(0);
            String key = row.key;
            List list = (List) dataSource.entriesByKey.get(key);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String name = ((ConfigEntry) list.get(i)).getName();
                    if (!map.containsKey(name)) {
                        map.put(name, new HashSet<>());
                    }
                    map.get(name).add(key);
                }
            }
        }
        return map;
    }

    private void loadAttributes() {
        // The corrupted flag is read and cleared right after loadAll, so each corruption report is
        // acted on at most once.
        List list = this.database.loadAll();
        boolean corrupted = this.database.corrupted;
        this.database.corrupted = false;
        // On corruption the saved list is ignored: both sources and the database are cleared, then
        // both sources fetch again, and the map gains only the built-in attributes below.
        restore: switch (!corrupted ? 0 : 1) {
            case 1:
                this.configFetch.clear();
                this.dataSource.clear();
                this.database.reset();
                this.dataSource.fetch();
                this.configFetch.fetch();
                break;
            default:
                // A null or empty list restores nothing and falls through to the built-in checks.
                switch (list == null ? 72 : 93) {
                    case 93:
                        switch (list.isEmpty() ? 1 : 0) {
                            case 0:
                                {
                                    int step = flowState + 103;
                                    flowCounter = step % 128;
                                    int index;
                                    switch (step % 2 == 0 ? 79 : 15) {
                                        case 79:
                                            index = 0;
                                            break;
                                        default:
                                            index = 0;
                                            break;
                                    }
                                    while (true) {
                                        switch (index >= list.size() ? 0 : 1) {
                                            case 1:
                                                {
                                                    int loopStep = flowState + 107;
                                                    flowCounter = loopStep % 128;
                                                    if (loopStep % 2 != 0) {}
                                                    // Each element is a Pair of name and BaseAttribute.
                                                    // Restored attributes are rewired to this store's
                                                    // data source, config fetch (as sink) and settings,
                                                    // and a later pair with the same name replaces an
                                                    // earlier one.
                                                    String name = (String) ((Pair) list.get(index)).first;
                                                    BaseAttribute attribute = (BaseAttribute) ((Pair) list.get(index)).second;
                                                    attribute.dataSource = this.dataSource;
                                                    attribute.sink = this.configFetch;
                                                    attribute.settings = this.settings;
                                                    attributes.put(name, attribute);
                                                    index++;
                                                    continue;
                                                }
                                            default:
                                                break restore;
                                        }
                                    }
                                }
                            default:
                                break restore;
                        }
                    default:
                        break;
                }
                break;
        }
        // Adds a GenderAttribute under its decoded key when none is mapped, whether or not
        // anything was restored.
        switch (attributes.get(decode("", new int[]{}, false).intern()) != null ? 75 : 92) {
            case 75:
                break;
            default:
                {
                    GenderAttribute attribute = new GenderAttribute(decode("",
                            new int[]{}, false).intern(), this.dataSource, this.configFetch, this.settings);
                    attributes.put(decode("", new int[]{}, false).intern(), attribute);
                    break;
                }
        }
        // Same check for the AgeAttribute key, so after loading both built-in attributes are
        // present in the map.
        switch (attributes.get(decode("", new int[]{}, false).intern()) != null ? 0 : 1) {
            case 0:
                break;
            default:
                {
                    int step = flowCounter + 123;
                    flowState = step % 128;
                    if (step % 2 == 0) {}
                    AgeAttribute attribute = new AgeAttribute(decode("", new int[]{}, false).intern(),
                            this.dataSource, this.configFetch, this.settings);
                    attributes.put(decode("", new int[]{}, false).intern(), attribute);
                    break;
                }
        }
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE,
                decode("", new int[]{}, true).intern(),
                decode("",
                new int[]{}, false).intern(), decode("", new int[]{}, false).intern());
        this.initialized = true;
    }

    private void handleListChange(ArrayList<Integer> list) {
        Cursor cursor = null;
        int fullQuery = 0;
        // Runs only while enabled and while the data source has key entries. If the settings are
        // not ready, the cursor stays null and processCursor does nothing.
        if (enabled && !dataSource.entriesByKey.isEmpty()) {
            switch (this.database.enabled ? 0 : 1) {
                case 0:
                    {
                        this.database.enabled = false;
                        // When the database flag is set, it is cleared and committed to
                        // preferences synchronously, and this call rescans every row with
                        // queryAll. With the flag now false, later changes query only the rows for
                        // the changed list.
                        SharedPreferences.Editor editor = this.database.prefs.edit();
                        editor.putBoolean(AttributeDatabase.decode('\u3760', 61, 12).intern(), this.database.enabled);
                        editor.commit();
                        fullQuery = 1;
                        break;
                    }
                default:
                    break;
            }
            if (fullQuery != 0) {
                processCursor(this.settings.ready ? this.settings.source.queryAll(CursorRow.COLUMNS) : cursor);
            } else {
                processCursor(this.settings.ready ? this.settings.source.query(CursorRow.COLUMNS, list) : cursor);
            }
        }
    }

    private void processCursor(Cursor cursor) {
        // Each attribute is updated once with all of its keys, the resulting properties are
        // broadcast when broadcastEnabled is set, and the cursor is closed afterwards.
        if (cursor != null) {
            HashMap<String, Set<String>> map = groupByAttribute(cursor);
            ArrayList<UserProperty> list = new ArrayList<>();
            for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
                list.add(updateAttribute(entry.getKey(), entry.getValue()));
            }
            if (broadcastEnabled) {
                broadcaster.sendProfileChanged(new UserProfileData(list));
            }
            cursor.close();
        }
    }

    public static String poiKey(POI poi) {
        // Builds the same key as the two-argument form from the POI's tag and value.
        return poiKey(poi.getTag(), poi.getValue());
    }

    public static String poiKey(String tag, String value) {
        // Lowercases both parts with the default locale and joins them with a decoded separator,
        // so tag Shop and value Cafe give shop, then the separator, then cafe. A null tag or value
        // throws NullPointerException.
        return tag.toLowerCase() + decode("", new int[]{}, true).intern()
                + value.toLowerCase();
    }

    // Decodes an obfuscated string constant from the character table.
    static String decode(String input, int[] info, boolean reverse) {
        // info holds start, length, offset and rotation in that order. The slice of charTable is
        // unpacked, rotated, optionally reversed and finally shifted down by offset.
        try {
            int shiftCase = 1;
            int index = 0;
            byte[] bytes = input.getBytes("");
            int start = info[0];
            int length = info[1];
            int offset = info[2];
            int rotation = info[3];
            char[] table = ConfigStore.charTable;
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            // Unpacking: each output char is twice the stored char, plus one when the matching
            // input byte is 1, minus the previously unpacked char. Example: stored 3 then 5 with
            // bytes 0 and 1 give 6, then 10 + 1 - 6 = 5.
            bits: switch (bytes != null ? 25 : 61) {
                case 25:
                    {
                        int step = flowState + 29;
                        flowCounter = step % 128;
                        if (step % 2 != 0) {}
                        char[] unpacked = new char[length];
                        int i = 0;
                        char previous = '\0';
                        while (true) {
                            switch (i < length ? 1 : 0) {
                                case 0:
                                    chars = unpacked;
                                    break bits;
                                default:
                                    switch (bytes[i] == 1 ? 58 : 23) {
                                        case 58:
                                            {
                                                int bitStep = flowCounter + 1;
                                                flowState = bitStep % 128;
                                                if (bitStep % 2 == 0) {}
                                                unpacked[i] = (char) ((chars[i] << 1) + 1 - previous);
                                                break;
                                            }
                                        default:
                                            unpacked[i] = (char) ((chars[i] << 1) - previous);
                                            break;
                                    }
                                    previous = unpacked[i];
                                    i++;
                                    continue;
                            }
                        }
                    }
                default:
                    break;
            }
            // Rotates left by rotation: the first rotation chars move to the end, so abcde with
            // rotation 2 becomes cdeab.
            switch (rotation > 0 ? 19 : 71) {
                case 19:
                    {
                        int step = flowCounter + 117;
                        flowState = step % 128;
                        switch (step % 2 == 0 ? 15 : 1) {
                            case 1:
                                {
                                    char[] copy = new char[length];
                                    System.arraycopy(chars, 0, copy, 0, length);
                                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                                    break;
                                }
                            default:
                                {
                                    char[] copy = new char[length];
                                    System.arraycopy(chars, 0, copy, 0, length);
                                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                                    break;
                                }
                        }
                        break;
                    }
                default:
                    break;
            }
            char[] result;
            // When reverse is set, result holds chars read back to front; otherwise result is the
            // same array.
            reversal: switch (reverse ? 24 : 94) {
                case 24:
                    {
                        result = new char[length];
                        int i = 0;
                        while (true) {
                            switch (i < length ? 1 : 0) {
                                case 1:
                                    {
                                        int step = flowState + 27;
                                        flowCounter = step % 128;
                                        switch (step % 2 != 0 ? 77 : 4) {
                                            case 4:
                                                result[i] = chars[length - i - 1];
                                                i++;
                                                continue;
                                            default:
                                                result[i] = chars[length - i - 1];
                                                i++;
                                                continue;
                                        }
                                    }
                                default:
                                    break reversal;
                            }
                        }
                    }
                default:
                    result = chars;
                    break;
            }
            // For a positive offset, every char is lowered by info[2], which is the offset read
            // earlier; zero or negative offsets leave the chars unchanged.
            subtract: switch (offset <= 0 ? 0 : shiftCase) {
                case 0:
                    break;
                default:
                    while (true) {
                        switch (index < length ? 82 : 96) {
                            case 82:
                                result[index] -= info[2];
                                index++;
                                continue;
                            default:
                                break subtract;
                        }
                    }
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Checked exceptions such as UnsupportedEncodingException pass through unwrapped by
            // way of rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Properties that are null or have a confidence of zero or less are dropped, so an empty map
     * gives an empty profile.
     */
    public final UserProfileData buildUserProfile() {
        ArrayList<UserProperty> list = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            UserProperty property = ((BaseAttribute) attributes.get(entry.getKey())).toUserProperty();
            if (property != null && property.getConfidence() > 0.0F) {
                list.add(property);
            }
        }
        return new UserProfileData(list);
    }

    /**
     * Acts only on a real change. Enabling reloads from the database and attaches the store again.
     * Disabling only clears the flag and keeps the map, and handleListChange and recordEvent then
     * do nothing.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            if (enabled) {
                loadAttributes();
                dataSource.attachStore(this);
                configFetch.attachStore(this);
            }
        }
    }

    /**
     * Persists the attribute under name, or deletes its saved entry when the map no longer holds
     * it, which is how applyConfig records a removal.
     */
    final void saveAttribute(String name) {
        BaseAttribute attribute = (BaseAttribute) attributes.get(name);
        if (attribute != null) {
            this.database.saveEntry(name, attribute);
        } else {
            this.database.deleteEntry(name);
        }
    }

    /**
     * Each map value is a list of ConfigEntry, and the keys are not read. ADDED creates an
     * attribute or raises its refCount. REMOVED, for a mapped name, drops the entry's non-empty
     * description from the values and lowers refCount, then removes the attribute at zero or
     * below. Example: an attribute with refCount 2 hit by two REMOVED entries is removed, and its
     * saved entry is deleted.
     */
    public final void applyConfig(HashMap map, ConfigType type) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            for (int i = 0; i < ((List) entry.getValue()).size(); i++) {
                String name = ((ConfigEntry) ((List) entry.getValue()).get(i)).getName();
                ConfigStatus status = ((ConfigEntry) ((List) entry.getValue()).get(i)).getStatus();
                String description = ((ConfigEntry) ((List) entry.getValue()).get(i)).getDescription();
                if (status.equals(ConfigStatus.ADDED)) {
                    if (!attributes.containsKey(name)) {
                        BaseAttribute attribute = new BaseAttribute(name, dataSource, configFetch, this.settings, true);
                        attributes.put(name, attribute);
                    } else {
                        ((BaseAttribute) attributes.get(name)).refCount++;
                    }
                    saveAttribute(name);
                } else if (status.equals(ConfigStatus.REMOVED) && attributes.get(name) != null) {
                    BaseAttribute attribute = (BaseAttribute) attributes.get(name);
                    if (!TextUtils.isEmpty(description)) {
                        attribute.values.remove(description);
                    }
                    attribute.refCount--;
                    if (((BaseAttribute) attributes.get(name)).refCount <= 0) {
                        attributes.remove(name);
                    }
                    saveAttribute(name);
                }
            }
        }
        // After the entries are applied, RELOAD rescans all rows through processCursor, and
        // REFRESH refreshes and saves each attribute; other types stop here.
        if (type.equals(ConfigType.RELOAD)) {
            processCursor(!this.settings.ready ? null : this.settings.source.queryAll(CursorRow.COLUMNS));
        } else if (type.equals(ConfigType.REFRESH)) {
            for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
                ((BaseAttribute) entry.getValue()).refresh();
                saveAttribute((String) entry.getKey());
            }
        }
    }

    public final void recordEvent(Object... values) {
        // When enabled, passes the values to the attribute under a decoded key and then saves that
        // attribute; while disabled the call is ignored.
        if (enabled) {
            ((BaseAttribute) attributes.get(decode("", new int[]{}, false).intern())).record(values);
            String name = decode("", new int[]{}, false).intern();
            BaseAttribute attribute = (BaseAttribute) attributes.get(decode("", new int[]{},
                    false).intern());
            if (attribute != null) {
                this.database.saveEntry(name, attribute);
            } else {
                this.database.deleteEntry(name);
            }
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type only lets callers write throw rethrow(...), since the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class ListUpdateListener implements ProfileSettings.ListListener {
        private ConfigStore store = ConfigStore.this;

        /**
         * Private constructor: only the store's own field creates it, tying each listener to one
         * store.
         */
        private ListUpdateListener() {}

        @Override
        public final void onListChanged(ArrayList<Integer> list) {
            store.handleListChange(list);
        }
    }
}
