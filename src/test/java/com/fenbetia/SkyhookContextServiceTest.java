package com.fenbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyhookContextServiceTest {
    @Test
    public void serviceRunsOnTheContextItIsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        SkyhookContextService service = new SkyhookContextService(context);
        assertSame(context, ((ContextProviderConfig) service.config).getContext());
        assertTrue(SkyhookContextService.getDeviceInfo().contains(Build.MODEL));
    }

    @Test
    public void logMessageLeavesTheEndpointAlone() {
        ResourceLoader.setEndpoint("endpoint");
        SkyhookContextService.logMessage("scan started");
        assertEquals("endpoint", ResourceLoader.endpoint);
    }
}
