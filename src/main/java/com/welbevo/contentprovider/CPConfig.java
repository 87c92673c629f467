/*
 * Central constants shared by the content provider and its database helper: the database file
 * name, the provider authority, table names that double as Uri path segments, UriMatcher codes,
 * full content Uris, column names, and CREATE TABLE statements assembled from those names. Because
 * the same name strings feed both the Uris and the SQL, renaming one changes the Uri path and the
 * schema together. Only five of the seven names get a CREATE statement; the suggestion and join
 * names are paths that the provider answers without a table of their own.
 */
package com.welbevo.contentprovider;

import android.net.Uri;

public class CPConfig {

    /**
     * File name handed to SQLiteOpenHelper, so the database lives under the app's databases
     * directory with exactly this name.
     */
    public static final String DBNAME = "welbevo";
    public static final String DBNAME_PACKED = "welbevo.mp3";

    // Provider name
    public static final String PROVIDER_NAME = "com.welbevo.contentprovider";

    // Table names
    public static final String DISH_SEARCH_SUGGESTION_TABLE_NAME = "dishSearchSuggestions";
    /**
     * For the five stored tables, each name is used twice: as the last path segment of its content
     * Uri and as the SQL table name in queries and CREATE statements.
     */
    public static final String CITIES_TABLE_NAME = "cities";
    public static final String LOCALITIES_TABLE_NAME = "localities";
    public static final String RESTAURANTS_TABLE_NAME = "restaurants";
    public static final String CATEGORIES_TABLE_NAME = "categories";
    public static final String VERSIONS_TABLE_NAME = "versions";
    /**
     * Path only: the provider answers it with a hand-written join of restaurants and localities,
     * and no table with this name is created.
     */
    public static final String RESTAURANTS_JOIN_LOCALITY_TABLE_NAME = "restaurantsJoinLocality";

    // Table ids
    public static final int DISH_SEARCH_SUGGESTION_TABLE_URI_ID = 7;
    /**
     * Codes that UriMatcher returns for a matched path and that the provider switches on; they
     * must stay distinct and must not equal UriMatcher.NO_MATCH (-1), which marks an unknown Uri.
     */
    public static final int CITIES_TABLE_URI_ID = 3;
    public static final int LOCALITIES_TABLE_URI_ID = 2;
    public static final int RESTAURANTS_TABLE_URI_ID = 1;
    public static final int CATEGORIES_TABLE_URI_ID = 4;
    public static final int RESTAURANTS_JOIN_LOCALITY_TABLE_URI_ID = 6;
    public static final int VERSIONS_TABLE_URI_ID = 5;

