/*
 * Exposes a local SQLite database through Android's content provider interface: a static
 * UriMatcher maps each path to a code, and query and insert switch on that code to call one helper
 * per table. onCreate must run first; it prepares the database file through TTDBaseOpenHelper and
 * keeps one writable SQLiteDatabase in a static field that every table query and insert uses.
 * Inserts replace rows on key conflict and notify observers of the new row Uri. Two paths are not
 * plain tables: one joins restaurants to localities for a city, the other filters an in-memory
 * suggestion list.
 */
package com.welbevo.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.welbevo.search.SearchSuggestions;

import java.io.File;

public class TTContentProvider extends ContentProvider {

    /**
     * match returns NO_MATCH for any Uri whose authority or single path segment is not registered,
     * so sub-paths such as .../cities/42 fall to the default cases.
     */
    private static final UriMatcher sUriMatcher;

    /**
     * Static, so it is shared by every provider instance and stays null until onCreate has run;
     * the table query and insert helpers read it directly.
     */
    private static SQLiteDatabase frDB;
    public static TTDBaseOpenHelper frDBaseOpenHelper;


    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.CITIES_TABLE_NAME, CPConfig.CITIES_TABLE_URI_ID);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.VERSIONS_TABLE_NAME, CPConfig.VERSIONS_TABLE_URI_ID);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.LOCALITIES_TABLE_NAME, CPConfig.LOCALITIES_TABLE_URI_ID);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.RESTAURANTS_TABLE_NAME, CPConfig.RESTAURANTS_TABLE_URI_ID);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.RESTAURANTS_JOIN_LOCALITY_TABLE_NAME, CPConfig.RESTAURANTS_JOIN_LOCALITY_TABLE_URI_ID);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.CATEGORIES_TABLE_NAME, CPConfig.CATEGORIES_TABLE_URI_ID);
        sUriMatcher.addURI(CPConfig.PROVIDER_NAME, CPConfig.DISH_SEARCH_SUGGESTION_TABLE_NAME, CPConfig.DISH_SEARCH_SUGGESTION_TABLE_URI_ID);
    }


    @Override
    public boolean onCreate() {
        frDBaseOpenHelper = new TTDBaseOpenHelper(getContext());
        // Must come before the open below: initializeDataBase may close the helper and copy a
        // prebuilt database over the file, and opening afterwards makes frDB point at the copied
        // file rather than at a connection to the replaced one.
        frDBaseOpenHelper.initializeDataBase();
        frDB = frDBaseOpenHelper.getWritableDatabase();
        return true;
    }

    /**
     * Only checks for the file under the app's database directory; it neither opens the database
     * nor looks at its tables.
     */
    public boolean doesDatabaseExist(String dbName) {
        File dbFile = getContext().getDatabasePath(dbName);
        return dbFile.exists();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri rowUri = null;
        // The join and suggestion codes have no insert branch and, like unknown Uris, reach the
        // default, which returns null instead of throwing.
        switch (sUriMatcher.match(uri)) {
            case CPConfig.RESTAURANTS_TABLE_URI_ID:
                rowUri = insertIntoRestaurantsTable(values);
                break;
            case CPConfig.LOCALITIES_TABLE_URI_ID:
                rowUri = insertIntoLocalitiesTable(values);
                break;
            case CPConfig.CITIES_TABLE_URI_ID:
                rowUri = insertIntoCitiesTable(values);
                break;
            case CPConfig.CATEGORIES_TABLE_URI_ID:
                rowUri = insertIntoCategoriesTable(values);
                break;
            case CPConfig.VERSIONS_TABLE_URI_ID:
                rowUri = insertIntoVersionsTable(values);
                break;
            default:
                rowUri = null;
                break;
        }
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor retCursor = null;
        switch (sUriMatcher.match(uri)) {
            case CPConfig.RESTAURANTS_TABLE_URI_ID:
                retCursor = queryRestaurantsTable(projection, selection, selectionArgs, sortOrder);
                break;

            case CPConfig.LOCALITIES_TABLE_URI_ID:
                retCursor = queryLocalitiesTable(projection, selection, selectionArgs, sortOrder);
                break;

            case CPConfig.CITIES_TABLE_URI_ID:
                retCursor = queryCitiesTable(projection, selection, selectionArgs, sortOrder);
                break;

            case CPConfig.CATEGORIES_TABLE_URI_ID:
                retCursor = queryCategoriesTable(projection, selection, selectionArgs, sortOrder);
                break;

            case CPConfig.VERSIONS_TABLE_URI_ID:
                retCursor = queryVersionsTable(projection, selection, selectionArgs, sortOrder);
                break;

            case CPConfig.RESTAURANTS_JOIN_LOCALITY_TABLE_URI_ID:
                // This path ignores projection, selection and sortOrder; selectionArgs[0] must
                // hold a decimal city id, otherwise parseInt throws NumberFormatException, and a
                // null or empty array throws before any query runs.
                int cityId = Integer.parseInt(selectionArgs[0]);
                retCursor = queryRestaurantsByCity(cityId);
                break;
            case CPConfig.DISH_SEARCH_SUGGESTION_TABLE_URI_ID:
            	retCursor = queryDishSearchSuggestions(projection, selection, selectionArgs, sortOrder);
            	break;
            default:
                retCursor = null;
                break;
        }
        return retCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor queryCitiesTable(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return frDB.query(CPConfig.CITIES_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Cursor queryCategoriesTable(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return frDB.query(CPConfig.CATEGORIES_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Cursor queryVersionsTable(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return frDB.query(CPConfig.VERSIONS_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Answers from the in-memory suggestion list rather than the database: projection, selection
     * and sortOrder are ignored and selectionArgs[0] is the typed prefix.
     */
    public Cursor queryDishSearchSuggestions(String[] projection, String selection, String[] selectionArgs, String sortOrder) {

    	String[] COLUMNS = { CPConfig.DISH_SEARCH_SUGGESTION_ID, CPConfig.DISH_SEARCH_SUGGESTION_TEXT };
    	
    	MatrixCursor menuCursor = new MatrixCursor(COLUMNS);

    	final String search = selectionArgs[0];

        // A null or empty prefix yields a cursor that has both columns but no rows, rather than
        // every suggestion.
        if (search == null || "".equals(search))
            return menuCursor;
        
        // Ids count matches only, so they run 1..n with no gaps. Example: prefix pa over Paneer,
        // Soup, Pasta gives rows (1, Paneer) and (2, Pasta), in list order.
        int index = 1;
        for (String suggestion : SearchSuggestions.getSearchSuggestions()) {
            // Both sides are lowercased, so PA, Pa and pa match the same entries.
            if (suggestion.toLowerCase().startsWith(search.toLowerCase())) {
                menuCursor.addRow(new Object[]{index++, suggestion});
            }
        }
        
        return menuCursor;
    }    
    
    public Cursor queryLocalitiesTable(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return frDB.query(CPConfig.LOCALITIES_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Cursor queryRestaurantsTable(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return frDB.query(CPConfig.RESTAURANTS_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Uri insertIntoCitiesTable(ContentValues initialValues) {

    	// CONFLICT_REPLACE deletes any existing row with the same primary key before inserting, so
    	// resending a city overwrites it instead of failing; the call returns the new rowid, or -1
    	// on error.
    	long rowID = frDB.insertWithOnConflict(
                CPConfig.CITIES_TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);

        // A rowid of 0 or -1 surfaces as SQLException; on success observers of the row Uri are
        // notified, e.g. rowID 42 gives .../cities/42.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CPConfig.CITIES_URL, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + CPConfig.CITIES_URL);
    }

    /**
     * Same replace, notify or throw sequence as the cities insert, against the localities table
     * and Uri.
     */
    private Uri insertIntoLocalitiesTable(ContentValues initialValues) {
        long rowID = frDB.insertWithOnConflict(
                CPConfig.LOCALITIES_TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CPConfig.LOCALITIES_URL, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + CPConfig.LOCALITIES_URL);
    }

    /**
     * Because restaurants._id is TEXT, rowID here is SQLite's rowid, so the returned Uri ends in
     * that number rather than the restaurant's _id.
     */
    private Uri insertIntoRestaurantsTable(ContentValues initialValues) {

        long rowID = frDB.insertWithOnConflict(
                CPConfig.RESTAURANTS_TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CPConfig.RESTAURANTS_URL, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + CPConfig.RESTAURANTS_URL);
    }


    private Uri insertIntoCategoriesTable(ContentValues values) {

        long rowID = frDB.insertWithOnConflict(
                CPConfig.CATEGORIES_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CPConfig.CATEGORIES_URL, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + CPConfig.CATEGORIES_URL);
    }


    private Uri insertIntoVersionsTable(ContentValues values) {

        long rowID = frDB.insertWithOnConflict(
                CPConfig.VERSIONS_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CPConfig.VERIONS_URL, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + CPConfig.VERIONS_URL);
    }

    /**
     * Returns the active restaurants of one city with each row's locality columns appended.
     * Although written as a left join, the WHERE clause tests locality columns, which are NULL for
     * a restaurant without a matching locality, so such restaurants are dropped just as in an
     * inner join.
     */
    public Cursor queryRestaurantsByCity(int cityId) {

        String Query = "select * from " + CPConfig.RESTAURANTS_TABLE_NAME
                + " left join " + CPConfig.LOCALITIES_TABLE_NAME
                + " on " + CPConfig.RESTAURANTS_TABLE_NAME + "." + CPConfig.RESTAURANTS_LOCALITYID + "=" + CPConfig.LOCALITIES_TABLE_NAME + "." + CPConfig.LOCALITIES_ID
                + " where " + CPConfig.LOCALITIES_TABLE_NAME + "." + CPConfig.LOCALITIES_CITYID + "=?" + " and " + CPConfig.LOCALITIES_TABLE_NAME + "." + CPConfig.LOCALITIES_DELETED + "=0 and " + CPConfig.RESTAURANTS_TABLE_NAME + "." + CPConfig.RESTAURANTS_DELETED + "=0";

        // The city id is bound as the single ? parameter, e.g. 7 becomes "7"; SQLite applies the
        // INTEGER column's numeric affinity to the bound value, so it compares equal to city_id 7.
        return frDB.rawQuery(Query, new String[]{String.valueOf(cityId)});
    }
}
