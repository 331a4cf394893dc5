/*
 * Wraps the app's calls to a remote workout web service. Each public method builds an AsyncTask
 * that posts form fields to a PHP endpoint under `base` on a background thread, then acts on the
 * reply in onPostExecute on the UI thread: it fills a list or grid, saves to the local user
 * database and shared preferences, shows toasts, or swaps fragments. The constructor chosen sets
 * `type`, which setAdapter later uses to pick the adapter and view for search results. Sign-in and
 * account updates chain into getProfile, which may call updateProfile, so a login ends with the
 * profile stored locally and the sliding menu rebuilt. Some methods return tasks the caller must
 * execute; others start their task at once.
 */
package com.TellaDor.stayhealthy.DatabaseHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.TellaDor.stayhealthy.FindExercise;
import com.TellaDor.stayhealthy.ListAdapters.EnergizeWorkoutGridViewAdapter;
import com.TellaDor.stayhealthy.ListAdapters.EnergizeWorkoutsListAdapter;
import com.TellaDor.stayhealthy.ListAdapters.WorkoutsListAdapter;
import com.TellaDor.stayhealthy.LoginMain;
import com.TellaDor.stayhealthy.Profile;
import com.TellaDor.stayhealthy.R;
import com.TellaDor.stayhealthy.SlidingMenuFragment;
import com.TellaDor.stayhealthy.WorkoutPreview;
import com.jess.ui.TwoWayGridView;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StayHealthyWebService {

    /**
     * Shared by every task for adapters, dialogs, toasts and databases; several callbacks cast it
     * to FragmentActivity or Activity, so it has to be one when those callbacks run.
     */
    Context c;
    GridView gv;
    ListView lv;
    SharedPreferences prefs;
    /**
     * Root URL for every endpoint, read once from the "webservice" preference with DEFAULT_BASE as
     * the fallback; endpoint file names are appended with no separator, so the value must end in a
     * slash.
     */
    String base;
    static final String DEFAULT_BASE = "https://www.workoutservice.example/Webservice/";
    TwoWayGridView TWgv;

    /**
     * View kinds stored in `type` by the constructors and read only by setAdapter; the
     * context-only constructor stores -1, which matches none of them, so setAdapter then binds
     * nothing.
     */
    final int GRIDVIEW = 0, LISTVIEW = 1, LISTVIEWALT = 2, TWGRIDVIEW = 3;
    final int ERROR = -3, DUPLICATE = -1, UPDATED = -2;

    int type;

    /**
     * Search results will go to this GridView through EnergizeWorkoutGridViewAdapter; unlike the
     * other view kinds, no click listener is attached.
     */
    public StayHealthyWebService(Context _c, GridView _gv) {
        c = _c;
        type = GRIDVIEW;

        gv = _gv;
        lv = null;

        prefs = c.getSharedPreferences("com.TellaDor.stayhealthy", c.MODE_PRIVATE);
        base = prefs.getString("webservice", DEFAULT_BASE);
    }

    /**
     * publicAdapter true selects LISTVIEWALT (EnergizeWorkoutsListAdapter plus a click listener
     * that opens a preview); false selects LISTVIEW (WorkoutsListAdapter with no listener).
     */
    public StayHealthyWebService(Context _c, ListView _lv, boolean publicAdapter) {
        c = _c;

        if (publicAdapter) {
            type = LISTVIEWALT;
        } else {
            type = LISTVIEW;
        }

        lv = _lv;
        gv = null;

        prefs = c.getSharedPreferences("com.TellaDor.stayhealthy", c.MODE_PRIVATE);
        base = prefs.getString("webservice", DEFAULT_BASE);
    }

    /**
     * Results will be bound to this two-way grid, and each cell click opens the workout's preview.
     */
    public StayHealthyWebService(Context _c, TwoWayGridView _TWgv) {
        c = _c;
        type = TWGRIDVIEW;

        TWgv = _TWgv;
        lv = null;

        prefs = c.getSharedPreferences("com.TellaDor.stayhealthy", c.MODE_PRIVATE);
        base = prefs.getString("webservice", DEFAULT_BASE);
    }

    /**
     * For calls that show no result list, such as account, profile, upload and rating tasks; any
     * search results passed to setAdapter are ignored.
     */
    public StayHealthyWebService(Context _c) {
        c = _c;
        type = -1;

        gv = null;
        lv = null;

        prefs = c.getSharedPreferences("com.TellaDor.stayhealthy", c.MODE_PRIVATE);
        base = prefs.getString("webservice", DEFAULT_BASE);
    }

    /**
     * The task is returned unstarted, so the caller must call execute(); with no grid given here,
     * the results go to the view chosen by the constructor.
     */
    public AsyncTask<Void, Void, ArrayList<Workout>> getWorkoutsFromQuery(String Query, ProgressBar pb) {
        return new GetWorkoutAsync(Query, pb, null);
    }

    /**
     * A non-null grid here takes priority over the constructor's view: results are bound to it
     * directly, with the preview click listener attached.
     */
    public AsyncTask<Void, Void, ArrayList<Workout>> getWorkoutsFromQuery(String Query, ProgressBar pb, TwoWayGridView gv) {
        return new GetWorkoutAsync(Query, pb, gv);
    }

    /**
     * This and the next three methods start their tasks immediately and return nothing, so callers
     * see the outcome only through the tasks' side effects.
     */
    public void UpdateAccount(UserProfile p, boolean showDialog) {
        new UpdateAccountAsync(p, showDialog).execute();
    }

    public void updateProfile(UserProfile _p) {
        new UpdateProfileAsync(_p).execute();
    }

    public void uploadWorkout(Workout w, UserProfile p) {
        new UploadWorkoutAsync(w, p, c).execute();
    }

    public void getProfile(UserProfile p) {
        new getProfileAsync(p).execute();
    }

    /**
     * Returned unstarted; after the reply, onSignin or onSigninFail is run if it is non-null.
     * SignedIn and SignInFail below build runnables of this kind.
     */
    public AsyncTask<Void, Void, String> signIn(String email, String password, boolean showDialog, Runnable onSignin, Runnable onSigninFail) {
        return new signIn(email, password, showDialog, onSignin, onSigninFail);
    }

    public AsyncTask<Void, Void, Boolean> updateWorkoutRating(Workout w, boolean like, int UserID) {
        return new likeWorkoutTask(like, w, UserID);
    }

    public AsyncTask<Void, Void, Integer> getWorkoutRatingStatus(Workout w, int UserID, ProgressBar pb) {
        return new workoutLikeStatusTask(w, UserID, pb);
    }

    public AsyncTask<Void, Void, Boolean> downloadWorkout(Workout w, int UserID) {
        return new downloadWorkoutTask(w, UserID);
    }

    /**
     * Called from onPostExecute on the UI thread; the branch taken depends only on the `type`
     * fixed at construction.
     */
    private void setAdapter(final ArrayList<Workout> wList) {

        if (type == GRIDVIEW) {
            EnergizeWorkoutGridViewAdapter adapter = new EnergizeWorkoutGridViewAdapter(c, wList);
            gv.setAdapter(adapter);

        } else if (type == LISTVIEW) {
            WorkoutsListAdapter adapter = new WorkoutsListAdapter(c, wList);
            lv.setAdapter(adapter);

        } else if (type == LISTVIEWALT) {
            EnergizeWorkoutsListAdapter adapter = new EnergizeWorkoutsListAdapter(c, wList);
            lv.setAdapter(adapter);

            // The listener captures wList, so position indexes the same list the adapter shows. A
            // click serializes that workout into a Bundle with "fromenergize" set and shows
            // WorkoutPreview in R.id.main.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = new Bundle();
                    b.putSerializable("workout", wList.get(position));
                    b.putBoolean("fromenergize", true);

                    android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) c)
                            .getSupportFragmentManager();

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment f = new WorkoutPreview();
                    f.setArguments(b);

                    // Adding to the back stack lets the back button return from the preview to the
                    // results list.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.main, f).commit();
                }
            });

        } else if (type == TWGRIDVIEW) {
            EnergizeWorkoutGridViewAdapter adapter = new EnergizeWorkoutGridViewAdapter(c, wList);
            TWgv.setAdapter(adapter);

            twGVClickListener(wList, TWgv);
        }
    }

    /**
     * Shared by setAdapter and GetWorkoutAsync so two-way grids get the same preview navigation as
     * the public list.
     */
    private void twGVClickListener(final ArrayList<Workout> wList, TwoWayGridView TWgv) {
        TWgv.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putSerializable("workout", wList.get(position));
                b.putBoolean("fromenergize", true);

                android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) c)
                        .getSupportFragmentManager();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment f = new WorkoutPreview();
                f.setArguments(b);

                transaction.addToBackStack(null);
                transaction.replace(R.id.main, f).commit();
            }
        });
    }

    /**
     * Sends the free-text query, parses the JSON array reply into Workout objects, and looks up
     * each workout's exercises in the local DatabaseHandler. A null result means the request or
     * parsing failed; an empty list means nothing matched.
     */
    class GetWorkoutAsync extends AsyncTask<Void, Void, ArrayList<Workout>> {
        String Query;
        ProgressBar pb;
        /**
         * Shadows the outer GridView field of the same name, so inside this task `gv` always means
         * this optional TwoWayGridView.
         */
        TwoWayGridView gv;

        public GetWorkoutAsync(String _query, ProgressBar _pb, TwoWayGridView _gv) {
            Query = _query;
            pb = _pb;
            gv = _gv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
        }

        protected ArrayList<Workout> doInBackground(Void... params) {
            ArrayList<Workout> wList = new ArrayList<Workout>();
            try {
                HttpParams httpParameters = new BasicHttpParams();
                // 15-second connect and socket-read timeouts; every task in this class uses the
                // same values.
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "RetrieveWorkoutsAndroidOpenQuery.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "Retrieve Workouts  task - start");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("query", Query));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;

                // BasicResponseHandler returns the body as a string and throws for error statuses,
                // which lands in the catch-all below and yields null.
                response = httpclient.execute(httppost, responseHandler);
                JSONArray jArray = new JSONArray(response);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);

                    Workout w = new Workout();
                    // The local ID is set to -1, while the server's ID goes into publicID further
                    // down.
                    w.setID(-1);
                    w.setName(json.getString("workoutname"));
                    w.setSummary(json.getString("summary"));

                    // Comma-separated fields become lists; an empty field gives a one-element list
                    // holding "", because "".split(",") returns [""].
                    w.setTargetMuscleList(new ArrayList<String>(Arrays.asList(json.getString("targetMuscles").split(","))));
                    w.setSportList(new ArrayList<String>(Arrays.asList(json.getString("Sports").split(","))));

                    // These are parallel lists: element k of each names one exercise. For example,
                    // IDs "4, 9" with types "arm,leg" produce lookups in table "armexercises" for
                    // ID 4 and "legexercises" for ID 9.
                    String[] exerciseID = json.getString("exerciseIDs").split(",");
                    String[] exerciseType = json.getString("exerciseTypes").split(",");

                    // A fresh DatabaseHandler per workout; the finally block closes it even when a
                    // lookup throws.
                    DatabaseHandler DH = new DatabaseHandler(c);

                    try {
                        // An empty first ID means the workout has no exercises, so the loop is
                        // skipped and the workout is dropped further down.
                        if (!exerciseID[0].trim().isEmpty()) {
                            for (int k = 0; k < exerciseID.length; k++) {
                                String tableName = exerciseType[k].trim() + "exercises";
                                // Parsing to long means only a number is spliced into the SQL, and
                                // doubling any quote keeps the table name a single quoted
                                // identifier. A non-numeric ID throws, and the outer catch then
                                // nulls the whole result.
                                long exerciseRowID = Long.parseLong(exerciseID[k].trim());
                                String subQuery = "SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\" WHERE ID = " + exerciseRowID;
                                // Takes the first matching row. If no row matches, get(0) throws,
                                // which also ends the whole search with a null result.
                                w.addExercise(DH.getExercisesFromQuery(subQuery).get(0));
                            }
                        }
                    } finally {
                        DH.close();
                    }

                    w.setWorkoutType(json.getString("workoutType"));
                    w.setGender(json.getString("gender"));
                    w.setDifficulty(json.getString("difficulty"));
                    w.setEquipmentList(new ArrayList<String>(Arrays.asList(json.getString("equipment").split(","))));
                    w.setDownloads(json.getInt("downloads"));
                    w.setCreatorName(json.getString("CreatorName"));
                    w.setLikes(json.getInt("likes"));
                    w.setDislikes(json.getInt("dislikes"));
                    w.setPublicID(json.getInt("ID"));
                    w.setPublic(true);
                    w.setPrebuilt(false);

                    // Workouts with no exercise IDs are parsed but not kept, so the list holds
                    // only workouts that have exercises.
                    if (!exerciseID[0].trim().isEmpty()) {
                        wList.add(w);
                    }
                }
                return wList;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                wList = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                wList = null;
            } catch (Exception e) {
                e.printStackTrace();
                wList = null;
            }
            return wList;
        }

        /**
         * The progress bar is hidden on every outcome before the result is reported.
         */
        protected void onPostExecute(ArrayList<Workout> result) {
            super.onPostExecute(result);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
            if (result == null) {
                Toast.makeText(c, "Unable to Connect. Check Your Connection", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    if (result.size() > 0) {
                        // This `gv` is the task's own TwoWayGridView, passed through
                        // getWorkoutsFromQuery, not the constructor's view.
                        if (gv != null) {
                            EnergizeWorkoutGridViewAdapter adapter = new EnergizeWorkoutGridViewAdapter(c, result);
                            gv.setAdapter(adapter);

                            twGVClickListener(result, gv);
                        } else {
                            setAdapter(result);
                        }
                    } else {
                        Toast.makeText(c, "No Workouts Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(c, "Unable to Connect. Check Your Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts account credentials and social IDs, then reads a comma-separated reply whose first
     * field is the status and whose second is the user ID; on "success" or "updated" it saves
     * state and chains into getProfile.
     */
    class UpdateAccountAsync extends AsyncTask<Void, Void, String> {
        UserProfile p;
        ProgressDialog pd;
        boolean showDialog;

        public UpdateAccountAsync(UserProfile _p, boolean _showDialog) {
            p = _p;
            // The dialog is created even when showDialog is false, but it is shown and dismissed
            // only when showDialog is true.
            pd = new ProgressDialog(c);
            showDialog = _showDialog;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                pd.setTitle("Please Wait");
                pd.setMessage("Creating Account...");
                pd.show();
                // Making the dialog non-cancelable stops the user from dismissing it while the
                // request is still running.
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
            }
        }

        protected String doInBackground(Void... params) {
            String result = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "UpdateAccount.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "Update Account Task - start");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userID", p.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("emailAddress", p.getEmailAddress()));
                nameValuePairs.add(new BasicNameValuePair("password", p.getPassword() + ""));
                nameValuePairs.add(new BasicNameValuePair("hasFacebook", p.hasFacebook() + ""));
                nameValuePairs.add(new BasicNameValuePair("hasGooglePlus", p.hasGooglePlus() + ""));
                nameValuePairs.add(new BasicNameValuePair("googlePlusUserID", p.getGooglePlusUserID()));
                nameValuePairs.add(new BasicNameValuePair("fbUserID", p.getFbUserID()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                result = httpclient.execute(httppost, responseHandler);

                return result;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Appending "" makes a null result log as the text "null".
            Log.d("Create/Update Account Result", result + "");
            if (showDialog) {
                pd.dismiss();
                if (result == null) {
                    Toast.makeText(c, "Unable to Connect. Check Your Connection", Toast.LENGTH_SHORT).show();
                } else {
                    // A reply of "success,42" gives status "success" and user ID "42" in
                    // results[1].
                    String[] results = result.split(",");
                    if (results[0].equals("success")) {
                        Toast.makeText(c, "Account successfully created", Toast.LENGTH_SHORT).show();

                        android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) c)
                                .getSupportFragmentManager();

                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.main, new Profile());
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else if (results[0].equals("duplicate")) {
                        Toast.makeText(c, "We already have an account with that email address", Toast.LENGTH_SHORT).show();
                    } else if (results[0].equals("updated")) {
                        Toast.makeText(c, "Login Succesful", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(c, "There was an error creating your account. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // This second pass runs whether or not a dialog was shown, so silent calls still save
            // state. Any status other than "success" or "updated" returns early, without fetching
            // the profile or marking the user logged in.
            if (result != null) {
                String[] results = result.split(",");
                if (results[0].equals("success")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hasOnlineAccount", true);
                    p.setUserID(Integer.parseInt(results[1]));

                    // Email and password are written only when the password is non-empty;
                    // otherwise the stored keys keep their earlier values.
                    if (!p.getPassword().equals("")) {
                        editor.putString("email", p.getEmailAddress());
                        editor.putString("password", p.getPassword());
                    }

                    editor.commit();
                } else if (results[0].equals("updated")) {
                    p.setUserID(Integer.parseInt(results[1]));
                } else {
                    return;
                }

                // getProfile then downloads the profile, saves it locally, rebuilds the menu and
                // sets the global user.
                getProfile(p);
                GlobalVariables.isLoggedIn(true);
            }
        }
    }

    /**
     * Posts every profile field for the user ID; the outcome is only logged, and nothing in the UI
     * changes.
     */
    class UpdateProfileAsync extends AsyncTask<Void, Void, Boolean> {
        UserProfile p;

        public UpdateProfileAsync(UserProfile _p) {
            p = _p;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... params) {
            Boolean success;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "UpdateProfile.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "UpdateProfile Task - start");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userID", p.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("name", p.getName()));
                nameValuePairs.add(new BasicNameValuePair("height", p.getHeight()));
                nameValuePairs.add(new BasicNameValuePair("weight", p.getWeight() + ""));
                nameValuePairs.add(new BasicNameValuePair("birthday", p.getBirthday()));
                nameValuePairs.add(new BasicNameValuePair("gender", p.getGender()));
                nameValuePairs.add(new BasicNameValuePair("bio", p.getBio()));
                nameValuePairs.add(new BasicNameValuePair("sport", p.getSport()));
                nameValuePairs.add(new BasicNameValuePair("focus", p.getFocus()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;

                response = httpclient.execute(httppost, responseHandler);

                // parseBoolean is true only for "true" in any letter case; any other body gives
                // false, and a failed request gives null.
                success = Boolean.parseBoolean(response);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                success = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                success = null;
            } catch (Exception e) {
                e.printStackTrace();
                success = null;
            }
            return success;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result == null) {
                Log.d("UPDATE PROFILE", "Unable to Connect. Check Your Connection");
            } else {
                if (result == true) {
                    Log.d("UPDATE PROFILE", "Profile Updated");
                } else {
                    Log.d("UPDATE PROFILE", "Unable to Update Profile");
                }
            }
        }
    }

    /**
     * Has its own Context field that shadows the outer `c`. Its UDH is opened in the constructor
     * and closed at the end of onPostExecute on every branch.
     */
    class UploadWorkoutAsync extends AsyncTask<Void, Void, String> {
        Workout w;
        UserProfile p;
        Context c;
        UserDatabaseHandler UDH;
        ProgressDialog pd;

        public UploadWorkoutAsync(Workout _w, UserProfile _p, Context _c) {
            w = _w;
            p = _p;
            c = _c;
            // UDH is used in doInBackground to turn the workout's lists into strings, and in
            // onPostExecute to save the updated workout.
            UDH = new UserDatabaseHandler(_c);
            pd = new ProgressDialog(_c);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd.setTitle("Please Wait");
            pd.setMessage("Uploading Workout...");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
        }

        protected String doInBackground(Void... params) {
            String result;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "UploadWorkout.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "Upload Workout Task - start");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("userID", p.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("name", w.getName()));
                nameValuePairs.add(new BasicNameValuePair("summary", w.getSummary()));
                nameValuePairs.add(new BasicNameValuePair("targetmuscles", UDH.listToString(w.getTargetMuscleList())));
                nameValuePairs.add(new BasicNameValuePair("sports", UDH.listToString(w.getSportList())));
                // Both exercise fields come from the same exercise list, built by
                // ExerciselisttoString with selectors 0 and 1 and sent as exerciseIDs and
                // exercisetypes.
                nameValuePairs.add(new BasicNameValuePair("exerciseIDs", UDH.ExerciselisttoString(w.getExerciseList(), 0)));
                nameValuePairs.add(new BasicNameValuePair("exercisetypes", UDH.ExerciselisttoString(w.getExerciseList(), 1)));
                nameValuePairs.add(new BasicNameValuePair("workouttype", w.getWorkoutType()));
                nameValuePairs.add(new BasicNameValuePair("gender", w.getGender()));
                nameValuePairs.add(new BasicNameValuePair("difficulty", w.getDifficulty()));
                nameValuePairs.add(new BasicNameValuePair("equipment", UDH.listToString(w.getEquipmentList())));
                nameValuePairs.add(new BasicNameValuePair("publicID", w.getPublicID() + ""));
                nameValuePairs.add(new BasicNameValuePair("likes", w.getLikes() + ""));
                nameValuePairs.add(new BasicNameValuePair("dislikes", w.getDislikes() + ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;
                response = httpclient.execute(httppost, responseHandler);

                result = response;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        /**
         * Reply handling: a failed request or the text "null" shows "Unable to Upload"; "-2" is
         * reported as a duplicate; any other reply is parsed as the new public ID. For example,
         * "57" sets publicID 57, marks the workout public and updates its local row.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result == null) {
                Toast.makeText(c, "Unable to Upload", Toast.LENGTH_SHORT).show();
            } else if (result.equals("null")) {
                Toast.makeText(c, "Unable to Upload", Toast.LENGTH_SHORT).show();
            } else if (result.equals("-2")) {
                Toast.makeText(c, "This workout appears to be a duplicate. ", Toast.LENGTH_SHORT).show();
            } else {
                w.setPublicID(Integer.parseInt(result));
                w.setPublic(true);
                UDH.updateCustomWorkot(w);
                Toast.makeText(c, "Upload Complete", Toast.LENGTH_SHORT).show();
            }
            UDH.close();
        }
    }

    /**
     * Tells the server that this user downloaded the workout; a "true" reply raises the download
     * count on the in-memory Workout by one.
     */
    class downloadWorkoutTask extends AsyncTask<Void, Void, Boolean> {

        int UserID;
        Workout w;

        public downloadWorkoutTask(Workout _w, int _UserID) {
            UserID = _UserID;
            w = _w;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... params) {
            Boolean success;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "downloadWorkout.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "getWorkoutLikeStatus  task - start");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("userID", UserID + ""));
                nameValuePairs.add(new BasicNameValuePair("workoutID", w.getPublicID() + ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;
                response = httpclient.execute(httppost, responseHandler);
                Log.d("result", response);
                success = Boolean.parseBoolean(response);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                success = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                success = null;
            } catch (Exception e) {
                e.printStackTrace();
                success = null;
            }

            return success;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false reply and a failed request give the same message, and the download count is
            // left unchanged.
            if (result != null && result) {
                w.setDownloads(w.getDownloads() + 1);
                Toast.makeText(c, "Download Succesful", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(c, "Unable to complete request. Check Your Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the success callback for signIn: it shows FindExercise in R.id.main, adds to the back
     * stack only when asked, and sets the global logged-in flag.
     */
    public Runnable SignedIn(final boolean addtoBackStack) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) c)
                        .getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.main, new FindExercise());
                if (addtoBackStack) {
                    transaction.addToBackStack(null);
                }
                transaction.commit();

                GlobalVariables.isLoggedIn(true);
            }
        };
        return r;
    }

    /**
     * Builds the failure callback: it returns to LoginMain and adds nothing to the back stack.
     */
    public Runnable SignInFail() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) c)
                        .getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.main, new LoginMain()).commit();
            }
        };
        return r;
    }

    /**
     * Fetches the server profile for p's user ID. The reply "false" means the server has none, so
     * the local profile is pushed up with updateProfile; otherwise the JSON fields are copied into
     * p.
     */
    class getProfileAsync extends AsyncTask<Void, Void, String> {
        UserProfile p;

        public getProfileAsync(UserProfile _p) {
            p = _p;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            String result = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "getProfile.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "getProfile Task - start");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("userID", p.getUserID() + ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                result = httpclient.execute(httppost, responseHandler);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Log.d("GET PROFILE", "Unable to Connect. Check Your Connection");
            } else {
                if (result.equals("false")) {
                    Log.d("GET PROFILE", "User doesnt have a profile");
                    updateProfile(p);
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // getString and getInt throw on a missing key, so fields before that key
                        // are updated and later ones keep their old values.
                        p.setName(json.getString("Name"));
                        p.setHeight(json.getString("Height"));
                        p.setWeight(json.getInt("Weight"));
                        p.setBirthday(json.getString("Birthday"));
                        p.setGender(json.getString("Gender"));
                        p.setBio(json.getString("Bio"));
                        p.setSport(json.getString("Sport"));
                        p.setFocus(json.getString("Focus"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This runs on every outcome, including a failed request, so the local database and
            // the global user always receive the current p.
            UserDatabaseHandler UDH = new UserDatabaseHandler(c);
            UDH.updateProfile(p);
            UDH.close();

            android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) c)
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.menu_frame, new SlidingMenuFragment());
            // commit throws if the activity has already saved its state; catching that lets
            // setUser below still run.
            try {
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalVariables.setUser(p);
        }
    }

    /**
     * The ProgressDialog is built in a field initializer from the outer Context, before the
     * constructor body runs.
     */
    class signIn extends AsyncTask<Void, Void, String> {
        ProgressDialog pd = new ProgressDialog(c);
        boolean showDialog;
        String email, password;
        Runnable signIn, signInFail;

        public signIn(String _email, String _password, boolean _showDialog, Runnable _SignIn, Runnable _SignInFail) {
            showDialog = _showDialog;
            email = _email;
            password = _password;
            signIn = _SignIn;
            signInFail = _SignInFail;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                pd.setTitle("Please Wait");
                pd.setMessage("Signing In...");
                pd.show();
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
            }
        }

        /**
         * The reply body is either the user's numeric ID or "false".
         */
        protected String doInBackground(Void... params) {

            String result = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "SignIn.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "Create Account task - start");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("emailAddress", email));
                nameValuePairs.add(new BasicNameValuePair("password", password));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;
                response = httpclient.execute(httppost, responseHandler);
                result = response;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        protected void onPostExecute(String ID) {
            super.onPostExecute(ID);
            boolean result = false;
            // Any non-null reply other than "false" counts as success; for example, "42" signs in
            // user ID 42.
            if (ID != null && !ID.equals("false")) {
                result = true;
            }
            // The global logged-in flag is set from the result before any UI feedback, on both
            // success and failure.
            GlobalVariables.isLoggedIn(result);
            if (showDialog) {
                pd.dismiss();
                if (result) {
                    Toast.makeText(c, "Sign in successful", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(c, "Invalid email address or password", Toast.LENGTH_SHORT).show();
                }
            }
            if (result) {
                // On success the account flag and credentials are stored so later sessions can
                // sign in again.
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("hasOnlineAccount", true);
                editor.putString("email", email);
                editor.putString("password", password);
                editor.commit();

                UserDatabaseHandler UDH = new UserDatabaseHandler(c);
                UserProfile p = new UserProfile();
                // The locally stored profile replaces the empty one just created, and it takes its
                // user ID from the reply.
                p = UDH.getProfile();
                p.setUserID(Integer.parseInt(ID));
                UDH.close();
                // getProfile runs asynchronously, so the success callback below runs before the
                // server profile has arrived.
                getProfile(p);

                // onPostExecute is already on the UI thread, so runOnUiThread runs the callback
                // immediately rather than queueing it.
                if (signIn != null) {
                    ((Activity) c).runOnUiThread(signIn);

                }
            } else {
                if (signInFail != null) {
                    ((Activity) c).runOnUiThread(signInFail);
                }
            }
        }
    }

    /**
     * Records a like or dislike for the workout; only a "true" reply counts as success.
     */
    class likeWorkoutTask extends AsyncTask<Void, Void, Boolean> {

        boolean like;
        int UserID;
        Workout w;

        public likeWorkoutTask(boolean _like, Workout _w, int _UserID) {
            like = _like;
            UserID = _UserID;
            w = _w;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... params) {
            Boolean success;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "UpdateLikeDislike.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "Increment Column  task - start");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("UserID", UserID + ""));
                nameValuePairs.add(new BasicNameValuePair("WorkoutID", w.getPublicID() + ""));
                // The vote is sent as the text "true" for a like or "false" for a dislike.
                nameValuePairs.add(new BasicNameValuePair("LikeorDislike", String.valueOf(like)));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;
                response = httpclient.execute(httppost, responseHandler);
                success = Boolean.parseBoolean(response);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                success = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                success = null;
            } catch (Exception e) {
                e.printStackTrace();
                success = null;
            }

            return success;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // A "false" reply and a failed request show the same connection message.
            if (result == null || !result) {
                Toast.makeText(c, "Unable to complete request. Check Your Connection", Toast.LENGTH_SHORT).show();
            } else {
                if (result) {
                    if (like) {
                        Toast.makeText(c, "Liked Workout", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(c, "Disliked Workout", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Asks the server for this user's rating status on the workout and stores the integer reply on
     * the Workout. Unlike GetWorkoutAsync, the progress bar is used without a null check, so it
     * must be non-null.
     */
    class workoutLikeStatusTask extends AsyncTask<Void, Void, Integer> {

        int UserID;
        Workout w;
        ProgressBar pb;

        public workoutLikeStatusTask(Workout _w, int _UserID, ProgressBar _pb) {
            UserID = _UserID;
            w = _w;
            pb = _pb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        protected Integer doInBackground(Void... params) {
            Integer success;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                String url = base + "getWorkoutLikeStatus.php";
                HttpPost httppost = new HttpPost(url);
                Log.i(getClass().getSimpleName(), "getWorkoutLikeStatus  task - start");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("userID", UserID + ""));
                nameValuePairs.add(new BasicNameValuePair("workoutID", w.getPublicID() + ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;
                response = httpclient.execute(httppost, responseHandler);
                Log.d("result", response);
                // A reply that is not an integer throws here and becomes null, which onPostExecute
                // reports as a connection failure.
                success = Integer.parseInt(response);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                success = null;
            } catch (ConnectException e) {
                e.printStackTrace();
                success = null;
            } catch (Exception e) {
                e.printStackTrace();
                success = null;
            }

            return success;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The rating status is stored only when the reply parsed; otherwise the workout keeps
            // its previous status and a toast is shown.
            pb.setVisibility(View.GONE);
            if (result != null) {
                w.setRatingStatus(result);
            } else {
                Toast.makeText(c, "Unable to connect to StayHealthy servers. You will not be able to rate this workout", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
