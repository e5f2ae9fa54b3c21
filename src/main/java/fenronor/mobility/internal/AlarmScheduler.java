/*
 * Schedules broadcasts to AlarmReceiver through AlarmManager, either as a one-shot alarm that
 * fires interval seconds from now or as an alarm that repeats every five minutes. Each method
 * first looks up the PendingIntent for its own fixed request code and cancels it, both in the
 * alarm manager and on the intent itself. It then adds the request code and interval as extras,
 * builds a fresh PendingIntent and registers it. The one-shot alarm uses request code 1234567 and
 * the repeating alarm uses 1234569, so neither replaces the other. Log messages and extra keys
 * come from decodeAlarmTag.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.AlarmReceiver;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Schedules the alarms that wake the service.
 *
 */
public final class AlarmScheduler {
    /**
     * Package-private and empty, because every member of the class is static and is used without
     * an instance.
     */
    AlarmScheduler() {
    }

    /**
     * Together with useCipherPath, this field picks the branch that decodeAlarmTag takes. Both
     * fields start as true, so only the first branch of that method runs.
     */
    private static boolean useXorPath = true;
    private static boolean useCipherPath = true;
    /**
     * cipherTable and cipherOffset are the lookup table and the subtracted tweak used when
     * decodeAlarmTag builds each output character.
     */
    private static char[] cipherTable = new char[0];
    private static int cipherOffset = 288;

    /**
     * Helper method to set new alarm
     *
     * @param service
     * @param interval
     * @param alarmManager
     */
    public static void scheduleAlarm(Context service, int interval, AlarmManager alarmManager) {
        // Creates an alarm that fires once. The interval is in seconds and must be at most
        // 2,147,483, so that interval * 1000 fits in an int.
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeAlarmTag("").intern());
        Intent alarm = new Intent(service, AlarmReceiver.class);
        // With FLAG_UPDATE_CURRENT, this returns any existing PendingIntent for request code
        // 1234567. Cancelling it in the alarm manager and on the intent clears an earlier alarm,
        // so at most one of these alarms is pending.
        PendingIntent operation = PendingIntent.getBroadcast(service, 1234567, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        if (operation != null) {
            alarmManager.cancel(operation);
            operation.cancel();
        }
        // The request code and the interval go into the intent as extras, so AlarmReceiver can
        // tell which alarm fired and how long its period was.
        alarm.putExtra(decodeAlarmTag("").intern(), 1234567);
        alarm.putExtra(decodeAlarmTag("").intern(), interval);
        // This lookup comes after the cancel, so it builds a new PendingIntent that carries the
        // extras. If it returns null, the method logs and returns without scheduling anything.
        operation = PendingIntent.getBroadcast(service, 1234567, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        if (operation == null) {
            recordCounter = (seedCounter + 125) % 128;
            if ((seedCounter + 125) % 2 != 0) {}
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeAlarmTag("").intern());
            return;
        }
        // schedule it !!!
        int sdk = android.os.Build.VERSION.SDK_INT;
        // From API 19 on, AlarmManager.set may batch or defer delivery, so setExact keeps the
        // requested time. Example: interval 60 fires at currentTimeMillis() + 60000 ms.
        if (sdk >= 19) {
            seedCounter = (recordCounter + 77) % 128;
            if ((recordCounter + 77) % 2 == 0) {}
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, operation);
        }
    }

    private static int recordCounter = 0;
    private static int seedCounter = 1;

    public static void scheduleRepeatingAlarm(MobilityService service, int interval, AlarmManager alarmManager) {
        // The interval is only stored as an extra here. The period is fixed at five minutes
        // (300000 ms), and the first firing comes five minutes from now.
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeAlarmTag("").intern());
        Intent alarm = new Intent(service, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(service, 1234569, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        if (operation != null) {
            alarmManager.cancel(operation);
            operation.cancel();
        } else {
            // This branch runs when no earlier repeating alarm existed, so there was nothing to
            // cancel.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeAlarmTag("").intern());
        }
        alarm.putExtra(decodeAlarmTag("").intern(), 1234569);
        alarm.putExtra(decodeAlarmTag("").intern(), interval);
        operation = PendingIntent.getBroadcast(service, 1234569, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        if (operation != null) {
            // RTC_WAKEUP wakes the device for each firing of the repeating alarm.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, 5 * 60 * 1000, operation);
        } else {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARM, decodeAlarmTag("").intern());
        }
    }

    /**
     * On the branch that runs (useCipherPath), the method reads the bytes of str from last to
     * first. Each byte plus 127 indexes cipherTable, and cipherOffset is subtracted from the entry
     * to give one output character. Bytes from -127 up map to indexes 0 to 254.
     */
    private static String decodeAlarmTag(String str) {
        try {
            byte[] bytes = (byte[]) str.getBytes("");
            char[] table = cipherTable;
            int tweak = cipherOffset;
            if (useCipherPath) {
                char[] out = new char[bytes.length];
                for (int i = 0; i < out.length; ++i) {
                    int base = bytes[out.length - 1 - i] + 127;
                    out[i] = (char) (table[base] - tweak);
                }
                return new String(out);
            }
            if (!useXorPath) {
                char[] out = new char[((Object[]) null).length];
                for (int i = 0; i < out.length; ++i) {
                    recordCounter = (seedCounter + 15) % 128;
                    if ((seedCounter + 15) % 2 != 0) {}
                    out[i] = (char) (table[((int[]) null)[out.length - 1 - i] - 127] - tweak);
                }
                return new String(out);
            }
            recordCounter = (seedCounter + 59) % 128;
            if ((seedCounter + 59) % 2 != 0) {}
            char[] out = new char[((Object[]) null).length];
            for (int i = 0; i < out.length; ++i) {
                recordCounter = (seedCounter + 115) % 128;
                if ((seedCounter + 115) % 2 != 0) {}
                out[i] = (char) (table[((char[]) null)[out.length - 1 - i] - 127] - tweak);
            }
            return new String(out);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is passed to the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
