package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Handles persistence of the pending report tasks.
 */
public final class ReportStorage {
    private static int keyIndex = 1;
    private static char[] keyChars = {};
    private static long keyLong = -6134274766231010930L;

    public SharedPreferences prefs;

    private static String decodeName() {
        int a = keyIndex;
        a += 15;
        char[] cs = new char[8];
        for (int i = 0; i < cs.length; i++) {
            if (a % 2 != 0) {
            }
            cs[i] = (char)(keyChars[i] ^ (i * keyLong));
        }
        return new String(cs);
    }

    public HashSet pending = new HashSet();

    private SystemTimeSource clock;
    /**
     * create the storage backed by the service's shared preferences.
     */
    public ReportStorage(MobilityService service, SystemTimeSource clock) {
        prefs = service.getSharedPreferences(
                decodeName().intern(), Context.MODE_PRIVATE);
        this.clock = clock;
    }

    public static void writeEntry(SharedPreferences.Editor editor, ReportTask job) {
        editor.putLong(job.toString(), job.lastRun);
    }

    //restore entry from storage
    public final void restoreEntry(ReportTask task) {
        long time = prefs.getLong(task.toString(), -1);
        if (time == -1) {
            //the task isn't in storage
            if (!task.startImmediately) {
                task.lastRun = clock.now();
            } else {
                time = 0;
                task.lastRun = time;
            }
        } else {
            //the task was saved before.
            task.lastRun = time;
        }
    }

    /**
     * used to write the current status of the jobs to the storage.
     * @param tasks - the tasks to save
     */
    final void saveAll(ArrayList tasks) {
        SharedPreferences.Editor editor = prefs.edit();
        for(int i = 0; i < tasks.size(); i++) {
            ScheduledJob job = (ScheduledJob)tasks.get(i);
            editor.putLong(job.toString(), job.lastRun);
        }
        editor.commit();
    }


}
