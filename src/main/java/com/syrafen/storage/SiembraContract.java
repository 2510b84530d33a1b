/*
 * Defines the content provider contract for volunteer types. It sets the provider authority and
 * the base content URI built from that authority. It also sets the URI, directory MIME type,
 * default sort order and column names for the volunteer_type path. Callers build item URIs with
 * buildVolunteerURI and read the id back with getVolunteerId.
 */
package com.syrafen.storage;

import android.net.Uri;
import android.provider.BaseColumns;

public class SiembraContract {
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + getAuthority());

    /**
     * Content provider authority, chosen by the build flavor.
     */
    public static String getAuthority() {
        final String env = "SampleChurch";
        if ("dev".equals(env)) {
            return "com.siembrawlmobile.dev.provider";
        }
        if ("stage".equals(env)) {
            return "com.siembrawlmobile.stage.provider";
        }

        // With env fixed to SampleChurch, neither dev nor stage matches. Stripping the prefix
        // leaves nameId as SampleChurch, which equals env, so the method returns
        // com.siembrawlmobile.SampleChurch.provider.
        String nameId = "com.siembrawlmobile.SampleChurch".replace("com.siembrawlmobile.", "");
        if (env.equals(nameId)) {
            return "com.siembrawlmobile." + nameId + ".provider";
        }
        return "com.siembrawlmobile" + ".provider";
    }

    interface Entity {
        String VOLUNTEER_TYPE = "volunteer_type";
    }

    public static class VolunteerTypes implements VolunteerTypeColumns, BaseColumns {
        public static final Uri CONTENT_URI =
                SiembraContract.BASE_CONTENT_URI.buildUpon().appendPath(Entity.VOLUNTEER_TYPE).build();
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.siembra." + Entity.VOLUNTEER_TYPE;
        public static final String DEFAULT_SORT = _ID;

        public static Uri buildVolunteerURI(String volunteerId) {
            return CONTENT_URI.buildUpon().appendPath(volunteerId).build();
        }

        public static String getVolunteerId(Uri uri) {
            // A URI from buildVolunteerURI has the path segments volunteer_type then the id, so
            // index 1 is the id. A URI with no id segment makes get throw
            // IndexOutOfBoundsException.
            return uri.getPathSegments().get(1);
        }
    }

    interface VolunteerTypeColumns {
        String ID = "id";
        String NAME = "name";
    }
}
