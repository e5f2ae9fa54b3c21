// Stand-in for GCM's TaskParams (Google Play services, not served by Maven Central): the tag of the task that runs.
package com.google.android.gms.gcm;

public class TaskParams
{
    private final String tag;

    public TaskParams(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }
}
