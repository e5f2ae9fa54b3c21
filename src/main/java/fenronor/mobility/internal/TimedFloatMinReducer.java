package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;

public final class TimedFloatMinReducer implements Reducer {

    @Override
    public final Equivalent reduceExcluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent excluded) {
        long minTimestamp = Long.MAX_VALUE;
        float minValue = Float.MAX_VALUE;
        Iterator iterator = collection.iterator();

	    while(true) {
		    if(!iterator.hasNext()) {
			    return new TimedFloatValue(minTimestamp, minValue);
		    }

		    Equivalent item = (Equivalent)iterator.next();
		    if(item != excluded) {
			    long timestamp = ((TimedFloatValue)item).timestamp;
			    float value = ((TimedFloatValue)item).value;
			    if(minTimestamp > timestamp) {
				    minTimestamp = timestamp;
			    }

			    if(!(minValue > value)) {
				    value = minValue;
			    }

			    minValue = value;
		    }
	    }
    }

    @Override
    public final Equivalent reduceIncluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent included) {
        long minTimestamp = Long.MAX_VALUE;
        float minValue = Float.MAX_VALUE;

	    Iterator iterator;
	    for(iterator = collection.iterator(); iterator.hasNext(); ) {
		    Equivalent item = (Equivalent)iterator.next();
		    long timestamp = ((TimedFloatValue)item).timestamp;
		    float value = ((TimedFloatValue)item).value;
		    if(minTimestamp > timestamp) {
			    minTimestamp = timestamp;
		    }

		    if(!(minValue > value)) {
			    value = minValue;
		    }

		    minValue = value;
	    }

        if(minValue > ((TimedFloatValue)included).value) {
            minValue = ((TimedFloatValue)included).value;
        }

        if(minTimestamp > ((TimedFloatValue)included).timestamp) {
            minTimestamp = ((TimedFloatValue)included).timestamp;
        }

        return new TimedFloatValue(minTimestamp, minValue);
    }
}
