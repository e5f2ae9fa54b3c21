/*
 * Receives alarm broadcasts and routes each one by its integer request code to rescheduling,
 * logging or starting the mobility service. onReceive reads a request code and an interval in
 * minutes from the intent and builds a Bundle that holds a true flag and the code. It then takes
 * one of four paths: the periodic alarm, a pending-alarm check, a restart carrying a reason, or a
 * range of job codes. Every string key, action and log message comes from decodeString.
 */
package fenronor.pd.service;

import fenronor.mobility.internal.AlarmScheduler;
import fenronor.mobility.internal.ServiceLogger;
import fenronor.mobility.internal.ServiceLauncher;
import fenronor.pd.service.util.StartServiceSource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {
    private static char[] keyTable = {};
    private static long xorKey = -455079907120853918L;
    private static int tokenState = 0;
    private static int rotation = 1;
    
    
    /**
     * Builds length chars starting at keyTable[offset]; char i is keyTable[offset + i] XOR i *
     * xorKey XOR mask, and the cast keeps the low 16 bits. When val is odd the default branch
     * falls through into case 29 and writes the same value again; tokenState and rotation do not
     * affect the output.
     */
    private static String decodeString(int offset, char mask, int length) {
        
        char[] chars = new char[length];
        
        for (int i = 0; i < length;) {
            switch(i < length ? 1 : 0) {
                case 1:
                    int val = tokenState + 37;
                    rotation = val % 128;
                    switch(val % 2 == 0 ? 29 : 47) {
                     default:
                            chars[i] = (char)(keyTable[offset + i] ^ (i * xorKey) ^ mask);
                        
                        case 29:
                            chars[i] = (char)(keyTable[offset + i] ^ (i * xorKey) ^ mask);
					}
					i++;
				default:
			}                    
        }
        return new String(chars);
    }

    // the actions of the tracker alarm and of a scheduled job, for the service to route
    static String restartAction() {
        // onReceive passes these same arguments directly when it starts the service, so the action
        // it sends matches what these methods return.
        return decodeString(149, '\0', 38).intern();
    }

    static String jobAction() {
        return decodeString(202, '\ua9ce', 39).intern();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
       
       
        // A missing request-code extra defaults to 1234567, so an alarm without one is treated as
        // the periodic alarm.
        int requestCode = intent.getIntExtra(decodeString(0, '\0', 7).intern(), 1234567);
        
        
        int minutes = intent.getIntExtra(decodeString(7, '\u041d', 25).intern(), 60);
        
        
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(decodeString(32, '\ufd01', 5).intern());
        Bundle state = new Bundle();
        state.putBoolean(decodeString(37, '\u2bfa', 7).intern(), true);
        
        
        // The code is stored as a string under the same key it was read from, so the started
        // service can see which alarm fired.
        state.putString(decodeString(0, '\0', 7).intern(), String.valueOf(requestCode));
        
        
        // Periodic alarm: the next alarm is scheduled first, then the service is started with the
        // shared state and the event is logged.
        switch(requestCode == 1234567 ? 0 : 1) {
            default:
                AlarmScheduler.scheduleAlarm(context, minutes, alarmManager);
                
                ServiceLauncher.startMobilityService(context, StartServiceSource.ALARM_RECEIVER, state);
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARMS, decodeString(44, '\0', 32).intern());
                return;
            case 1:
				break;

        }

        
        switch(requestCode == 1234569 ? 0 : 1) {
            case 1:

				break;
            default:
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARMS, decodeString(76, '\uA9F2', 35).intern());
                
                
                Intent retryIntent = new Intent(context, AlarmReceiver.class);
                // FLAG_NO_CREATE returns null instead of creating an intent, so this only checks
                // whether a broadcast PendingIntent for this receiver with code 1234567 already
                // exists.
                PendingIntent existingRetry = PendingIntent.getBroadcast(context, 1234567, retryIntent, PendingIntent.FLAG_NO_CREATE);
                
                
                // A new alarm is scheduled only when none exists (null); case 1 is empty, so the
                // default branch falls into it and returns.
                switch(existingRetry != null ? 1 : 0) {
					default:
                        AlarmScheduler.scheduleAlarm(context, minutes, alarmManager);
                    case 1:
                }
                
                return;
				
        }

        
        switch(requestCode == 1234568 ? 63 : 49) {
            case 49:
                
                // Codes below 2000000 that matched no earlier case end here; job codes run from
                // 2000000 to 2000099.
                switch(requestCode >= 2000000 ? 1 : 0) {
                    case 0:
                    
                        return;
                    default:
                        int val = tokenState + 75;
                        rotation = val % 128;
                        if (val % 2 == 0) {
                        }
                        
                        
                        switch(requestCode < 2000100 ? 43 : 71) {
                            case 71:
                                
                                return;
                            
                            case 43:
                                
                                String constraintsStr = intent.getStringExtra(decodeString(187, '\0', 15).intern());
                                // With a constraints string, the default branch copies it into the
                                // state and falls through to case 48; without one the copy is
                                // skipped. Either way the service starts with the job action.
                                switch(constraintsStr != null ? 84 : 48) {

                                    default:
                                        int val2 = rotation + 11;
                                        tokenState = val2 % 128;
                                        
                                        switch(val2 % 2 != 0 ? 1 : 0) {
                                            case 0:
                                                state.putString(decodeString(187, '\0', 15).intern(), constraintsStr);
                                                break;
                                            default:
                                            state.putString(decodeString(187, '\0', 15).intern(), constraintsStr);
                                        }
                                    case 48:
                                        ServiceLauncher.startWithAction(context, decodeString(202, '\ua9ce', 39).intern(), StartServiceSource.ALARM_RECEIVER, state);
                                        return;
                                }
                        }
                }
            default:
                int val3 = rotation + 5;
                tokenState = val3 % 128;
                if (val3 % 2 != 0) {
                }

                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALARMS, decodeString(111, '\u7627', 30).intern());
                
                
                // A missing reason becomes the empty string, so the key is always present in the
                // state; case 16 falls through into the default branch, which stores it and starts
                // the service with the restart action.
                String reason = intent.getStringExtra(decodeString(141, '\0', 8).intern());
                switch(reason == null ? 16 : 58) {

                case 16:
                reason = "";
                default:
                state.putString(decodeString(141, '\0', 8).intern(), reason);
                ServiceLauncher.startWithAction(context, decodeString(149, '\0', 38).intern(), StartServiceSource.ALARM_RECEIVER, state);
                
                
                return;
                }
                
				
        }
    }
}
