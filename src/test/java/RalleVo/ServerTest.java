/*
 * Exercises login and upload against a live database: class setup adds a radio amateur row and a
 * matching database account that may insert into incoming.incoming, and teardown removes both.
 * Each test starts with userid -2 and no saved login file. It then either drives MenuBar's
 * settings and warning dialogs through Gui or calls Client.Client directly and counts the rows it
 * stored. Tests that expect a dialog build MenuBar on a background thread and click from the test
 * thread.
 */
package RalleVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the MariaDB server with the schema loaded and the tests' account ground_test (see README). */
public class ServerTest {

	static final File PASS = new File("Pass_D3X.dat");
	/**
	 * The clock's last eight digits give each run a new user name.
	 */
	static final String NAME = "ham" + System.currentTimeMillis() % 100000000, PASSWORD = "s3cret";
	static Connection admin;
	static StatusPanel status;
	static int id;

	/** Adds a radio amateur as the README does. */
	@BeforeClass
	public static void addRadioAmateur() throws Exception {
		admin = DriverManager.getConnection("jdbc:mysql://localhost/", "ground_test", "ground_test");
		// The server hashes the password as MD5 of its MD5; the generated id is kept for the
		// userid checks and for deleting this amateur's rows.
		PreparedStatement st = admin.prepareStatement("INSERT INTO user_data.radio_amateurs (username, password) VALUES (?, MD5(MD5(?)))",
				Statement.RETURN_GENERATED_KEYS);
		st.setString(1, NAME);
		st.setString(2, PASSWORD);
		st.executeUpdate();
		ResultSet keys = st.getGeneratedKeys();
		keys.next();
		id = keys.getInt(1);
		admin.createStatement().execute("CREATE USER '" + NAME + "'@'localhost' IDENTIFIED BY '" + PASSWORD + "'");
		admin.createStatement().execute("GRANT INSERT ON incoming.incoming TO '" + NAME + "'@'localhost'");
		Main.satellite = new SelectSatellite();
		status = new StatusPanel();
	}

	@AfterClass
	public static void removeRadioAmateur() throws Exception {
		admin.createStatement().execute("DROP USER '" + NAME + "'@'localhost'");
		// " = ?" completes each entry, for example "DELETE FROM incoming.incoming WHERE
		// radio_amateur = ?".
		for (String table : new String[] {"user_data.radio_amateurs WHERE id", "incoming.incoming WHERE radio_amateur"}) {
			PreparedStatement st = admin.prepareStatement("DELETE FROM " + table + " = ?");
			st.setInt(1, id);
			st.executeUpdate();
		}
		PASS.delete();
	}

	@Before
	public void notLoggedIn() {
		// The tests expect MenuBar to replace -2 with 0 after an unlogged start, or with the
		// amateur's id after a login; with the file gone, no saved login is found.
		MenuBar.userid = -2;
		PASS.delete();
	}

	static void savePass(String password) throws Exception {
		PrintWriter out = new PrintWriter(PASS);
		out.println(NAME + "," + password);
		out.close();
	}

	static Thread menuBarInBackground() {
		// MenuBar's constructor waits while its dialogs are open, so it runs here while the test
		// thread finds and clicks them.
		Thread t = new Thread(MenuBar::new);
		t.start();
		return t;
	}