    // Uri
    public static final Uri DISH_SEARCH_SUGGESTIONS_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + DISH_SEARCH_SUGGESTION_TABLE_NAME);
    public static final Uri CITIES_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + CITIES_TABLE_NAME);
    public static final Uri VERIONS_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + VERSIONS_TABLE_NAME);
    public static final Uri LOCALITIES_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + LOCALITIES_TABLE_NAME);
    public static final Uri RESTAURANTS_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + RESTAURANTS_TABLE_NAME);
    public static final Uri CATEGORIES_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + CATEGORIES_TABLE_NAME);
    public static final Uri RESTAURANTS_JOIN_LOCALITY_URL = Uri.parse("content://" + CPConfig.PROVIDER_NAME + "/" + RESTAURANTS_JOIN_LOCALITY_TABLE_NAME);

    // Table columns
    public static String DISH_SEARCH_SUGGESTION_ID = "_id";
    /**
     * _id is the column Android cursor adapters require; the suggestion cursor is built in memory
     * with exactly these two columns.
     */
    public static String DISH_SEARCH_SUGGESTION_TEXT = "name";

    public static String CITIES_ID = "_id";
    public static String CITIES_NAME = "name";
    public static String CITIES_COUNTRY = "country";
    public static String CITIES_LAT = "lat";
    public static String CITIES_LON = "lon";
    public static String CITIES_DELETED = "deleted";

    /**
     * Restaurants, localities and cities all reuse _id, name and deleted, so a select * over a
     * join of two of them returns these names more than once.
     */
    public static String RESTAURANTS_ID = "_id";
    public static String RESTAURANTS_NAME = "name";
    public static String RESTAURANTS_LOCALITYID = "locality_id";
    public static String RESTAURANTS_PHONE = "phone";
    public static String RESTAURANTS_ADDRESS = "address";
    public static String RESTAURANTS_LAT = "lat";
    public static String RESTAURANTS_LON = "lon";
    public static String MENU_ADDED = "menuadded";
    /**
     * Stored as INTEGER; the per-city restaurant query keeps only rows where both this flag and
     * the locality's flag equal 0, so a NULL flag is excluded too.
     */
    public static String RESTAURANTS_DELETED = "deleted";

    public static String LOCALITIES_ID = "_id";
    public static String LOCALITIES_NAME = "name";
    public static String LOCALITIES_CITYID = "city_id";
    public static String LOCALITIES_DELETED = "deleted";

    public static String CATEGORIES_ID = "_id";
    public static String CATEGORIES_NAME = "name";
    public static String CATEGORIES_DISPLAY_NAME = "display_name";
    public static String CATEGORIES_PARENT_NAME = "parent_category_name";
    public static String CATEGORIES_CUISINE = "cuisine";
    public static String CATEGORIES_SPECIAL = "special";
    public static String CATEGORIES_TAGS = "tags";
    public static String CATEGORIES_DELETED = "deleted";
    public static String CATEGORIES_DISPLAY_ORDER = "display_order";
    public static String CATEGORIES_VNVAPPLICABLE = "vnvapplicable";

    public static String VERSIONS_ID = "_id";
    public static String VERSIONS_KEY = "versionKey";
    public static String VERSIONS_VALUE = "versionValue";
    public static String STATIC_VERSION_KEY = "staticVersion";


    /**
     * INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so the id an insert returns equals
     * _id; lat and lon are stored as TEXT.
     */
    public static final String SQL_CREATE_CITIES =
            "CREATE TABLE " + CITIES_TABLE_NAME +
                    " (" + CITIES_ID + " INTEGER PRIMARY KEY," +
                    CITIES_NAME + " TEXT," +
                    CITIES_COUNTRY + " TEXT," +
                    CITIES_LAT + " TEXT," +
                    CITIES_LON + " TEXT," +
                    CITIES_DELETED + " INTEGER" +
                    ");";

    public static final String SQL_CREATE_LOCALITIES =
            "CREATE TABLE " + LOCALITIES_TABLE_NAME +
                    " (" + LOCALITIES_ID + " INTEGER PRIMARY KEY," +
                    LOCALITIES_NAME + " TEXT, " +
                    LOCALITIES_CITYID + " INTEGER," +
                    LOCALITIES_DELETED + " INTEGER" +
                    ");";

    /**
     * Unlike the other tables, _id here is TEXT and so is not the rowid: the id appended to the
     * Uri after an insert is SQLite's internal rowid, not this _id value.
     */
    public static final String SQL_CREATE_RESTAURANTS =
            "CREATE TABLE " + RESTAURANTS_TABLE_NAME +
                    " (" + RESTAURANTS_ID + " TEXT PRIMARY KEY," +
                    RESTAURANTS_NAME + " TEXT," +
                    RESTAURANTS_PHONE + " TEXT," +
                    RESTAURANTS_ADDRESS + " TEXT," +
                    RESTAURANTS_LAT + " TEXT," +
                    RESTAURANTS_LON + " TEXT," +
                    RESTAURANTS_LOCALITYID + " INTEGER," +
                    MENU_ADDED + " INTEGER," +
                    RESTAURANTS_DELETED + " INTEGER" +
                    ");";

    public static final String SQL_CREATE_CATEGORIES =
            "CREATE TABLE " + CATEGORIES_TABLE_NAME +
                    " (" + CATEGORIES_ID + " INTEGER PRIMARY KEY," +
                    CATEGORIES_NAME + " TEXT," +
                    CATEGORIES_DISPLAY_NAME + " TEXT," +
                    CATEGORIES_PARENT_NAME + " TEXT," +
                    CATEGORIES_CUISINE + " TEXT," +
                    CATEGORIES_TAGS + " TEXT," +
                    CATEGORIES_VNVAPPLICABLE + " TEXT," +
                    CATEGORIES_SPECIAL + " INTEGER," +
                    CATEGORIES_DISPLAY_ORDER + " INTEGER," +
                    CATEGORIES_DELETED + " INTEGER" +
                    ");";

    /**
     * Key/value rows; versionKey carries no UNIQUE constraint, so replace-on-conflict inserts
     * replace a row only when _id collides, and the same key inserted without an _id adds another
     * row.
     */
    public static final String SQL_CREATE_VERSIONS =
            "CREATE TABLE " + VERSIONS_TABLE_NAME +
                    " (" + VERSIONS_ID + " INTEGER PRIMARY KEY," +
                    VERSIONS_KEY + " TEXT," +
                    VERSIONS_VALUE + " INTEGER" +
                    ");";
}
