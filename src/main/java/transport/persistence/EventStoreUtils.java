/*
 * Static helpers that give a context's package name, the current schema version, the default
 * schema and a fixed authority string.
 */
package transport.persistence;

import android.content.Context;

public abstract class EventStoreUtils {

    static String getPackageName(Context context) {
        return context.getPackageName();
    }


    static int getVersion() {
        return SchemaVersions.CURRENT;
    }


    static EventStoreSchema getSchema() {
        return EventStoreSchema.DEFAULT;
    }

    static String getAuthority() {
        return "com.google.android.datatransport.events";
    }

}
