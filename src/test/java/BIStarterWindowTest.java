/*
 * Tests the Swing parts on a real display: the exit question of BIStarter.exit, the activation
 * dialog turning keys down, and TextOutputStream writing to both of its targets. All tests share
 * one JVM and the lazily created DesignerEnvManager, whose file is fixed from user.home when it is
 * first built. That is why user.home is redirected once, before any test runs. Blocking modal
 * calls run on extra threads while the test thread polls for the windows. find and click then
 * locate and press buttons by label on the event thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.design.DesignerEnvManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 窗口部分, 在 Xvfb 下运行
 */
public class BIStarterWindowTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static File settings;

	@BeforeClass
	public static void home() throws Exception {
		// This must happen before the first DesignerEnvManager.getEnvManager call. Otherwise the
		// settings file would point into the real home folder.
		System.setProperty("user.home", dir.newFolder("home").getPath());
		settings = new File(System.getProperty("user.home"), ".designer_env.xml");
	}

	@Test
	public void exitSavesSettingsThenAnswerSetsTheCloseOperation() throws Exception {
		JFrame frame = new JFrame();
		// Confirming the question must switch the frame to exit on close; cancelling must leave it
		// doing nothing.
		assertEquals(JFrame.EXIT_ON_CLOSE, answerExit(frame, "确定"));
		assertEquals(JFrame.DO_NOTHING_ON_CLOSE, answerExit(frame, "取消"));
	}

	@Test
	public void activationDialogStaysOpenForEmptyAndRefusedKeys() throws Exception {
		// setVisible blocks on a modal dialog, so it runs on its own thread while this thread
		// waits and clicks.
		final CollectUserInformationDialog4BI dialog = new CollectUserInformationDialog4BI(new JFrame());
		new Thread() {
			public void run() {
				dialog.setVisible(true);
			}
		}.start();
		waitShowing(dialog);
		// Tries an empty key and a key that localVerify refuses. Each must leave the dialog open
		// with no key stored.
		for (String key : new String[] {"", "ABCD-EFGH-1234"}) {
			find(dialog, JTextField.class, null).setText(key);
			click(dialog, "激活");
			assertTrue(dialog.isShowing());
			assertNull(DesignerEnvManager.getEnvManager().getActivationKey());
		}
		// The dialog is disposed instead of closed, because closing would run System.exit and end
		// the test JVM.
		dialog.dispose();
	}

	@Test
	public void textOutputStreamWritesToTheStreamAndThePaneInItsColour() throws Exception {
		ByteArrayOutputStream wrapped = new ByteArrayOutputStream();
		JTextPane pane = new JTextPane();
		// println reaches the pane through write(byte[], int, int) and its queued append.
		new TextOutputStream(new PrintStream(wrapped), pane, Color.RED).println("server started");
		// An empty task run with invokeAndWait returns only after the appends queued before it
		// have run, so the pane is complete for the checks below.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals("server started" + System.getProperty("line.separator"), wrapped.toString());
		assertEquals(wrapped.toString(), pane.getText());
		// The first character's attributes carry the colour the stream was built with.
		assertEquals(Color.RED, StyleConstants.getForeground(pane.getStyledDocument().getCharacterElement(0).getAttributes()));
	}

	/**
	 * Deletes the settings file first, so the exists check below proves that exit saved it before
	 * asking. exit runs on its own thread because it blocks on the question dialog. Any showing
	 * JDialog is polled for, every 50 ms for at most 200 rounds, about 10 seconds.
	 */
	private static int answerExit(final JFrame frame, String answer) throws Exception {
		settings.delete();
		Thread exit = new Thread() {
			public void run() {
				BIStarter.exit(frame);
			}
		};
		exit.start();
		Window question = null;
		for (int i = 0; i < 200 && question == null; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					question = w;
				}
			}
			Thread.sleep(50);
		}
		// Checked before answering, so the settings are saved before the answer is known.
		assertTrue(settings.exists());
		click(question, answer);
		exit.join(10000);
		// The close operation set by exit is the result compared by the caller.
		return frame.getDefaultCloseOperation();
	}

	private static void waitShowing(Window w) throws InterruptedException {
		// Waits at most 200 rounds of 50 ms, about 10 seconds.
		for (int i = 0; i < 200 && !w.isShowing(); i++) {
			Thread.sleep(50);
		}
	}

	private static void click(Container c, String text) throws Exception {
		final AbstractButton button = find(c, AbstractButton.class, text);
		// invokeAndWait runs the click on the event thread and returns only after its listeners
		// have finished.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Searches depth-first and returns the first component of the given type. When text is given,
	 * it also needs a matching label; when text is null, type alone decides. Returns null if
	 * nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// The cast to AbstractButton happens only when text is non-null, so a label may be
			// given only when the type is a button.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
