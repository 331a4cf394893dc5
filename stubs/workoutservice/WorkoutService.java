/*
 * Stand-in for the StayHealthy web service: the nine PHP endpoints under <base>/Webservice/ that
 * StayHealthyWebService posts its forms to, served on 127.0.0.1 and kept in an SQLite database.
 * Answers are the plain text or JSON each task of StayHealthyWebService reads.
 */
package workoutservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.SQLiteDataSource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class WorkoutService {

	static final String[] SCHEMA = {
			"CREATE TABLE accounts (userID INTEGER PRIMARY KEY AUTOINCREMENT, emailAddress TEXT UNIQUE, password TEXT,"
					+ " hasFacebook TEXT, hasGooglePlus TEXT, googlePlusUserID TEXT, fbUserID TEXT)",
			"CREATE TABLE profiles (userID INTEGER PRIMARY KEY, Name TEXT, Height TEXT, Weight INTEGER, Birthday TEXT,"
					+ " Gender TEXT, Bio TEXT, Sport TEXT, Focus TEXT)",
			"CREATE TABLE workouts (ID INTEGER PRIMARY KEY AUTOINCREMENT, workoutname TEXT, summary TEXT, targetMuscles TEXT,"
					+ " Sports TEXT, exerciseIDs TEXT, exerciseTypes TEXT, workoutType TEXT, gender TEXT, difficulty TEXT, equipment TEXT,"
					+ " downloads INTEGER DEFAULT 0, CreatorName TEXT, likes INTEGER DEFAULT 0, dislikes INTEGER DEFAULT 0, creatorID INTEGER)",
			"CREATE TABLE ratings (userID INTEGER, workoutID INTEGER, liked INTEGER, PRIMARY KEY (userID, workoutID))"};

	// name, summary, targetMuscles, Sports, exerciseIDs, exerciseTypes, workoutType, gender,
	// difficulty, equipment, downloads, likes, dislikes
	static final Object[][] SEED = {
			{"Full Body Starter", "A gentle first round for the whole body, no equipment needed.", "Quadricep,Pectoralis Major,Abdominals", "All",
					"1,12,9,1,14", "warmup,strength,strength,strength,stretching", "General", "Both", "Easy", "null", 12, 5, 1},
			{"Runner's Legs", "Strong legs and loose calves for longer runs.", "Quadricep,Calf,Hamstring", "Running,Soccer",
					"11,16,18,12,14", "strength,strength,strength,stretching,stretching", "Endurance", "Both", "Intermediate", "Barbell", 30, 9, 2},
			{"Court Power", "Jump and push power for the court.", "Gluteus,Deltoid,Quadricep", "Basketball,Volleyball",
					"18,25,13,17", "warmup,strength,strength,strength", "Strength", "Male", "Hard", "Kettlebell,Dumbbells,Mat", 7, 3, 0},
			{"Desk Break Stretch", "Ten calm minutes for neck, shoulders and back.", "Trapezius,Deltoid,Erector Spinae,Hip flexor", "All",
					"8,7,17,11", "stretching,stretching,stretching,stretching", "Flexibility", "Both", "Easy", "Mat", 21, 11, 1},
			{"Pull Day Grind", "Pull-ups and curls for a strong back and arms.", "Latissimus Dorsi,Bicep", "Swimming,Tennis",
					"19,4,3,16", "strength,strength,strength,stretching", "Strength", "Female", "Very Hard", "Pull-up Bar,Dumbbells,Exercise Ball", 4, 1, 3}};

	private final HttpServer server;
	private final Connection db;

	private WorkoutService(HttpServer server, Connection db) {
		this.server = server;
		this.db = db;
	}

	/** Starts the service on 127.0.0.1 (port 0 picks a free port), keeping its data in memory. */
	public static WorkoutService start(int port) {
		try {
			SQLiteDataSource source = new SQLiteDataSource();
			source.setUrl("jdbc:sqlite::memory:");
			Connection db = source.getConnection();
			try (Statement s = db.createStatement()) {
				for (String sql : SCHEMA)
					s.execute(sql);
			}
			WorkoutService ws = new WorkoutService(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), db);
			ws.seed();
			ws.server.createContext("/Webservice/", ws::handle);
			ws.server.start();
			return ws;
		} catch (IOException | SQLException e) {
			throw new IllegalStateException("workout service did not start", e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Webservice/";
	}

	public void stop() {
		server.stop(0);
		try {
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void seed() throws SQLException {
		long coach = insert("INSERT INTO accounts (emailAddress, password, hasFacebook, hasGooglePlus, googlePlusUserID, fbUserID)"
				+ " VALUES (?,?,?,?,?,?)", "coach@workoutservice.example", "coach123", "false", "false", "", "");
		update("INSERT INTO profiles VALUES (?,?,?,?,?,?,?,?,?)", coach, "Coach Riley", "5'10", 165, "01/01/1990", "Female", "Shares workouts.",
				"Running", "Strength");
		for (Object[] w : SEED)
			update("INSERT INTO workouts (workoutname, summary, targetMuscles, Sports, exerciseIDs, exerciseTypes, workoutType, gender,"
					+ " difficulty, equipment, downloads, likes, dislikes, CreatorName, creatorID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					w[0], w[1], w[2], w[3], w[4], w[5], w[6], w[7], w[8], w[9], w[10], w[11], w[12], "Coach Riley", coach);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String endpoint = ex.getRequestURI().getPath().substring("/Webservice/".length());
		String answer;
		try {
			Map<String, String> f = form(ex);
			answer = answer(endpoint, f);
		} catch (Exception e) {
			e.printStackTrace();
			answer = endpoint.equals("UpdateAccount.php") ? "error" : endpoint.equals("UploadWorkout.php") ? "null" : "false";
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String endpoint, Map<String, String> f) throws SQLException, JSONException {
		switch (endpoint) {
		case "SignIn.php": {
			String id = first("SELECT userID FROM accounts WHERE emailAddress = ? AND password = ? AND password <> ''",
					f.get("emailAddress"), f.get("password"));
			return id == null ? "false" : id;
		}
		case "UpdateAccount.php": {
			String fb = value(f, "fbUserID"), gp = value(f, "googlePlusUserID"), email = value(f, "emailAddress"), pw = value(f, "password");
			String id = first("SELECT userID FROM accounts WHERE userID = ? OR (? <> '' AND fbUserID = ?) OR (? <> '' AND googlePlusUserID = ?)",
					value(f, "userID"), fb, fb, gp, gp);
			if (id != null) {
				update("UPDATE accounts SET emailAddress = COALESCE(NULLIF(?, ''), emailAddress), password = COALESCE(NULLIF(?, ''), password),"
						+ " hasFacebook = ?, hasGooglePlus = ?, fbUserID = COALESCE(NULLIF(?, ''), fbUserID),"
						+ " googlePlusUserID = COALESCE(NULLIF(?, ''), googlePlusUserID) WHERE userID = ?",
						email, pw, value(f, "hasFacebook"), value(f, "hasGooglePlus"), fb, gp, id);
				return "updated," + id;
			}
			boolean emailAccount = !"true".equals(f.get("hasFacebook")) && !"true".equals(f.get("hasGooglePlus"));
			if (emailAccount && (email.isEmpty() || pw.isEmpty()))
				return "error";
			if (emailAccount && first("SELECT userID FROM accounts WHERE emailAddress = ?", email) != null)
				return "duplicate";
			return "success," + insert("INSERT INTO accounts (emailAddress, password, hasFacebook, hasGooglePlus, googlePlusUserID, fbUserID)"
					+ " VALUES (NULLIF(?, ''), ?, ?, ?, ?, ?)", email, pw, value(f, "hasFacebook"), value(f, "hasGooglePlus"), gp, fb);
		}
		case "getProfile.php": {
			JSONArray rows = rows("SELECT Name, Height, Weight, Birthday, Gender, Bio, Sport, Focus FROM profiles WHERE userID = ?", f.get("userID"));
			return rows.length() == 0 ? "false" : rows.get(0).toString();
		}
		case "UpdateProfile.php":
			if (first("SELECT userID FROM accounts WHERE userID = ?", f.get("userID")) == null)
				return "false";
			update("INSERT OR REPLACE INTO profiles VALUES (?,?,?,?,?,?,?,?,?)", f.get("userID"), value(f, "name"), value(f, "height"),
					Integer.parseInt(value(f, "weight")), value(f, "birthday"), value(f, "gender"), value(f, "bio"), value(f, "sport"), value(f, "focus"));
			return "true";
		case "RetrieveWorkoutsAndroidOpenQuery.php":
			// The app's own SELECT runs as given.
			return rows(f.get("query")).toString();
		case "UploadWorkout.php": {
			String user = f.get("userID");
			String creator = first("SELECT COALESCE(NULLIF(p.Name, ''), a.emailAddress, '') FROM accounts a LEFT JOIN profiles p ON p.userID = a.userID"
					+ " WHERE a.userID = ?", user);
			if (creator == null)
				return "null";
			if (first("SELECT ID FROM workouts WHERE creatorID = ? AND (ID = ? OR (workoutname = ? AND exerciseIDs = ? AND exerciseTypes = ?))",
					user, f.get("publicID"), f.get("name"), f.get("exerciseIDs"), f.get("exercisetypes")) != null)
				return "-2";
			return "" + insert("INSERT INTO workouts (workoutname, summary, targetMuscles, Sports, exerciseIDs, exerciseTypes, workoutType, gender,"
					+ " difficulty, equipment, likes, dislikes, CreatorName, creatorID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					value(f, "name"), value(f, "summary"), value(f, "targetmuscles"), value(f, "sports"), value(f, "exerciseIDs"),
					value(f, "exercisetypes"), value(f, "workouttype"), value(f, "gender"), value(f, "difficulty"), value(f, "equipment"),
					Integer.parseInt(value(f, "likes")), Integer.parseInt(value(f, "dislikes")), creator, user);
		}
		case "UpdateLikeDislike.php": {
			int liked = Boolean.parseBoolean(f.get("LikeorDislike")) ? 1 : 0;
			String before = first("SELECT liked FROM ratings WHERE userID = ? AND workoutID = ?", f.get("UserID"), f.get("WorkoutID"));
			// a first rating adds one to its count, a change of mind also takes one from the other
			int likes = before == null ? liked : before.equals("" + liked) ? 0 : 2 * liked - 1;
			int dislikes = before == null ? 1 - liked : before.equals("" + liked) ? 0 : 1 - 2 * liked;
			if (update("UPDATE workouts SET likes = likes + ?, dislikes = dislikes + ? WHERE ID = ?", likes, dislikes, f.get("WorkoutID")) == 0)
				return "false";
			update("INSERT OR REPLACE INTO ratings VALUES (?,?,?)", f.get("UserID"), f.get("WorkoutID"), liked);
			return "true";
		}
		case "getWorkoutLikeStatus.php": {
			String liked = first("SELECT liked FROM ratings WHERE userID = ? AND workoutID = ?", f.get("userID"), f.get("workoutID"));
			return liked == null ? "0" : liked.equals("1") ? "1" : "2";
		}
		case "downloadWorkout.php":
			return update("UPDATE workouts SET downloads = downloads + 1 WHERE ID = ?", f.get("workoutID")) > 0 ? "true" : "false";
		default:
			return null;
		}
	}

	/** The url-encoded form fields, in the ISO-8859-1 the app's form entities use; a field sent without '=' has the value "". */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Charset cs = StandardCharsets.ISO_8859_1;
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> f = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs));
		}
		return f;
	}

	private static String value(Map<String, String> f, String name) {
		return f.getOrDefault(name, "");
	}

	private PreparedStatement prepare(String sql, Object... args) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		return ps;
	}

	private int update(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args)) {
			return ps.executeUpdate();
		}
	}

	private long insert(String sql, Object... args) throws SQLException {
		update(sql, args);
		return Long.parseLong(first("SELECT last_insert_rowid()"));
	}

	private String first(String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Each row as a JSON object keyed by column name. */
	private JSONArray rows(String sql, Object... args) throws SQLException, JSONException {
		JSONArray rows = new JSONArray();
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Object v = rs.getObject(i);
					row.put(md.getColumnLabel(i), v == null ? JSONObject.NULL : v);
				}
				rows.put(row);
			}
		}
		return rows;
	}
}
