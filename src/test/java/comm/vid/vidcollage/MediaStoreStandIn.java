/*
 * Registers an in-memory ContentProvider under MediaStore.AUTHORITY, so in a test the activities'
 * MediaStore queries and deletes are answered from rows the test adds with add. Queries filter
 * only by the video or images part of the Uri. Selection, arguments and sort order are not
 * applied, so rows come back in the order they were added.
 */
package comm.vid.vidcollage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The host has no MediaStore: this one keeps its video and image rows in memory. */
public class MediaStoreStandIn extends ContentProvider {

    final List<ContentValues> rows = new ArrayList<>();
    int deleteCalls;

    static MediaStoreStandIn install() {
        // Returns the created provider so the test can add rows and read deleteCalls.
        return Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
    }

    /** kind is "video" or "images", as in the content Uris. */
    void add(String kind, long id, String path, int durationMs) {
        ContentValues row = new ContentValues();
        row.put("kind", kind);
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        row.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        rows.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            // EXTERNAL_CONTENT_URI paths contain /video/ or /images/, which picks the rows of that
            // kind.
            if (uri.getPath().contains("/" + row.getAsString("kind") + "/")) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A requested column the row lacks comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** Every caller deletes by "_data=?". */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        deleteCalls++;
        int before = rows.size();
        // Rows of any kind whose DATA equals the first argument are removed, whatever the Uri; the
        // return value is how many were removed.
        rows.removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
        return before - rows.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
