package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.accelerometerlabeling.AccelerometerLabelingImpl;
import fenronor.pd.service.accelerometerlabeling.Label;

import android.support.annotation.Nullable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Writes labeled sample sessions as delimited text and parses the stored file back into JSON.
public final class SampleFileStore {

    private static char[] keyChars = {};
    private static long key = -6538430290582929154L;
    private static int state = 0;
    private static int seed = 1;

    public SampleFileStore(MobilityService service) {
        this.service = service;
    }

    static String joinRecords(ArrayList readings, Label edge, AccelerometerLabelingImpl.ActivationMode mode) {
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt('\0', 0, 12).intern()).append(decrypt('\0', 12, 1).intern());

        long timestamp = ((AccelerometerSample) readings.get(0)).createdAt;
        builder.append(timestamp);
        builder.append(decrypt('\u6e8a', 13, 1).intern());
        builder.append(edge.name());
        builder.append(decrypt('\u6e8a', 13, 1).intern());
        builder.append(mode.name());
        builder.append(decrypt('\0', 12, 1).intern());

        Iterator motionIt = readings.iterator();
        while (true) {
            switch (!motionIt.hasNext() ? 58 : 47) {
                case 58:
                    return builder.toString().substring(0, builder.toString().length());

                default:
                    int step = seed + 13;
                    int nextState = step % 128;
                    state = nextState;
                    if (step % 2 != 0) {}

                    AccelerometerSample motion = (AccelerometerSample) motionIt.next();
                    String serialized = motion.serialize();
                    builder.append(serialized);
                    builder.append(decrypt('\0', 12, 1).intern());
                    break;
            }
        }
    }

    private static JSONObject parseReadings(String text) {
        JSONObject readings = new JSONObject();
        JSONArray samples = new JSONArray();
        try {
            Iterator lineIt = Arrays.asList(text.split(decrypt('\0', 12, 1).intern())).iterator();
            String line = (String) lineIt.next();
            switch (line == null ? 44 : 75) {
                case 75:
                    while (true) {
                        switch (lineIt.hasNext() ? 0 : 1) {
                            case 0:
                                break;
                            default:
                                readings.put(decrypt('\u67e3', 65, 7).intern(), samples);
                                return readings;
                        }

                        switch (decrypt('\0', 0, 12).intern().equals(line) ? 1 : 0) {
                            case 0:
                                // header line: timestamp, label and mode of one session
                                JSONObject sample = new JSONObject();
                                String[] headerParts = line.split(decrypt('\u6e8a', 13, 1).intern());
                                String timestamp = headerParts[0];
                                String action = headerParts[1];
                                String mode = headerParts[2];
                                sample.put(decrypt('\ud0c0', 30, 15).intern(),
                                        String.format(Locale.US, decrypt('\0', 45, 4).intern(),
                                                Long.parseLong(timestamp) / (double) 1000L));
                                sample.put(decrypt('\0', 49, 5).intern(), action);
                                sample.put(decrypt('\0', 54, 4).intern(), mode);
                                JSONArray positions = new JSONArray();
                                line = (String) lineIt.next();

                                // readings run until the next session marker or the end of the file
                                while (true) {
                                    JSONObject reading = parseLine(line);
                                    switch (reading != null ? 0 : 1) {
                                        case 0:
                                            positions.put(reading);
                                            break;
                                        default:
                                            break;
                                    }

                                    if (lineIt.hasNext()) {
                                        line = (String) lineIt.next();
                                        switch (decrypt('\0', 0, 12).intern().equals(line) ? 0 : 1) {
                                            case 0:
                                                break;
                                            default:
                                                continue;
                                        }
                                    }
                                    break;
                                }

                                sample.put(decrypt('\0', 58, 7).intern(), positions);
                                samples.put(sample);
                                break;
                            default:
                                // session marker line: skip it
                                int skipStep = seed + 1;
                                state = skipStep % 128;
                                line = (String) lineIt.next();
                                break;
                        }
                    }

                default:
                    int step = state + 107;
                    int nextSeed = step % 128;
                    seed = nextSeed;
                    if (step % 2 == 0) {}
                    return null;
            }
        } catch (JSONException e) {
            ServiceLogger.getInstance()
                    .log(ServiceLoggingSettings.LogType.ERROR, decrypt('\ubd2a', 72, 38)
                            .intern(), e);
            return null;
        }
    }

    static String decrypt(char mask, int offset, int length) {
        char[] chars = new char[length];
        int i = 0;

        while (true) {
            switch (i < length ? 1 : 0) {
                case 0:
                    return new String(chars);
                default:
                    char keyChar = keyChars[offset + i];
                    long index = (long) i;
                    long multiplier = key;
                    int product = (int) (index * multiplier);
                    char decoded = (char) (keyChar ^ product ^ mask);
                    chars[i] = decoded;
                    ++i;
            }
        }
    }

    @Nullable
    private static JSONObject parseLine(String line) throws JSONException {
        String[] parts = line.split(decrypt('\u6e8a', 13, 1).intern());
        switch (parts.length != 16 ? 78 : 1) {
            case 78:
                return null;
            default:
                JSONObject sample = new JSONObject();
                sample.put(decrypt('\u642f', 110, 1).intern(), Float.parseFloat(parts[0]));
                sample.put(decrypt('\0', 111, 1).intern(), Float.parseFloat(parts[1]));
                sample.put(decrypt('\u0595', 112, 1).intern(), Float.parseFloat(parts[2]));
                sample.put(decrypt('\0', 113, 13).intern(), Long.parseLong(parts[3]));
                sample.put(decrypt('\u580f', 126, 11).intern(), Float.parseFloat(parts[5]));
                sample.put(decrypt('\u79fa', 137, 11).intern(), Float.parseFloat(parts[6]));
                long timeArg = Long.parseLong(parts[7]);
                double timeSeconds = (double) timeArg / (double) 1000L;
                String time = String.format(Locale.US, decrypt('\0', 45, 4).intern(), timeSeconds);
                sample.put(decrypt('\u62cd', 148, 13).intern(), time);
                sample.put(decrypt('\u0812', 161, 3).intern(), Float.parseFloat(parts[8]));
                sample.put(decrypt('\0', 164, 4).intern(), Float.parseFloat(parts[9]));
                sample.put(decrypt('\u2149', 168, 3).intern(), Float.parseFloat(parts[10]));
                long timeArg2 = Long.parseLong(parts[11]);
                double timeSeconds2 = (double) timeArg2 / (double) 1000L;
                String time2 = String.format(Locale.US, decrypt('\0', 45, 4).intern(), timeSeconds2);
                sample.put(decrypt('\u274d', 171, 12).intern(), time2);
                sample.put(decrypt('\u7e4e', 183, 8).intern(), Float.parseFloat(parts[12]));
                sample.put(decrypt('\u084b', 191, 5).intern(), Float.parseFloat(parts[13]));
                sample.put(decrypt('\ua021', 196, 7).intern(), Float.parseFloat(parts[14]));
                long timeArg3 = Long.parseLong(parts[15]);
                double timeSeconds3 = (double) timeArg3 / (double) 1000L;
                String time3 = String.format(Locale.US, decrypt('\0', 45, 4).intern(), timeSeconds3);
                sample.put(decrypt('\u5ca3', 203, 19).intern(), time3);
                return sample;
        }
    }

    @Nullable
    public final JSONObject loadFile() {
        try {
            FileInputStream fis = this.service.openFileInput(decrypt('\0', 14, 16).intern());
            String text = SerialUtil.readAll(fis);
            fis.close();
            return parseReadings(text);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public final void clearFile() {
        try {
            this.service.deleteFile(decrypt('\0', 14, 16).intern());
        } catch (Exception e) {
            ServiceLogger.getInstance()
                    .log(ServiceLoggingSettings.LogType.ERROR, decrypt('\u9521', 260, 44)
                            .intern());
        }

    }

    MobilityService service;
}
