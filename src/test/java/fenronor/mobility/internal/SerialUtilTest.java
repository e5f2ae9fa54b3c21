/*
 * Covers SerialUtil's helpers: a Base64 round trip of a serialized value with null passing
 * through, reading a whole stream, running code on the main thread, and checking a permission. The
 * main-thread test relies on the test thread being Robolectric's main looper thread and on posted
 * work running only when that looper is idled.
 */
package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SerialUtilTest {

    @Test
    public void serializeAndDeserializeRoundTripThroughBase64() {
        HashMap<String, Integer> value = new HashMap<>();
        value.put("count", 3);
        String text = SerialUtil.serialize(value);
        // Plain Base64 characters, with newlines allowed for line wrapping.
        assertTrue(text.matches("[A-Za-z0-9+/=\\n]+"));
        assertEquals(value, SerialUtil.deserialize(text));
        // Null in gives null out, in both directions.
        assertNull(SerialUtil.serialize(null));
        assertNull(SerialUtil.deserialize(null));
    }

    @Test
    public void readAllReadsTheWholeFileAcrossBufferRefills() throws Exception {
        StringBuilder content = new StringBuilder();
        // The content is 20 + 270 + 1600 = 1890 characters, long enough that the test name expects
        // more than one buffer fill.
        for (int i = 0; i < 500; i++) {
            content.append(i).append(',');
        }
        File file = File.createTempFile("serial", ".txt");
        FileWriter writer = new FileWriter(file);
        writer.write(content.toString());
        writer.close();
        FileInputStream in = new FileInputStream(file);
        assertEquals(content.toString(), SerialUtil.readAll(in));
        in.close();
        file.delete();
    }

    @Test
    public void runOnMainThreadRunsInlineOnTheMainThreadElsePostsThere() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final Runnable count = new Runnable() {
            @Override
            public void run() {
                // The assertion inside the runnable proves every run happens on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                runs.incrementAndGet();
            }
        };
        // The caller is already the main thread, so the runnable runs before this call returns.
        SerialUtil.runOnMainThread(count);
        assertEquals(1, runs.get());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                SerialUtil.runOnMainThread(count);
            }
        });
        worker.start();
        worker.join();
        // From the worker the runnable is only posted, so the count is unchanged after join. It
        // reaches 2 once the main looper is idled.
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
    }

    @Test
    public void hasPermissionReflectsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        // The Robolectric application starts without the grant.
        assertFalse(SerialUtil.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(SerialUtil.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
