package plm.portal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.vci.rmip.logon.client.LogonApplication;

import plm.server.Database;

/**
 * Test support: a fresh seeded database and host window, and driving Swing as a user does
 * (buttons pressed later on the event thread, modal dialogs found and answered from the test thread).
 */
public final class Gui {
	private static int databases;

	private Gui() {
	}

	/** A fresh in-memory database with the seed data, and the host's main window. */
	public static void start() {
		System.setProperty("portal.db.url", "jdbc:h2:mem:test" + (++databases) + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		Database.close();
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w != LogonApplication.frame) {
					w.dispose();
				}
			}
			if (LogonApplication.frame == null) {
				LogonApplication.frame = new JFrame("test");
			}
		});
	}

	/** Runs on the event thread and waits; a modal dialog it opens keeps it waiting, so use later() for those. */
	public static void onEdt(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeAndWait(r);
			}
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs on the event thread without waiting, e.g. a click that opens a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Presses the button with this text (or name) inside the container, later on the event thread. */
	public static void click(Container root, String text) {
		AbstractButton b = find(root, AbstractButton.class, text);
		later(b::doClick);
	}

	/** The first component of the type (and, when text is not null, with that text or name), or an error. */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		T found = search(root, type, c -> text == null || text.equals(c.getName()) || text.equals(textOf(c)));
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " '" + text + "' in " + root);
		}
		return found;
	}

	private static String textOf(Component c) {
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		}
		return c instanceof JLabel ? ((JLabel) c).getText() : null;
	}

	private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = search(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Chooses the file in the file chooser that the titled dialog shows. */
	public static void chooseFile(String title, java.io.File file) {
		javax.swing.JFileChooser chooser = find(dialog(title), javax.swing.JFileChooser.class, null);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Waits for a showing dialog whose title contains the text (null: any dialog but an option pane). */
	public static JDialog dialog(String title) {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && search(w, JOptionPane.class, p -> true) == null
						&& (title == null || String.valueOf(((JDialog) w).getTitle()).contains(title))) {
					return (JDialog) w;
				}
			}
			return null;
		}, "dialog " + title);
	}

	/** Waits for an option pane, answers it with the value (e.g. JOptionPane.OK_OPTION) and returns its message. */
	public static String answer(int option) {
		return answer(p -> p.setValue(option));
	}

	/** Waits for an input pane, types the text, presses OK and returns its message. */
	public static String input(String text) {
		return answer(p -> {
			p.setInputValue(text);
			p.setValue(JOptionPane.OK_OPTION);
		});
	}

	private static String answer(java.util.function.Consumer<JOptionPane> action) {
		JOptionPane pane = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane p = w.isShowing() ? search(w, JOptionPane.class, x -> true) : null;
				if (p != null) {
					return p;
				}
			}
			return null;
		}, "message box");
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> action.accept(pane));
		return message;
	}

	/** Polls on the event thread for up to ten seconds. */
	public static <T> T waitFor(java.util.function.Supplier<T> probe, String what) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Object[] res = new Object[1];
			onEdt(() -> res[0] = probe.get());
			if (res[0] != null) {
				@SuppressWarnings("unchecked")
				T t = (T) res[0];
				return t;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
