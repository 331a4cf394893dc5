/*
 * Reads the app's exercise catalogue from a packaged SQLite file that SQLiteAssetHelper opens as
 * StayhealthyExercises.sqlite at schema version 2. The constructor opens one readable database
 * into mDb, and every query method runs its SQL through that handle, so an instance cannot be used
 * after close(), which checkMuscleList calls itself. Rows become Exercise objects through
 * getExercisesFromQuery, which the workout loader and the table finders all reuse.
 * getPrebuiltWorkouts also merges per-user data from UserDatabaseHandler, while advancedSearch
 * only builds and returns a query string.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseHandler extends SQLiteAssetHelper {

    private static String TAG = "DataBaseHelper";
    private static String DB_PATH = "";
    private static String DB_NAME = "StayhealthyExercises.sqlite";
    private SQLiteDatabase mDataBase;
    /**
     * Kept so getPrebuiltWorkouts can open a UserDatabaseHandler on the same context.
     */
    private final Context mContext;

    SQLiteDatabase mDb;

    public DatabaseHandler(Context context) {

        super(context, DB_NAME, null, 2);
        this.mContext = context;
        // Opened once here and shared by every query method.
        mDb = this.getReadableDatabase();

    }

    // doubles single quotes so a value can't break out of its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns how many rows the given SQL yields; the cursor is closed before returning.
     */
    public int getRowCount(String Query) {

        Cursor cursor = null;

        cursor = mDb.rawQuery(Query, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void executeSQL(String query) {
        mDb.execSQL(query);
    }

    /**
     * Builds Workout objects from the caller's SQL or, when Query is null, from all of
     * PrebuiltWorkouts sorted by name. Columns are read by position 0 to 10, so a custom Query
     * must return the PrebuiltWorkouts columns in table order. Each workout's exercises cost one
     * extra query apiece, and its completion count and favourite flag come from the user database.
     */
    public ArrayList<Workout> getPrebuiltWorkouts(String Query) {

        ArrayList<Workout> WList = new ArrayList<Workout>();

        Cursor cursor;

        if (Query != null) {
            cursor = mDb.rawQuery(Query, null);
        } else {
            // sort the results by name
            cursor = mDb.rawQuery(
                    "SELECT * FROM PrebuiltWorkouts ORDER BY Name COLLATE NOCASE",
                    null);

        }

        if (cursor.moveToFirst()) {
            do {
                Workout w = new Workout();
                w.setID(cursor.getInt(0));
                w.setName(cursor.getString(1));
                w.setSummary(cursor.getString(2));
                w.setTargetMuscleList(new ArrayList<String>(Arrays.asList(cursor
                        .getString(3).split(","))));
                w.setSportList(new ArrayList<String>(Arrays.asList(cursor
                        .getString(4).split(","))));
                // Columns 5 and 6 are parallel comma lists of IDs and type prefixes: for IDs "3,7"
                // and types "strength,warmup" the loop queries strengthexercises for ID 3, then
                // warmupexercises for ID 7, keeping only the first row each time, so a missing row
                // makes get(0) throw.
                String[] exerciseID = cursor.getString(5).split(",");
                String[] exerciseType = cursor.getString(6).split(",");
                for (int i = 0; i < exerciseID.length; i++) {
                    String subQuery = "SELECT * FROM " + exerciseType[i]
                            + "exercises WHERE ID = " + exerciseID[i];
                    w.addExercise(getExercisesFromQuery(subQuery).get(0));
                }
                w.setWorkoutType(cursor.getString(7));
                w.setGender(cursor.getString(8));
                w.setDifficulty(cursor.getString(9));
                // The equipment column holds the literal text "null" (spaces ignored) when there
                // is none; that case becomes an empty list rather than a list holding "null".
                if (!cursor.getString(10).trim().equals("null")) {
                    w.setEquipmentList(new ArrayList<String>(Arrays
                            .asList(cursor.getString(10).split(","))));
                } else {
                    w.setEquipmentList(new ArrayList<String>());
                }

                w.setPrebuilt(true);

                // get data from the user database
                UserDatabaseHandler UDH = new UserDatabaseHandler(mContext);
                Workout temp = UDH.getPrebuiltData(w.getID());
                w.setTimesCompleted(temp.getTimesCompleted());
                w.setFavorite(temp.isFavorite());
                UDH.close();

                WList.add(w);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return WList;
    }

    /**
     * Maps each row to an Exercise by column position 0 to 12, so Query must return all 13 columns
     * in the exercise tables' order, as the SELECT * queries here do. An empty result gives an
     * empty list.
     */
    public ArrayList<Exercise> getExercisesFromQuery(String Query) {

        ArrayList<Exercise> ExerciseList = new ArrayList<Exercise>();

        Cursor cursor = null;

        cursor = mDb.rawQuery(Query, null);

        if (cursor.moveToFirst()) {
            do {
                Exercise e = new Exercise();
                // The ID is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                e.setID(Integer.parseInt(cursor.getString(0)));
                e.setName(cursor.getString(1));
                e.setMuscle(cursor.getString(2));
                e.setDescription(cursor.getString(3));
                e.setFilepath(cursor.getString(4));
                e.setSets(cursor.getString(5));
                e.setReps(cursor.getString(6));
                e.setEquipment(cursor.getString(7));
                e.setPrimaryMuscle(cursor.getString(8));
                e.setSecondaryMuscle(cursor.getString(9));
                e.setDifficulty(cursor.getString(10));
                // Boolean.parseBoolean gives true only for "true" in any letter case; every other
                // value, null included, reads as not favourite.
                e.setFavorite(Boolean.parseBoolean(cursor.getString(11)));
                e.setType(cursor.getString(12));

                ExerciseList.add(e);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return ExerciseList;
    }

    /**
     * Builds, without running it, a UNION ALL query over the selected exercise tables, using each
     * non-null parameter as a LIKE filter on its column and search as a LIKE filter on Name.
     * Positions are fixed: parameters maps to PrimaryMuscle, SecondaryMuscle, Equipment,
     * Difficulty and _exercisetypes to strength, stretching, warmup, so the arrays may hold at
     * most four and three entries. With no table selected the result is an empty string.
     */
    public String advancedSearch(String[] parameters, boolean[] _exercisetypes, String search) {

        ArrayList<String> Items = new ArrayList<String>();
        ArrayList<Boolean> exercisetypes = new ArrayList<Boolean>();
        ArrayList<String> columnNames = new ArrayList<String>();
        ArrayList<String> tableNames = new ArrayList<String>();

        String[] columnNamesInitial = {"PrimaryMuscle", "SecondaryMuscle",
                "Equipment", "Difficulty"};
        String[] tableNamesInitial = {"strengthexercises", "stretchingexercises",
                "warmupexercises"};

        // Nulls are dropped but Items and columnNames stay index-aligned: {"Chest", null, null,
        // "Easy"} gives [Chest, Easy] and [PrimaryMuscle, Difficulty].
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] != null) {
                Items.add(parameters[i]);
                columnNames.add(columnNamesInitial[i]);
            }
        }

        for (int i = 0; i < _exercisetypes.length; i++) {
            if (_exercisetypes[i] == true) {
                exercisetypes.add(_exercisetypes[i]);
                tableNames.add(tableNamesInitial[i]);
            }
        }

        String Query = "";
        String recent;

        // With those filters, strength and warmup chosen and search "press", each table yields
        // "SELECT * FROM strengthexercises WHERE PrimaryMuscle LIKE '%Chest%' AND Difficulty LIKE
        // '%Easy%' AND Name LIKE '%press%'"; the parts are joined by UNION ALL, and one ORDER BY
        // after the last part sorts the combined rows.
        for (int i = 0; i < exercisetypes.size(); i++) {

            if (exercisetypes.get(i) == true) {
                recent = Query;

                Query = recent + " SELECT * FROM " + tableNames.get(i)
                        + " WHERE";
                for (int k = 0; k < Items.size(); k++) {
                    if (Items.get(k) != null) {
                        Query = Query + " " + columnNames.get(k) + " LIKE '%"
                                + escapeQuotes(Items.get(k)) + "%' ";
                        if (k != (Items.size() - 1)) {
                            Query = Query + " AND ";
                        }
                    }
                }
                // The Name filter needs a leading AND only when column filters come before it;
                // otherwise it is the sole WHERE condition.
                if (Items.size() > 0) {
                    Query = Query + " AND Name LIKE '%" + escapeQuotes(search) + "%'";
                } else {
                    Query = Query + " Name LIKE '%" + escapeQuotes(search) + "%'";
                }
            }

            if (i != (exercisetypes.size() - 1)) {
                Query = Query + "UNION ALL ";
            } else {
                Query = Query + "ORDER BY Name COLLATE NOCASE";
            }

        }

        Log.d("Advanced", Query);

        return Query;
    }

    public ArrayList<Exercise> getAllStrengthExercises() {
        return getExercisesFromQuery("SELECT * FROM strengthexercises ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllStretchExercises() {
        return getExercisesFromQuery("SELECT * FROM stretchingexercises ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllWarmupExercises() {
        return getExercisesFromQuery("SELECT * FROM warmupexercises ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllRehabExercises() {
        return getExercisesFromQuery("SELECT * FROM rehabexercises ORDER BY Name COLLATE NOCASE");
    }

    /**
     * These finders splice table in as raw SQL, so it must be an exercise table name; only the
     * search value goes through escapeQuotes and is matched as a substring.
     */
    public ArrayList<Exercise> getAllPrimarymuscleExercises(String table,
                                                            String muscle) {
        return getExercisesFromQuery("SELECT * FROM " + table
                + " WHERE primarymuscle LIKE '%" + escapeQuotes(muscle)
                + "%' ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllSecondarymuscleExercises(String table,
                                                              String muscle) {
        return getExercisesFromQuery("SELECT * FROM " + table
                + " WHERE secondarymuscle LIKE '%" + escapeQuotes(muscle)
                + "%' ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllExercisesWithEquipment(String table,
                                                            String equipment) {
        return getExercisesFromQuery("SELECT * FROM " + table
                + " WHERE equipment LIKE '%" + escapeQuotes(equipment)
                + "%' ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllExercisesWithDifficulty(String table,
                                                             String difficulty) {
        return getExercisesFromQuery("SELECT * FROM " + table
                + " WHERE difficulty LIKE '%" + escapeQuotes(difficulty)
                + "%' ORDER BY Name COLLATE NOCASE");
    }

    public ArrayList<Exercise> getAllExercisesWithName(String table, String name) {
        return getExercisesFromQuery("SELECT * FROM " + table
                + " WHERE Name LIKE '%" + escapeQuotes(name)
                + "%' ORDER BY Name COLLATE NOCASE");
    }

    /**
     * Reports which of strength, stretching and warmup hold any exercise whose primary muscle
     * contains SelectedMuscle, in that index order.
     */
    public boolean[] checkMuscleList(String SelectedMuscle) {
        // strength, stretching, warmup
        boolean[] bArray = new boolean[3];

        for (int i = 0; i < bArray.length; i++) {
            bArray[i] = true;
        }

        // Forearm is answered without a query: strength only.
        if (SelectedMuscle.equals("Forearm")) {
            bArray[0] = true;
            bArray[1] = false;
            bArray[2] = false;
        } else {
            ArrayList<Exercise> strength = getAllPrimarymuscleExercises("strengthexercises",
                    SelectedMuscle);
            ArrayList<Exercise> stretching = getAllPrimarymuscleExercises("stretchingexercises",
                    SelectedMuscle);
            ArrayList<Exercise> warmup = getAllPrimarymuscleExercises("warmupexercises",
                    SelectedMuscle);

            if (strength.size() == 0) {
                bArray[0] = false;
            }
            if (stretching.size() == 0) {
                bArray[1] = false;
            }
            if (warmup.size() == 0) {
                bArray[2] = false;
            }
        }

        // Closes the helper and with it mDb, so no later query can run through this instance.
        close();

        return bArray;
    }

}
