/*
 * Moves app data between model objects and a content provider, and manages the on-disk database
 * file. The static methods work on files: they find the app database path, copy a bundled asset
 * into place, check that the file opens, and copy it out to a second location. The instance
 * methods get a ContentResolver from the stored activity. Insert methods map each model's getters
 * onto column keys. Query methods read cursor columns by position back into new model objects, add
 * the shared deleted=0 filter to most selections, close each cursor they read, and sort most lists
 * with a comparator.
 */
package com.welbevo.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.comparators.CitiesComparator;
import com.welbevo.comparators.LocalitiesComparator;
import com.welbevo.comparators.RestaurantComparator;
import com.welbevo.serverApi.Category;
import com.welbevo.serverApi.City;
import com.welbevo.serverApi.Locality;
import com.welbevo.serverApi.Restaurant;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Database layer for handling application db operations Manages upgrade/creation and other routines.
 * Provides utility methods for simple db ops.
 */
public class TTDatabaseHelper {

    /**
     * Every instance method gets its ContentResolver from this activity, so it must be set before
     * any insert or query runs.
     */
    private TTBaseActivity activity;

    /**
     * Added to most selections so only rows whose deleted column is 0 are returned; callers join
     * it with "and" after their own condition.
     */
    private String deleteClause = "deleted=0";

    public TTDatabaseHelper(TTBaseActivity _activity) {
        activity = _activity;
    }


    /**
     * An upgrade is needed only when the new version is strictly greater, e.g. 5 against 4 gives
     * true, while 4 against 4 gives false.
     */
    public boolean upgradeDatabase(long newDbVersion, long dbVersion) {
        return (newDbVersion > dbVersion);
    }

    public static String getAppDbFileName(Context context) {
        return context.getDatabasePath(CPConfig.DBNAME).getAbsolutePath();
    }

    /**
     * The context is not used; the configured packed name is returned as it stands.
     */
    public static String getPackedDbFileName(Context context) {
        return CPConfig.DBNAME_PACKED;
    }

    public static void copyDatabaseToSDCard(Context context) throws IOException {
        //open your local db as the input stream
        String inputFileName = getAppDbFileName(context);
        // This destination can be replaced below if the output stream cannot be opened on it.
        String databaseSDCardPath = getPackedDbFileName(context);
        FileInputStream myInput = new FileInputStream(inputFileName);

        // Open the empty db as the output stream
        FileOutputStream myOutput;
        // If opening the configured destination throws, a fixed fallback path is tried; if that
        // also fails, the exception goes to the caller.
        try {
            myOutput = new FileOutputStream(databaseSDCardPath);
        } catch (Exception e1) {
            databaseSDCardPath = "/sdcard/welbevo.mp3";
            myOutput = new FileOutputStream(
                    databaseSDCardPath);
        }
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks; read returns -1 at end of input, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Copies the asset at apkDatabasePath to outFileName byte for byte, in the same chunked way as
     * copyDatabaseToSDCard.
     */
    public static void copyFromResources(Context context, String apkDatabasePath, String outFileName) throws Exception {

        try {
            //open your local db as the input stream
            InputStream myInput = context.getAssets().open(apkDatabasePath);

            // Open the empty db as the output stream

            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            // Logs and rethrows, so the caller still sees a missing asset or a failed write.
            Log.d("DATABASE", "apk db not found");
            throw e;
        }

    }

    public static void deleteAppDb() {

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @param context
     * @return true if database exists
     */
    public static boolean checkAPPDataBase(Context context) {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = getAppDbFileName(context);
            // Opening read-only is only a test that the file exists and is readable;
            // SQLiteException is caught below and means false.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            //database does't exist yet.
        }
        if (checkDB != null) {
            // Closed at once because the handle is only needed for the check.
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }


    public void insertCity(City city) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(CPConfig.CITIES_ID, city.getId());
        initialValues.put(CPConfig.CITIES_NAME, city.getName());
        initialValues.put(CPConfig.CITIES_COUNTRY, city.getCountry());
        initialValues.put(CPConfig.CITIES_DELETED, city.getDeleted());
        initialValues.put(CPConfig.CITIES_LAT, city.getLat());
        initialValues.put(CPConfig.CITIES_LON, city.getLon());
        activity.getContentResolver().insert(CPConfig.CITIES_URL, initialValues);
    }

    public void insertVersion(String key, long value) {
        ContentValues initialValues = new ContentValues();
        // The id is always 1, so every call writes a row under the same id, whatever the key.
        initialValues.put(CPConfig.VERSIONS_ID, 1);
        initialValues.put(CPConfig.VERSIONS_KEY, key);
        initialValues.put(CPConfig.VERSIONS_VALUE, value);
        activity.getContentResolver().insert(CPConfig.VERIONS_URL, initialValues);
    }

    public void insertRestaurant(Restaurant rest) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(CPConfig.RESTAURANTS_ID, rest.getId());
        initialValues.put(CPConfig.RESTAURANTS_NAME, rest.getName());
        initialValues.put(CPConfig.RESTAURANTS_LOCALITYID, rest.getLocalityId());
        initialValues.put(CPConfig.RESTAURANTS_PHONE, rest.getPhone());
        initialValues.put(CPConfig.RESTAURANTS_ADDRESS, rest.getAddress());
        // Latitude and longitude are stored as strings; getRestaurantsFromCursor parses them back
        // with Double.parseDouble.
        initialValues.put(CPConfig.RESTAURANTS_LAT, "" + rest.getLatitude());
        initialValues.put(CPConfig.RESTAURANTS_LON, "" + rest.getLongitude());
        // The menu-added value is also stored as a string, but it is read back with getInt.
        initialValues.put(CPConfig.MENU_ADDED, "" + rest.getMenuadded());
        initialValues.put(CPConfig.RESTAURANTS_DELETED, rest.getDeleted());
        activity.getContentResolver().insert(CPConfig.RESTAURANTS_URL, initialValues);
    }

