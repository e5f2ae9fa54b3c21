/*
 * Tests SettingsStore's typed getters over its text properties, plus reading a Base64
 * Java-serialized value. getInstance returns one shared store, so setUp clears its properties to
 * keep values from leaking between tests. Missing keys and unparsable numbers fall back to the
 * default. A boolean is true only for the text "true" in any case.
 */
package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private SettingsStore store;

    @Before
    public void setUp() {
        store = SettingsStore.getInstance();
        store.properties.clear();
    }

    @Test
    public void gettersParseStoredTextAndFallBackToTheDefault() {
        assertSame(store, SettingsStore.getInstance());
        store.properties.setProperty("int", "42");
        // This value is above the int range, so it only fits as a long.
        store.properties.setProperty("long", "9000000000");
        store.properties.setProperty("double", "2.5");
        store.properties.setProperty("float", "1.5");
        // Upper case still reads as true.
        store.properties.setProperty("flag", "TRUE");
        store.properties.setProperty("text", "hello");
        store.properties.setProperty("junk", "x");

        assertEquals(42, store.getInt("int", 0));
        assertEquals(9000000000L, store.getLong("long", 0));
        assertEquals(2.5, store.getDouble("double", 0), 0);
        assertEquals(1.5f, store.getFloat("float", 0), 0f);
        assertTrue(store.getBoolean("flag", false));
        assertTrue(store.isTrue("flag"));
        assertEquals("hello", store.getString("text", "none"));
        // missing keys give the default
        assertEquals(7, store.getInt("missing", 7));
        assertEquals(8L, store.getLong("missing", 8L));
        assertEquals(0.5, store.getDouble("missing", 0.5), 0);
        assertEquals(0.25f, store.getFloat("missing", 0.25f), 0f);
        assertTrue(store.getBoolean("missing", true));
        assertFalse(store.isTrue("missing"));
        assertEquals("none", store.getString("missing", "none"));
        // unparsable numbers give the default; any text but "true" is false
        assertEquals(7, store.getInt("junk", 7));
        assertEquals(8L, store.getLong("junk", 8L));
        assertEquals(0.5, store.getDouble("junk", 0.5), 0);
        assertEquals(0.25f, store.getFloat("junk", 0.25f), 0f);
        // Unlike the numeric getters, unparsable text gives false here, not the default true.
        assertFalse(store.getBoolean("junk", true));
    }

    @Test
    public void getSerializableReadsABase64JavaSerializedValue() throws Exception {
        ArrayList<String> value = new ArrayList<>(Arrays.asList("a", "b"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        // The stored text is Java-serialized bytes encoded with Base64.DEFAULT, the format
        // getSerializable is expected to decode.
        store.properties.setProperty("list", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));

        assertEquals(value, store.getSerializable("list"));
        // A missing key gives null.
        assertNull(store.getSerializable("missing"));
    }
}
