// Stand-in for GCM's OneoffTask (Google Play services, not served by Maven Central): a task that runs once, within
// its execution window (seconds from now), in the GcmTaskService it names.
package com.google.android.gms.gcm;

import android.app.Service;

public class OneoffTask
{
    final Class<? extends Service> service;
    final String tag;
    final long windowStart;

    private OneoffTask(Builder builder)
    {
        service = builder.service;
        tag = builder.tag;
        windowStart = builder.windowStart;
    }

    public static class Builder
    {
        private Class<? extends Service> service;
        private String tag;
        private long windowStart;

        public Builder setService(Class<? extends Service> service)
        {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds)
        {
            this.windowStart = windowStartSeconds;
            return this;
        }

        public OneoffTask build()
        {
            return new OneoffTask(this);
        }
    }
}
