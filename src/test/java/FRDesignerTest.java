/*
 * Captures System.out while FRDesigner.main runs with two arguments, then checks that the output
 * holds them joined by ", ", the form Arrays.toString gives.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FRDesignerTest {

	@Test
	public void passesBothArgumentsToTheDesigner() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			FRDesigner.main(new String[] {"-open", "a.cpt"});
		} finally {
			// Restored in finally so later tests print to the real stream even if main throws.
			System.setOut(old);
		}
		assertTrue(out.toString(), out.toString().contains("-open, a.cpt"));
	}
}
