package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public final class PassThroughReducer implements Reducer {

    @Override
    public final Equivalent reduceExcluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent item) {
        return item;
    }

    @Override
    public final Equivalent reduceIncluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent item) {
        return item;
    }
}
