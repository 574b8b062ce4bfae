/*
 * Starts the program once for all tests, cancelling the login. It then checks the main window's
 * panels, a telemetry update, the About dialog and the Exit item. All tests share that one window,
 * so the Exit test catches System.exit with a security manager instead of letting it end the JVM.
 */
package RalleVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import org.junit.BeforeClass;
import org.junit.Test;

import hashmap.DataFormat;
import hashmap.DataFrame;
import hashmap.DataJLabel;
import hashmap.DataJPanel;

public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.startUnlogged();
	}

	@Test(timeout = 30000)
	public void windowHoldsItsPanelsAndTheTelemetryOfGuiFile() {
		assertTrue(Main.frame.isShowing());
		assertEquals(0, MenuBar.getUserid()); // cancel goes on unlogged
		List<Class<?>> kinds = new ArrayList<Class<?>>();
		List<String> panels = new ArrayList<String>();
		for (Component c : Main.frame.getContentPane().getComponents()) {
			kinds.add(c.getClass());
			if (c instanceof DataJPanel) {
				// Each telemetry panel gives "title:number of DataJLabels", for example "Power:4".
				panels.add(((TitledBorder) ((DataJPanel) c).getBorder()).getTitle() + ":" + Gui.all((DataJPanel) c, DataJLabel.class).size());
			}
		}
		assertTrue(kinds.containsAll(List.of(ComPanel.class, FreqPanel.class, StatusPanel.class, Terminal.class, Logo.class)));
		assertEquals(List.of("Power:4", "Thermal:2", "Frame:1"), panels);
		assertEquals("File", Main.frame.getJMenuBar().getMenu(0).getText());

		// bits 136-143 of the frame string hold FrameCounter, 144-151 BusVoltage (multiplier 0.1)
		String bits = "0".repeat(136) + "00101010" + "11001000" + "0".repeat(100);
		Main.frame.Update(new DataFrame(bits, new DataFormat("lib/hashmap_D3X_1.txt")));
		List<String> texts = new ArrayList<String>();
		for (DataJLabel l : Gui.all(Main.frame.getContentPane(), DataJLabel.class)) {
			texts.add(l.getText());
		}
		assertTrue(texts.toString(), texts.contains("Bus voltage:  20  V"));
		assertTrue(texts.toString(), texts.contains("Frame counter:  42  frames"));
		// A label whose field is not in this format shows N/A.
		assertTrue(texts.toString(), texts.contains("Battery voltage:  N/A "));
	}

	@Test(timeout = 30000)
	public void aboutOpensItsDialog() throws Exception {
		Gui.click(Main.frame.getJMenuBar().getMenu(0).getPopupMenu(), "About DUDe");
		JDialog about = Gui.dialog("About Delfi's DUDe");
		List<String> texts = new ArrayList<String>();
		for (JLabel l : Gui.all(about.getContentPane(), JLabel.class)) {
			texts.add(l.getText());
		}
		assertTrue(texts.contains("Version 3.0"));
		assertTrue(texts.contains("released October 11th, 2011"));
		// The first label holds the logo image, 250 pixels wide.
		assertEquals(250, Gui.all(about.getContentPane(), JLabel.class).get(0).getIcon().getIconWidth());
		about.dispose();
	}

	@Test(timeout = 30000)
	@SuppressWarnings("removal")
	public void exitEndsTheProgram() throws Exception {
		final List<Integer> exits = new ArrayList<Integer>();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only exit is caught; the thrown exception
			// stops it, and finally removes the manager.
			public void checkPermission(Permission perm) {}
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit caught by the test");
			}
		});
		try {
			Gui.click(Main.frame.getJMenuBar().getMenu(0).getPopupMenu(), "Exit");
			while (exits.isEmpty()) {
				Thread.sleep(20);
			}
		} finally {
			System.setSecurityManager(null);
		}
		// Exit asked to end the program exactly once, with status 0.
		assertEquals(List.of(0), exits);
	}
}
