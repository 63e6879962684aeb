/*
 * Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric, the app's host
 * here, lacks; LaunchSupport registers it for the start and the tests. Not the platform's code: written from the
 * app's callers (AndroidCalendarUtil). Its tables (calendars, events, reminders) are kept while the process lives:
 * an insert keeps the row under its table's next id and returns the row's address, a query answers all the table's
 * rows with every column they have, a delete removes the row whose id ends the address.
 */
package standin.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarStandIn extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = lastIds.merge(uri.getPathSegments().get(0), 1L, Long::sum);
        ContentValues row = new ContentValues(values);
        row.put(BaseColumns._ID, id);
        table(uri).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : table(uri)) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : table(uri)) {
            MatrixCursor.RowBuilder line = cursor.newRow();
            for (String column : columns) {
                line.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        return table(uri).removeIf(row -> row.getAsLong(BaseColumns._ID) == id) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
