package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;

public final class LongMinReducer implements Reducer {

    @Override
    public final Equivalent reduceExcluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent excluded) {
        long min = Long.MAX_VALUE;
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            Equivalent item = (Equivalent)iterator.next();
            if(item != excluded) {
                long candidate = ((LongComparable)item).value;
                if(candidate < min) {
                    min = candidate;
                }
            }
        }

	    return new LongComparable(min);
    }

    @Override
    public final Equivalent reduceIncluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent included) {
        long min = Long.MAX_VALUE;

        for(Equivalent item: collection) {
            long candidate = ((LongComparable)item).value;
            if(candidate < min) {
                min = candidate;
            }
        }

        if(((LongComparable)included).value < min) {
            min = ((LongComparable)included).value;
        }

        return new LongComparable(min);
    }

}
