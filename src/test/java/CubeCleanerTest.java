/*
 * Creates webapps, logs, work and temp in a temporary folder, each holding a nested file, plus a
 * conf folder with a file. It runs CubeCleaner in a separate JVM with that folder as working
 * directory and expects exit code 0, the four folders gone and conf kept.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CubeCleanerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void deletesTheFourFoldersUnderTheWorkingFolderOnly() throws Exception {
		String[] names = {"webapps", "logs", "work", "temp"};
		for (String name : names) {
			File nested = new File(dir.getRoot(), name + "/a/b");
			assertTrue(nested.mkdirs());
			// Nested, non-empty trees check that deletion is recursive.
			new FileWriter(new File(nested, "c.txt")).append("x").close();
		}
		File other = dir.newFolder("conf");
		new FileWriter(new File(other, "server.xml")).append("x").close();

		// The child JVM's class path is the folder or jar that CubeCleaner was loaded from.
		String classes = new File(CubeCleaner.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// A separate process is needed because the working directory can only be set for a new
		// process. inheritIO shows the child's output in the test log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "CubeCleaner")
				.directory(dir.getRoot()).inheritIO().start();
		assertEquals(0, p.waitFor());
		for (String name : names) {
			assertFalse(name, new File(dir.getRoot(), name).exists());
		}
		assertTrue(new File(other, "server.xml").exists());
	}
}
