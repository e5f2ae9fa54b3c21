/*
 * Keeps the Context it is built with in a field that can be replaced later.
 */
package fenronor.mobility.internal;

import android.content.Context;

final class ContextHolder {
    // hidden table: left empty
    static char[] keyChars = {};
    static long key;

    Context context;

    ContextHolder(Context context) {
        this.context = context;
    }
}
