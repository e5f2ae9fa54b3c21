package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public interface Reducer {

    Equivalent reduceExcluding(@NonNull final Collection<Equivalent> collection, @NonNull final Equivalent e);

    Equivalent reduceIncluding(@NonNull final Collection<Equivalent> collection, @NonNull final Equivalent e);
}