    public void insertLocality(Locality loc) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(CPConfig.LOCALITIES_ID, loc.getId());
        initialValues.put(CPConfig.LOCALITIES_NAME, loc.getName());
        initialValues.put(CPConfig.LOCALITIES_CITYID, loc.getCityId());
        initialValues.put(CPConfig.LOCALITIES_DELETED, loc.getDeleted());
        activity.getContentResolver().insert(CPConfig.LOCALITIES_URL, initialValues);
    }

    public void insertCategory(Category cat) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(CPConfig.CATEGORIES_ID, cat.getId());
        initialValues.put(CPConfig.CATEGORIES_NAME, cat.getName());
        initialValues.put(CPConfig.CATEGORIES_DISPLAY_NAME, cat.getDisplayName());
        initialValues.put(CPConfig.CATEGORIES_PARENT_NAME, cat.getpCat());
        initialValues.put(CPConfig.CATEGORIES_CUISINE, cat.getCuisine());
        initialValues.put(CPConfig.CATEGORIES_TAGS, cat.getTags());
        initialValues.put(CPConfig.CATEGORIES_SPECIAL, cat.getSpecial());
        initialValues.put(CPConfig.CATEGORIES_VNVAPPLICABLE, cat.getVnvapplicable());
        initialValues.put(CPConfig.CATEGORIES_DISPLAY_ORDER, cat.getDisplay_order());
        initialValues.put(CPConfig.CATEGORIES_DELETED, cat.getDeleted());
        activity.getContentResolver().insert(CPConfig.CATEGORIES_URL, initialValues);
    }

    public List<City> queryAllCities() {
        // Columns are read by position, so the order of the table's columns must match the indexes
        // below; lat and lon are parsed from strings.
        Cursor cur = activity.getContentResolver().query(CPConfig.CITIES_URL, null, deleteClause, null, null);
        List<City> cityList = new ArrayList<City>();
        if (cur.moveToFirst()) {
            do {
                City tempCity = new City();
                tempCity.setId(cur.getInt(0));
                tempCity.setName(cur.getString(1));
                tempCity.setCountry(cur.getString(2));
                tempCity.setLat(Double.parseDouble(cur.getString(3)));
                tempCity.setLon(Double.parseDouble(cur.getString(4)));
                cityList.add(tempCity);
            } while (cur.moveToNext());
        }
        cur.close();
        Collections.sort(cityList, new CitiesComparator());
        return cityList;
    }

    public List<Category> queryAllCategories() {
        // Ordered in SQL by display_order, so no comparator sort follows, unlike the other lists.
        Cursor cur = activity.getContentResolver().query(CPConfig.CATEGORIES_URL, null, deleteClause, null, "display_order");
        List<Category> catList = new ArrayList<Category>();
        if (cur.moveToFirst()) {
            do {
                Category tempCat = new Category();
                tempCat.setId(cur.getInt(0));
                tempCat.setName(cur.getString(1));
                tempCat.setDisplayName(cur.getString(2));
                tempCat.setpCat(cur.getString(3));
                tempCat.setCuisine(cur.getString(4));
                tempCat.setTags(cur.getString(5));
                tempCat.setVnvapplicable(cur.getString(6));
                tempCat.setSpecial(cur.getString(7));
                tempCat.setDisplay_order(cur.getInt(8));
                catList.add(tempCat);
            } while (cur.moveToNext());
        }
        cur.close();
        return catList;
    }

    public List<Restaurant> queryRestaurantsById(List<String> ids) {
        List<Restaurant> tmp;
        // An empty id list returns an empty list without a query, because getSelectionString needs
        // at least one id.
        if (ids.size() > 0) {
            // The ids are embedded as quoted literals rather than bound arguments, and the deleted
            // filter is added after them.
            Cursor cur = activity.getContentResolver().query(CPConfig.RESTAURANTS_URL, null, "_id in (" + getSelectionString(ids) + ") and " + deleteClause, null, null);
            tmp = getRestaurantsFromCursor(cur);
        } else {
            tmp = new ArrayList<Restaurant>();
        }
        return tmp;
    }

    public List<Restaurant> queryRestaurantsBySearchKey(String key) {
        List<Restaurant> tmp;
        // A null or empty key returns an empty list without querying.
        if (key != null && key.length() > 0) {
            String[] args = new String[1];
            // The key is bound as an argument and wrapped in wildcards, so "pi" becomes "%pi%" and
            // matches any name that contains "pi".
            args[0] = "%" + key + "%";
            Cursor cur = activity.getContentResolver().query(CPConfig.RESTAURANTS_URL, null, "name like ? and " + deleteClause, args, null);
            tmp = getRestaurantsFromCursor(cur);
        } else {
            tmp = new ArrayList<Restaurant>();
        }
        return tmp;
    }


    /**
     * Builds the body of an SQL IN list: ["a", "b'c"] becomes "'a','b''c'". The list must not be
     * empty, because the final substring removes the last character, and with no ids that call
     * throws.
     */
    public static String getSelectionString(List<String> ids) {
        StringBuilder inString = new StringBuilder();
        for (String id : ids) {
            // quotes inside an id are doubled so they stay part of the SQL literal
            inString.append("'" + String.valueOf(id).replace("'", "''") + "',");
        }
        String s = inString.toString();
        // Removes the trailing comma left by the loop.
        return s.substring(0, s.length() - 1);
    }

    /**
     * Closes the cursor it is given, so the caller must not use it afterwards; the result is
     * sorted with RestaurantComparator.
     */
    public List<Restaurant> getRestaurantsFromCursor(Cursor cur) {
        List<Restaurant> restList = new ArrayList<Restaurant>();
        if (cur.moveToFirst()) {
            do {
                Restaurant tmp = new Restaurant();
                tmp.setId(cur.getString(0));
                tmp.setName(cur.getString(1));
                tmp.setPhone(cur.getString(2));
                tmp.setAddress(cur.getString(3));
                // Parsing throws if a stored coordinate is not a numeric string.
                tmp.setLatitude(Double.parseDouble(cur.getString(4)));
                tmp.setLongitude(Double.parseDouble(cur.getString(5)));
                tmp.setLocalityId(cur.getInt(6));
                tmp.setMenuadded(cur.getInt(7));
                restList.add(tmp);
            } while (cur.moveToNext());
        }
        cur.close();
        Collections.sort(restList, new RestaurantComparator());
        return restList;
    }

    public List<Restaurant> queryLocalizedRestaurants(int cityId, int localityId) {
        Cursor cur;
        // Both ids at -1 return every non-deleted restaurant.
        if (localityId == -1 && cityId == -1) {
            cur = activity.getContentResolver().query(CPConfig.RESTAURANTS_URL, null, deleteClause, null, null);
        } else if (localityId <= 0) {
            String[] args = new String[1];
            args[0] = "" + cityId;
            cur = activity.getContentResolver().query(CPConfig.RESTAURANTS_JOIN_LOCALITY_URL, null, null, args, null);
        } else {
            // A positive localityId filters directly on locality_id, e.g. (3, 12) passes "12", and
            // cityId is ignored.
            String[] args = new String[1];
            args[0] = "" + localityId;
            cur = activity.getContentResolver().query(CPConfig.RESTAURANTS_URL, null, "locality_id=? and " + deleteClause, args, null);
        }
        return getRestaurantsFromCursor(cur);
    }

    public long queryVersion() {
        Cursor cur = activity.getContentResolver().query(CPConfig.VERIONS_URL, null, null, null, null);
        // Stays -1 when the table has no rows, so callers can tell that no version is stored.
        long ver = -1;
        if (cur.moveToFirst()) {
            do {
                // Reads column 2 of each row, so with several rows the last one read wins.
                ver = cur.getLong(2);
            } while (cur.moveToNext());
        }
        cur.close();
        return ver;
    }

    public Cursor getDishSearchSuggestions(String query) {
        String[] args = new String[1];
        // The query is bound as given, with no wildcards added, so LIKE matches only the patterns
        // the caller supplies; a null query becomes the text "null".
        args[0] = "" + query;
        // The cursor is returned open, and the caller must close it.
        return activity.getContentResolver().query(CPConfig.DISH_SEARCH_SUGGESTIONS_URL, null, CPConfig.DISH_SEARCH_SUGGESTION_TEXT + " like ?", args, null);
    }

    /**
     * FUNCTION TO Query All Localities from ContentProvider
     *
     * @return localityList
     */

    public List<Locality> queryAllLocalities() {

        // Only the first three columns are read; the deleted flag is not copied into the Locality
        // objects.
        Cursor cur = activity.getContentResolver().query(CPConfig.LOCALITIES_URL, null, deleteClause, null, null);
        List<Locality> locList = new ArrayList<Locality>();
        if (cur.moveToFirst()) {
            do {
                Locality tempLoc = new Locality();
                tempLoc.setId(cur.getInt(0));
                tempLoc.setName(cur.getString(1));
                tempLoc.setCityId(cur.getInt(2));
                locList.add(tempLoc);
            } while (cur.moveToNext());
        }
        cur.close();
        // Sorted with LocalitiesComparator after the cursor is closed, so the list order does not
        // depend on the provider's row order.
        Collections.sort(locList, new LocalitiesComparator());
        return locList;
    }
}
