/*
 * Keeps per-user state in a local SQLite database that SQLiteAssetHelper opens from the app's
 * bundled assets: custom workouts and their exercises, stats for prebuilt workouts, a goal, a
 * profile, favorite and recent exercise references, and a daily activity log. The constructor
 * opens one connection, and every method shares it through mDb. Rows are read back by column
 * position, so each table's column order must match the indexes used in the getters. Favorites,
 * recents and favorite workouts store only IDs and types; the full records come from a separate
 * DatabaseHandler that is opened and closed around each lookup. Most booleans are stored as the
 * text "true" or "false", and lists are stored as comma-joined text with "null" standing for an
 * empty list.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class UserDatabaseHandler extends SQLiteAssetHelper {
    private static String TAG = "UserDataBaseHelper";

    /**
     * SQLiteAssetHelper uses this name for the asset database it copies on first open, and the
     * same name is used for the database file on the device.
     */
    private static String DB_NAME =  "UserDB.sqlite";
    private final Context mContext;
    /**
     * This one handle is opened in the constructor and used for both reads and writes.
     * getReadableDatabase returns the same object as getWritableDatabase unless the database can
     * only be opened read-only, for example when the disk is full.
     */
    SQLiteDatabase mDb;

    public UserDatabaseHandler(Context c) {
        // Version 2 is handed to the helper here. The helper receives the application context,
        // while mContext keeps the context that was passed in; that context is later used for
        // SharedPreferences and for creating DatabaseHandler instances.
        super(c.getApplicationContext(), DB_NAME, null, 2);
        mContext = c;
        // Opening in the constructor means any asset copy or upgrade runs here, on the calling
        // thread, when the handler is created.
        mDb=getReadableDatabase();
    }

    /**
     * Runs the given SQL as written and returns how many rows it produced, for example 3 for a
     * query matching three rows. It returns 0 for an empty result.
     */
    public int getRowCount(String Query){
        Cursor cursor = mDb.rawQuery(Query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Replaces all exercise rows of the workout by deleting them and inserting them again. Passing
     * update=true keeps w's existing ID instead of taking the newest Custom_Workouts ID.
     */
    public void updateCustomWorkoutExercises(Workout w){
        mDb.delete("CustomWorkoutExercises", "WorkoutID = " + w.getID(), null);
        addCustomWorkoutExercises(w,true);
    }

    public void DeleteCustomWorkoutExercises(Workout w){
        mDb.delete("CustomWorkoutExercises", "WorkoutID = " + w.getID(), null);
    }

    /**
     * When update is false, the workout row must already have been inserted, because its ID is
     * read back as the highest ID in Custom_Workouts. If that table is empty, get(0) throws
     * IndexOutOfBoundsException.
     */
    public void addCustomWorkoutExercises(Workout w, boolean update){
        if(!update) {
            // A newly inserted workout takes the ID of the last row in Custom_Workouts
            ArrayList<Workout> WList = getCustomWorkouts("SELECT * FROM Custom_Workouts ORDER by ID desc limit 1");
            Workout idW = WList.get(0);
            w.setID(idW.getID());
        }
        Log.d("ID",w.getID()+"");
        // Writes one row per exercise and copies every field into it, so later changes to the
        // source exercise do not reach this workout. DefaultID holds the exercise's own ID, and
        // WorkoutID links the row to its workout.
        for(int i=0; i<w.getExerciseList().size();i++) {
            Exercise e = w.getExercise(i);
            ContentValues cv = new ContentValues();
            cv.put("DefaultID", e.getID());
            cv.put("WorkoutID", w.getID());
            cv.put("Name", e.getName());
            cv.put("Muscle", e.getMuscle());
            cv.put("Description", e.getDescription());
            cv.put("File", e.getFilepath());
            cv.put("Sets", e.getSets());
            cv.put("Reps", e.getReps());
            cv.put("Equipment", e.getEquipment());
            cv.put("PrimaryMuscle", e.getPrimaryMuscle());
            cv.put("SecondaryMuscle", e.getSecondaryMuscle());
            cv.put("Difficulty", e.getDifficulty());
            // The boolean is stored as text ("true" or "false") so that getCustomExercises can
            // read it back with Boolean.parseBoolean.
            cv.put("isFavorite", e.isFavorite()+"");
            cv.put("ExerciseType", e.getType());
            mDb.insert("CustomWorkoutExercises", "ID", cv);
        }
    }

    /**
     * Rebuilds the exercises of one custom workout by column position. Column 0, the row's own ID,
     * is skipped, and the exercise takes DefaultID from column 1 as its ID. The returned list is
     * empty when the workout has no rows.
     */
    public ArrayList<Exercise> getCustomExercises(Workout w){
        ArrayList<Exercise> ExerciseList = new ArrayList<>();
        Log.d("GETROWCOUNT",w.getID()+"");
        Cursor cursor = mDb.rawQuery("SELECT * FROM CustomWorkoutExercises WHERE WorkoutID = " + w.getID(), null);
        if (cursor.moveToFirst()) {
            do {
                Exercise e = new Exercise();
                // Integer.parseInt throws NumberFormatException if the column is NULL or not
                // numeric.
                e.setID(Integer.parseInt(cursor.getString(1)));
                e.setWorkoutID(Integer.parseInt(cursor.getString(2)));
                e.setName(cursor.getString(3));
                e.setMuscle(cursor.getString(4));
                e.setDescription(cursor.getString(5));
                e.setFilepath(cursor.getString(6));
                e.setSets(cursor.getString(7));
                e.setReps(cursor.getString(8));
                e.setEquipment(cursor.getString(9));
                e.setPrimaryMuscle(cursor.getString(10));
                e.setSecondaryMuscle(cursor.getString(11));
                e.setDifficulty(cursor.getString(12));
                e.setFavorite(Boolean.parseBoolean(cursor.getString(13)));
                e.setType(cursor.getString(14));
                ExerciseList.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ExerciseList;
    }

    /**
     * This only updates an existing row. If getPrebuiltData has never created the row for this
     * workout ID, nothing is written.
     */
    public void updatePrebuiltData(Workout w) {
        ContentValues cv = new ContentValues();
        cv.put("TimesCompleted", w.getTimesCompleted());
        cv.put("isFavorite", w.isFavorite()+"");
        mDb.update("PrebuiltWorkoutData", cv, "WorkoutID = " + w.getID(), null);
    }

    /**
     * Column 0 of PrebuiltWorkoutData is taken as the workout ID, and each full workout is loaded
     * from the prebuilt table through one DatabaseHandler that is closed after the loop. A
     * favorite whose ID is missing there makes get(0) throw.
     */
    public ArrayList<Workout> getFavoriteWorkouts() {
        ArrayList<Workout> wList = new ArrayList<>();
        DatabaseHandler dbh = new DatabaseHandler(mContext);
        Cursor cursor = mDb.rawQuery("SELECT * FROM PrebuiltWorkoutData WHERE isFavorite = 'true'", null);
        if (cursor.moveToFirst()) {
            do {
                int WorkoutID = cursor.getInt(0);
                Workout w = dbh.getPrebuiltWorkouts("SELECT * FROM PrebuiltWorkouts WHERE ID = "+WorkoutID).get(0);
                wList.add(w);
            } while (cursor.moveToNext());
        }
        dbh.close();
        cursor.close();
        return wList;
    }


    /**
     * Returns only the stats of a prebuilt workout; the ID and other fields of the returned
     * Workout are left at their defaults. On the first request for an ID, it inserts a row with 0
     * completions and "false" for favorite, and returns a Workout that still holds its default
     * values.
     */
    public Workout getPrebuiltData(int id) {

        Workout w = new Workout();
        String Query;
        Query = "SELECT * FROM PrebuiltWorkoutData WHERE WorkoutID = "+id;
        Cursor cursor = mDb.rawQuery(Query, null);
        if (cursor.moveToFirst()) {
            // If several rows share the ID, each overwrites the previous, so the last row read
            // wins.
            do {
                w.setTimesCompleted(cursor.getInt(1));
                w.setFavorite(Boolean.parseBoolean(cursor.getString(2)));

            } while (cursor.moveToNext());
        }else{
            ContentValues cv = new ContentValues();
            cv.put("WorkoutID", id);
            cv.put("TimesCompleted", 0);
            cv.put("isFavorite", "false");
            mDb.insert("PrebuiltWorkoutData", null, cv);
        }
        cursor.close();
        return w;
    }

    /**
     * Reads every Goals row into one Goal, so the last row overwrites the earlier ones. An empty
     * table yields a Goal with default values.
     */
    public Goal getGoal() {
        String Query;
        Query = "SELECT * FROM Goals";

        Cursor cursor = mDb.rawQuery(Query, null);
        Goal g = new Goal();
        if (cursor.moveToFirst()) {
            do {
                g.setID(cursor.getInt(0));
                g.setGoalNumber(cursor.getInt(1));
                g.setGoalUnit(cursor.getString(2));
                g.setTimeToComplete(cursor.getString(3));
                g.setCustomGoal(Boolean.parseBoolean(cursor.getString(4)));
                g.setGoalComplete(Boolean.parseBoolean(cursor.getString(5)));
                g.setDescription(cursor.getString(6));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return g;
    }

    /**
     * Updates only the row whose ID equals g's ID, and booleans are stored as text. A Goal that
     * came from an empty table matches no row, so nothing is saved.
     */
    public void setGoal(Goal g) {
        ContentValues cv = new ContentValues();
        cv.put("goalNumber", g.getGoalNumber());
        cv.put("GoalUnit", g.getGoalUnit());
        cv.put("timeToComplete", g.getTimeToComplete());
        cv.put("customGoal", g.isCustomGoal()+"");
        cv.put("goalComplete", g.isComplete()+"");
        cv.put("description", g.getDescription());
        mDb.update("Goals", cv, "ID = " + g.getID(), null);
    }



    /**
     * Either returns rows from the start of the current week, or returns the rows between two
     * given dates. Both dates are inclusive, because the query uses BETWEEN.
     */
    public ArrayList<DailyActivity> getSpecificDailyActivity(boolean lastWeek, String date1, String date2) {
        String Query;
        String[] args = null;
        ArrayList<DailyActivity> ActivityList = new ArrayList<>();
        if(lastWeek)
            Query = "SELECT * FROM DailyActivity WHERE DATE(date) >= DATE('now', 'weekday 0', '-7 days');";
        else {
            // The dates are bound as text, and BETWEEN compares them as strings. This matches
            // calendar order only for zero-padded yyyy-MM-dd values like those produced by
            // getDateTime.
            Query = "SELECT * FROM DailyActivity WHERE date  BETWEEN  ? AND ?";
            args = new String[]{String.valueOf(date1), String.valueOf(date2)};
        }

        Cursor cursor = mDb.rawQuery(Query, args);

        if (cursor.moveToFirst()) {
            do {
                DailyActivity dA = new DailyActivity();
                dA.setID(cursor.getInt(0));
                dA.setCompletedWorkouts(cursor.getInt(1));
                dA.setWorkoutTime(cursor.getDouble(2));
                dA.setExercisesViewed(cursor.getInt(3));
                dA.setCompletedGoals(cursor.getInt(4));
                dA.setDate(cursor.getString(5));
                ActivityList.add(dA);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return ActivityList;
    }

    /**
     * Signs out by inserting a blank profile, which becomes the current one because getProfile
     * reads the last row. It then resets the global user, blanks the saved credentials, deletes
     * the whole activity log and seeds a fresh entry for today. The tag is used only in the log
     * message.
     */
    public void signOut(String tag) {

        updateProfile(new UserProfile());
        GlobalVariables.isLoggedIn(false);
        GlobalVariables.setUser(new UserProfile());
        SharedPreferences prefs = mContext.getSharedPreferences("com.TellaDor.stayhealthy", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("email", "");
        edit.putString("password", "");
        // commit writes the preferences synchronously, so the credentials are cleared before the
        // method continues.
        edit.commit();
        mDb.delete("DailyActivity", null, null);
        initializeDailyActivityLog();

        Log.d("login", "signed Out "+tag);
    }

    /**
     * Always inserts a new row and never updates an existing one. getProfile reads the last row,
     * so the most recent insert becomes the current profile and older rows stay in the table.
     */
    public void updateProfile(UserProfile p) {
        ContentValues cv = new ContentValues();
        cv.put("UserID", p.getUserID());
        cv.put("Name", p.getName());
        cv.put("Height", p.getHeight());
        cv.put("Weight", p.getWeight());
        cv.put("Birthday", p.getBirthday());
        cv.put("Gender", p.getGender());
        cv.put("Bio", p.getBio());
        cv.put("UserFacebookID", p.getFbUserID());
        cv.put("Sport", p.getSport());
        cv.put("Focus", p.getFocus());
        cv.put("EmailAddress", p.getEmailAddress());
        cv.put("Password", p.getPassword());
        cv.put("userGooglePlusID", p.getGooglePlusUserID());
        // Unlike the other tables, these booleans are put as Boolean values, which SQLite stores
        // as 1 or 0; getProfile reads them with getInt.
        cv.put("hasGooglePlus", p.hasGooglePlus());
        cv.put("hasFacebook", p.hasFacebook());
        mDb.insert("Profile", "ID", cv);
        Log.d("UPdateProf", p.getName());
    }

    /**
     * Reads the last Profile row, which is the newest insert when the cursor returns rows in
     * insertion order. The indexes follow table order rather than insert order: UserID is in
     * column 15, and the two flags are in 13 and 14. An empty table returns a default UserProfile.
     */
    public UserProfile getProfile() {
        UserProfile p = new UserProfile();

        Cursor cursor = mDb.rawQuery("SELECT * FROM Profile", null);

        if (cursor.moveToLast()) {
            // Any nonzero value counts as true, so 1 turns the flag on and only 0 turns it off.
            if(cursor.getInt(13)==0)
                p.setHasGooglePlus(false);
            else
                p.setHasGooglePlus(true);
            if(cursor.getInt(14)==0)
                p.setHasFacebook(false);
            else
                p.setHasFacebook(true);
            p.setID(cursor.getInt(0));
            p.setName(cursor.getString(1));
            p.setHeight(cursor.getString(2));
            p.setWeight(cursor.getInt(3));
            p.setBirthday(cursor.getString(4));
            p.setGender(cursor.getString(5));
            p.setBio(cursor.getString(6));
            p.setFbUserID(cursor.getString(7));
            p.setSport(cursor.getString(8));
            p.setFocus(cursor.getString(9));
            p.setEmailAddress(cursor.getString(10));
            p.setPassword(cursor.getString(11));
            p.setGooglePlusUserID(cursor.getString(12));
            p.setUserID(cursor.getInt(15));
        }

        cursor.close();
        return p;
    }


    /**
     * No duplicate check is done. Adding the same exercise twice creates two rows, and
     * removeFavoriteExercise deletes both of them.
     */
    public void addFavoriteExercise(Exercise e) {
        ContentValues cv = new ContentValues();
        cv.put("ExerciseID", e.getID());
        cv.put("ExerciseType", e.getType());
        mDb.insert("FavoriteExercises", "ID", cv);
    }

    public void removeFavoriteExercise(Exercise e) {

        // Matches on both ID and type, because different exercise tables can use the same ID. The
        // type is passed as a bound argument.
        mDb.delete("FavoriteExercises", "ExerciseID = " + e.getID()+" AND ExerciseType = ?", new String[]{String.valueOf(e.getType())});

    }

    /**
     * With SpecTable null, the table name is built from the type, so type "strength" reads
     * "strengthexercises". With a table given, only favorites whose type is contained in that name
     * are kept; "stretchingexercises" keeps type "stretching" and skips "strength". Each row opens
     * and closes its own DatabaseHandler.
     */
    public ArrayList<Exercise> getFavoriteExercises(String SpecTable) {
        ArrayList<Exercise> favoriteExerciseList = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT * FROM FavoriteExercises", null);

        if (cursor.moveToFirst()) {
            do {
                int ExerciseID = cursor.getInt(1);
                String ExerciseType = cursor.getString(2);
                DatabaseHandler dbh = new DatabaseHandler(mContext);
                String TABLE_NAME;
                if(SpecTable==null) {
                    TABLE_NAME = ExerciseType+"exercises";
                    // get(0) throws if the referenced exercise is no longer in its table.
                    favoriteExerciseList.add(dbh.getExercisesFromQuery("SELECT * FROM " + TABLE_NAME
                            + " WHERE ID = " + ExerciseID).get(0));
                }else{
                    TABLE_NAME = SpecTable;
                    if(TABLE_NAME.contains(ExerciseType)) {
                        favoriteExerciseList.add(dbh.getExercisesFromQuery("SELECT * FROM " + TABLE_NAME
                                + " WHERE ID = " + ExerciseID).get(0));
                    }
                }
                dbh.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteExerciseList;
    }

    /**
     * Every view appends a row, with no limit and no removal of duplicates, so one exercise can
     * appear in the recent list many times.
     */
    public void addRecentExercise(Exercise e) {
        ContentValues cv = new ContentValues();
        cv.put("ExerciseID", e.getID());
        cv.put("ExerciseType", e.getType());
        mDb.insert("RecentExercises", "ID", cv);
    }

    public ArrayList<Exercise> getRecentExercises() {
        ArrayList<Exercise> recentExerciseList = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT * FROM RecentExercises", null);

        if (cursor.moveToFirst()) {
            do {
                int ExerciseID = cursor.getInt(1);
                String ExerciseType = cursor.getString(2);
                DatabaseHandler dbh = new DatabaseHandler(mContext);
                String TABLE_NAME;
                // Maps the stored type to its table, and any type other than "strength" or
                // "stretching" falls through to warmupexercises.
                if(ExerciseType.equals("strength"))
                    TABLE_NAME = "strengthexercises";
                else if(ExerciseType.equals("stretching"))
                    TABLE_NAME = "stretchingexercises";
                else
                    TABLE_NAME = "warmupexercises";

                recentExerciseList.add(dbh.getExercisesFromQuery("SELECT * FROM " + TABLE_NAME
                        + " WHERE ID = " + ExerciseID).get(0));
                dbh.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
        return recentExerciseList;
    }

    /**
     * Gives today's local date in yyyy-MM-dd form. This is the format that getDateFromString
     * parses and that the BETWEEN query compares.
     */
    public String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * If parsing fails, the stack trace is printed and the current time is returned.
     * initializeDailyActivityLog then treats a malformed date as today.
     */
    public Date getDateFromString(String s){
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date d=new Date();
        try {
            d=dateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Takes the last row as the current day, relying on rows being appended once a day. An empty
     * log returns a DailyActivity with default values.
     */
    public DailyActivity getCurrentDay() {

        Cursor cursor = mDb.rawQuery("SELECT * FROM DailyActivity", null);
        DailyActivity dA = new DailyActivity();
        if (cursor.moveToLast()) {


            dA.setID(cursor.getInt(0));
            dA.setCompletedWorkouts(cursor.getInt(1));
            dA.setWorkoutTime(cursor.getDouble(2));
            dA.setExercisesViewed(cursor.getInt(3));
            dA.setCompletedGoals(cursor.getInt(4));
            dA.setDate(cursor.getString(5));
        }
        cursor.close();
        return dA;
    }


    /**
     * Overwrites every column, including the date, in the row whose ID matches DA. A DailyActivity
     * that was never stored matches nothing.
     */
    public void updateActivityLog(DailyActivity DA) {
        ContentValues cv = new ContentValues();
        cv.put("completedWorkouts", DA.getCompletedWorkouts());
        cv.put("workoutTime", DA.getWorkoutTime());
        cv.put("exercisesViewed", DA.getExercisesViewed());
        cv.put("completedGoals", DA.getCompletedGoals());
        cv.put("date", DA.getDate());
        mDb.update("DailyActivity", cv, "ID = " + DA.getID(), null);
    }

    public ArrayList<DailyActivity> getDailyActivityLogList() {
        ArrayList<DailyActivity> ActivityList = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT * FROM DailyActivity", null);

        if (cursor.moveToFirst()) {
            do {
                DailyActivity dA = new DailyActivity();
                dA.setID(cursor.getInt(0));
                dA.setCompletedWorkouts(cursor.getInt(1));
                dA.setWorkoutTime(cursor.getDouble(2));
                dA.setExercisesViewed(cursor.getInt(3));
                dA.setCompletedGoals(cursor.getInt(4));
                dA.setDate(cursor.getString(5));
                ActivityList.add(dA);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return ActivityList;
    }

    public void initializeDailyActivityLog() {
        // Adds an empty entry for today unless the last entry already belongs to today
        boolean printEntry = false;
        // The full list is loaded only to tell whether the log is empty; the last row is then read
        // again through getCurrentDay.
        ArrayList<DailyActivity> ActivityList = getDailyActivityLogList();
        if (ActivityList.size() == 0)
            printEntry = true;
        else {

            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(getDateFromString(getCurrentDay().getDate()));
            Calendar today = Calendar.getInstance();
            Date dToday=new Date();
            today.setTime(dToday);
            // Both the year and the day of the year must match. An entry from the same day of the
            // year but an earlier year differs in YEAR, so a new row is added.
            if (lastDay.get(Calendar.YEAR) != today.get(Calendar.YEAR) || lastDay.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR))
                printEntry = true;
        }

        if (printEntry) {
            ContentValues cv = new ContentValues();

            cv.put("completedWorkouts", 0);
            cv.put("workoutTime", 0);
            cv.put("exercisesViewed", 0);
            cv.put("completedGoals", 0);
            cv.put("date", getDateTime());
            // The new row has zero counters and today's date, and SQLite assigns its ID. Since
            // rows are appended, getCurrentDay will return this one from now on.
            mDb.insert("DailyActivity", "ID", cv);
        }
    }

    // Empty lists are stored as the string "null"
    public String listToString(ArrayList<String> list) {
        // Joins the items with commas, so ["chest","back"] becomes "chest,back". getCustomWorkouts
        // splits on ',' when reading, so an item containing a comma comes back as several items.
        if (list.size() > 0) {
            String s = "";
            for (int i = 0; i < list.size(); i++) {
                s += list.get(i);
                if (i != list.size() - 1)
                    s += ",";
            }
            return s;
        }
        return "null";


    }

    /**
     * property 0 joins IDs and 1 joins types, so two exercises with IDs 4 and 9 give "4,9". Any
     * other value, or an empty list, gives "" rather than the "null" used by listToString.
     */
    public String ExerciselisttoString(ArrayList<Exercise> list, int property) {
        String result = "";
        if (property == 0) {
            for (int i = 0; i < list.size(); i++) {
                result += list.get(i).getID();
                if (i != list.size() - 1)
                    result += ",";
            }
        } else if (property == 1) {
            for (int i = 0; i < list.size(); i++) {
                result += list.get(i).getType();
                if (i != list.size() - 1)
                    result += ",";
            }
        }
        return result;
    }


    /**
     * Inserts the workout with timesCompleted forced to 0. The exercises must be added after the
     * insert, because addCustomWorkoutExercises(w,false) reads back the newest row's ID and sets
     * it on w.
     */
    public void addCustomWorkout(Workout w){
        ContentValues cv = new ContentValues();
        cv.put("name", w.getName());
        cv.put("summary", w.getSummary());
        cv.put("targetMuscles", listToString(w.getTargetMuscleList()));
        cv.put("sports", listToString(w.getSportList()));
        cv.put("exerciseIDs", ExerciselisttoString(w.getExerciseList(),0));
        cv.put("exerciseTypes", ExerciselisttoString(w.getExerciseList(),1));
        cv.put("workoutType", w.getWorkoutType());
        cv.put("gender", w.getGender());
        cv.put("difficulty", w.getDifficulty());
        cv.put("equipment", listToString(w.getEquipmentList()));
        cv.put("timesCompleted", 0);
        cv.put("isPublic", w.isPublic());
        cv.put("publicID", w.getPublicID());
        mDb.insert("Custom_Workouts", "ID", cv);

        addCustomWorkoutExercises(w,false);

    }

    /**
     * Updates the row matching w's ID, then replaces its exercise rows. This keeps both tables in
     * step with the current exercise list.
     */
    public void updateCustomWorkot(Workout w) {
        ContentValues cv = new ContentValues();
        cv.put("name", w.getName());
        cv.put("summary", w.getSummary());
        cv.put("targetMuscles", listToString(w.getTargetMuscleList()));
        cv.put("sports", listToString(w.getSportList()));
        cv.put("exerciseIDs", ExerciselisttoString(w.getExerciseList(), 0));
        cv.put("exerciseTypes", ExerciselisttoString(w.getExerciseList(), 1));
        cv.put("workoutType", w.getWorkoutType());
        cv.put("gender", w.getGender());
        cv.put("difficulty", w.getDifficulty());
        cv.put("equipment", listToString(w.getEquipmentList()));
        cv.put("timesCompleted", w.getTimesCompleted());
        cv.put("isPublic", w.isPublic());
        cv.put("publicID", w.getPublicID());
        mDb.update("Custom_Workouts", cv, "ID = " + w.getID(), null);
        updateCustomWorkoutExercises(w);
    }

    /**
     * Deletes the workout row and then its exercise rows, using the same ID.
     */
    public void RemoveCustomWorkot(Workout w){
        mDb.delete("Custom_Workouts", "ID = " + w.getID(), null);
        DeleteCustomWorkoutExercises(w);
    }

    /**
     * A query passed in must return Custom_Workouts columns in table order, because fields are
     * read by position. Null runs the query over the whole table.
     */
    public ArrayList<Workout> getCustomWorkouts(String Query) {
        ArrayList<Workout> WList = new ArrayList<>();

        Cursor cursor;
        if(Query!=null){
            cursor = mDb.rawQuery(Query, null);
        }else {
            cursor = mDb.rawQuery("SELECT * FROM Custom_Workouts", null);
        }

        if (cursor.moveToFirst()) {
            do {
                Workout w = new Workout();
                w.setID(cursor.getInt(0));
                w.setName(cursor.getString(1));
                w.setSummary(cursor.getString(2));
                System.out.println("target muscles " + cursor.getString(3));
                // The "null" marker written by listToString turns back into an empty list. Any
                // other text is split on commas, so "chest,back" becomes two items.
                if (cursor.getString(3).trim().equals("null"))
                    w.setTargetMuscleList(new ArrayList<String>());
                else
                    w.setTargetMuscleList(new ArrayList<String>(Arrays.asList(cursor.getString(3).split(","))));
                if (cursor.getString(4).trim().equals("null"))
                    w.setSportList(new ArrayList<String>());

                else
                    w.setSportList(new ArrayList<String>(Arrays.asList(cursor.getString(4).split(","))));

                // Must run after setID, because getCustomExercises selects rows by the workout's
                // ID. The exercises come from CustomWorkoutExercises, so the exerciseIDs and
                // exerciseTypes text in columns 5 and 6 is not read.
                w.setExerciseList(getCustomExercises(w));

                w.setWorkoutType(cursor.getString(7));
                w.setGender(cursor.getString(8));
                w.setDifficulty(cursor.getString(9));
                if (cursor.getString(10).trim().equals("null"))
                    w.setEquipmentList(new ArrayList<String>());
                else
                    w.setEquipmentList(new ArrayList<String>(Arrays.asList(cursor.getString(10).split(","))));
                // Columns 11, 13 and 14 follow; column 12, where addCustomWorkout stores isPublic,
                // is not read.
                w.setPrebuilt(false);
                w.setTimesCompleted(cursor.getInt(11));
                w.setDownloads(cursor.getInt(13));
                w.setPublicID(cursor.getInt(14));
                WList.add(w);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return WList;
    }


    /**
     * Uses Java object serialization, so Workout and everything it references must be
     * Serializable. Otherwise writeObject throws NotSerializableException, an IOException that
     * makes the method log the error and return null.
     */
    public static byte[] serializeObject(Workout w) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(w);
            out.close();

            // Get the bytes of the serialized object
            byte[] buf = bos.toByteArray();

            return buf;
        } catch (IOException ioe) {
            Log.e("serializeObject", "error", ioe);

            return null;
        }
    }

    // Reads a serialized Workout back from the given bytes.
    public static Object deserializeObject(byte[] b) {
        // Returns null after logging if the bytes are unreadable or the class is missing. Bytes
        // holding an object other than a Workout throw ClassCastException, which is not caught
        // here.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            Workout w = (Workout) in.readObject();
            in.close();

            return w;
        } catch (ClassNotFoundException cnfe) {
            Log.e("deserializeObject", "class not found error", cnfe);

            return null;
        } catch (IOException ioe) {
            Log.e("deserializeObject", "io error", ioe);

            return null;
        }
    }



}
