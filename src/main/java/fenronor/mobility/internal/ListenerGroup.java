package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class ListenerGroup<T> {
    public ListenerGroup(AbstractProvider provider, SensorSource source, Reducer reducer) {
        this.provider = provider;
        this.source = source;
        this.reducer = reducer;
    }

    final public boolean offer(@NonNull T item, Equivalent candidate) throws UnsupportedEncodingException {
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, provider.getName(), decodeString(0x8, 0x14, 287, "").intern(), candidate);
        final Equivalent update = reducer.reduceIncluding(entries.values(), candidate);
        if (source.getCount() == 0) {
            if (!provider.start(update)) {
                return false;
            }
            lastItem = update;
            source.add(item);
            entries.put(item, candidate);
            return true;
        }
        if (!lastItem.differsFrom(update)) {
            lastItem = update;
            source.add(item);
            entries.put(item, candidate);
            return true;
        }
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, provider.getName(), decodeString(0x2, 0x17, 278, "").intern(), lastItem, decodeString(0x1, 0x2, 296, "").intern(), update);
        if (provider.start(update)) {
            lastItem = update;
            source.add(item);
            entries.put(item, candidate);
            return true;
        } else return false;
    }

    final public boolean evict(@NonNull T item) throws UnsupportedEncodingException {
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, provider.getName(), decodeString(0x3, 0x16, 286, "").intern());
        final Equivalent obsolete = (Equivalent) entries.get(item);
        if (!source.remove(item)) {
            if (null == lastItem) {
                return true;
            }
            final Equivalent update = reducer.reduceExcluding(entries.values(), obsolete);
            if (lastItem.differsFrom(update)) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, provider.getName(), decodeString(0x2, 0x17, 278, "").intern(), lastItem, decodeString(0x1, 0x2, 296, "").intern(), update);
                if (provider.start(update)) {
                    lastItem = update;
                    entries.remove(item);
                    return true;
                }
                return false;
            }
            lastItem = update;
            entries.remove(item);
            return true;
        }
        lastItem = null;
        entries.clear();
        return provider.stop();
    }

    final private AbstractProvider provider;
    final private SensorSource<T> source;
    private Reducer reducer;
    private final HashMap entries = new HashMap<>();
    private Equivalent lastItem;

    private static int guard = 0;
    private static int guardNext = 1;

    private static String decodeString(int offset2, int literal, int literal2, String str) {
        guardNext = (guard + 71) % 128;

        final char[] source = str.toCharArray();
        final char[] destination = new char[literal];
        for (int i = 0; i < literal; ++i) {
            destination[i] = (char) (source[i] + literal2);
            destination[i] -= shiftOffset;
        }
        switch (offset2 > 0 ? '\0' : '\u0001') {
            case '\u0001':
                break;
            case '\0':
                final char[] reverse = new char[literal];
                System.arraycopy(destination, 0, reverse, 0, literal);
                System.arraycopy(reverse, 0, destination, literal - offset2, offset2);
                System.arraycopy(reverse, offset2, destination, 0, literal - offset2);
                break;
        }
        return new String(destination);
    }

    private static int shiftOffset = 183;
}
