/*
 * Holds the SharedPreferences file opened under the given name and mode.
 */
package app.stream;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public final SharedPreferences sp;

    public PrefStore(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }
}