	static void type(JDialog settings, final String password) throws Exception {
		final List<JTextField> fields = Gui.all(settings.getContentPane(), JTextField.class);
		// The text is set on the event thread and the call waits for it, so the next click sees
		// both fields; the first field takes the name, the second the password.
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText(NAME);
			fields.get(1).setText(password);
		});
	}

	@Test(timeout = 30000)
	public void savedLoginLogsInWithNoDialog() throws Exception {
		savePass(PASSWORD);
		new MenuBar();
		assertEquals(id, MenuBar.getUserid());
	}

	@Test(timeout = 30000)
	public void anEmptySavedLoginWarnsAndAsksForOne() throws Exception {
		PASS.createNewFile();
		Thread start = menuBarInBackground();
		// An empty saved login gives a Warning and then the settings dialog; cancelling leaves
		// userid 0.
		Gui.click(Gui.dialog("Warning"), "OK");
		Gui.click(Gui.dialog("Settings for DUDe"), "cancel");
		start.join();
		assertEquals(0, MenuBar.getUserid());
	}

	@Test(timeout = 30000)
	public void settingsDialogWarnsOnAWrongPairAndSavesTheRightOne() throws Exception {
		Thread start = menuBarInBackground();
		JDialog settings = Gui.dialog("Settings for DUDe");
		type(settings, "wrong");
		Gui.click(settings, "save");
		Gui.click(Gui.dialog("Warning"), "OK");
		// The pause lets the save finish before the checks that the dialog is still open and that
		// no login was written.
		Thread.sleep(200);
		assertTrue(settings.isShowing());
		assertFalse(PASS.exists());

		type(settings, PASSWORD);
		Gui.click(settings, "save");
		start.join();
		assertEquals(id, MenuBar.getUserid());
		assertEquals(List.of(NAME + "," + PASSWORD), Files.readAllLines(PASS.toPath()));
	}

	@Test(timeout = 30000)
	public void unreachableServerWarnsAndGoesOnUnlogged() throws Exception {
		savePass(PASSWORD);
		// Nothing is expected to listen on port 1, so the login fails with a warning; finally
		// restores the name because later tests share Main.satellite.
		Main.satellite.server_one = "localhost:1";
		try {
			Thread start = menuBarInBackground();
			Gui.click(Gui.dialog("Warning"), "OK");
			start.join();
		} finally {
			Main.satellite.server_one = "localhost";
		}
		assertEquals(0, MenuBar.getUserid());
	}

	static int rowsSent() throws Exception {
		PreparedStatement st = admin.prepareStatement("SELECT COUNT(*) FROM incoming.incoming WHERE radio_amateur = ? AND sat = ? AND version = ? AND frame_time = ?");
		st.setInt(1, id);
		st.setString(2, "Delfi n3Xt");
		st.setString(3, "3.0");
		// The upload test's Date is 1000000000 ms, which is 1000000 s.
		st.setInt(4, 1000000);
		ResultSet rs = st.executeQuery();
		rs.next();
		return rs.getInt(1);
	}

	@Test(timeout = 30000)
	public void clientUploadsAFrameWhenLoggedInAndNotTooSoon() throws Exception {
		MenuBar.user = NAME;
		MenuBar.password = PASSWORD;
		MenuBar.userid = id;
		// A flag, 100 × "0110", then a flag: 416 bits.
		String frame = "01111110" + "0110".repeat(100) + "01111110";
		assertTrue(Client.Client(frame, "CQ", new Date(1000000000L)));
		assertEquals(1, rowsSent());
		assertEquals("1", Gui.valueOf(status, "Sent:").getText());

		assertFalse(Client.Client(frame, "CQ", new Date(1000000000L))); // within Settings.frameinterval
		assertEquals(1, rowsSent());

		Thread.sleep(Settings.frameinterval);
		// With userid 0, Client still returns true, but the row count and Sent stay at 1.
		MenuBar.userid = 0;
		assertTrue(Client.Client(frame, "CQ", new Date(1000000000L))); // unlogged: nothing is sent
		assertEquals(1, rowsSent());
		assertEquals("1", Gui.valueOf(status, "Sent:").getText());

		// an account that may read but not insert: the insert fails and leaves none of its connections open
		MenuBar.userid = id;
		admin.createStatement().execute("GRANT SELECT ON incoming.incoming TO '" + NAME + "'@'localhost'");
		admin.createStatement().execute("REVOKE INSERT ON incoming.incoming FROM '" + NAME + "'@'localhost'");
		assertFalse(Client.Client(frame, "CQ", new Date(1000000000L)));
		PreparedStatement st = DriverManager.getConnection("jdbc:mysql://localhost/", NAME, PASSWORD)
				.prepareStatement("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ?");
		st.setString(1, NAME);
		int open = 0;
		// Polls every 50 ms, for up to about 5 s, until only this query's own connection is left.
		for (int i = 0; i < 100 && open != 1; i++) { // the server ends a closed connection's thread soon after
			Thread.sleep(50);
			ResultSet rs = st.executeQuery();
			rs.next();
			open = rs.getInt(1);
		}
		assertEquals(1, open); // the one that asks
	}
}
