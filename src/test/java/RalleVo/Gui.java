package RalleVo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Test helper: finds the program's windows and components and clicks its buttons as a user would. */
class Gui {

	/** Waits up to 20 s for a showing dialog with this title. */
	static JDialog dialog(String title) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog \"" + title + "\"");
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** Clicks the button with this text from the event thread, without waiting for what it opens. */
	static void click(Container c, String text) {
		for (final AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button \"" + text + "\"");
	}

	/** The label that follows the one with this caption, as StatusPanel places its values. */
	static JLabel valueOf(Container c, String caption) {
		List<JLabel> labels = all(c, JLabel.class);
		for (int i = 0; i < labels.size() - 1; i++) {
			if (caption.equals(labels.get(i).getText())) {
				return labels.get(i + 1);
			}
		}
		throw new AssertionError("no label \"" + caption + "\"");
	}

	/** Starts the program as Main.main does and cancels the settings dialog when it asks for a login. */
	static void startUnlogged() throws Exception {
		new java.io.File("Pass_D3X.dat").delete();
		Thread main = new Thread(() -> {
			try {
				Main.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		main.start();
		click(dialog("Settings for DUDe"), "cancel");
		main.join(20000);
	}
}
