/*
 * Pairs a logging category from LogType with a settings object; the category is set at
 * construction and, as a public non-final field, can be changed afterwards.
 */
package fenronor.pd.service;

public class ServiceLoggingSettings {
    public enum LogType {
        ACTIVITY, ACTIVITY_CLASSIFICATION, ACTIVITY_RECOGNITION, ALARM, ALARMS, ALGORITHM, BYTES, CONFIGURED,
        CONFIGURED_NESTED, CONTROL, CRASH, DATA, DEBUG, ERROR, EVENT, FORCED, GENERAL, HISTORY, INFO, LIFECYCLE,
        MESSAGE, MOTION, NETWORK, PLACES, POI, REQUEST, SENSOR, SESSION, STATE, STORAGE, TIMING, USER_PROFILE,
        USER_STATE, WARNING, b, i, k, m
    }

    public LogType logType;

    public ServiceLoggingSettings(LogType logType) {
        this.logType = logType;
    }
}
