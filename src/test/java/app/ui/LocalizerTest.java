/*
 * Checks Localizer in MicroEmulator running the WrappedText example with an in-memory record
 * store; name order matters because test2 shuts down before App.instance.start runs in test3.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The engine as the WrappedText example sets it up in MicroEmulator; the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalizerTest {
	@BeforeClass
	public static void start() {
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "app.ui.WrappedTextExample"});
	}
	
	@Test
	public void test1Format() {
		Localizer localizer = (Localizer) App.engine;
		// StringBuffer.append turns the Integer 5 into "5".
		assertEquals("Level 3 of 5", localizer.format("Level {0} of {1}", new Object[] {"3", new Integer(5)}, null));
		assertEquals("Moves", localizer.format("Moves", new Object[0], null));
	}
	
	@Test
	public void test2ShutdownBeforeStartSavesNothing() {
		Localizer.put("best1", 7);
		App.shutdown();
		// load replaces the in-memory table, so best1 reads 7 only if save wrote it to the store.
		Localizer.load();
		assertEquals(0, Localizer.get("best1"));
	}
	
	@Test
	public void test3SavedAtShutdown() {
		App.instance.start();
		Localizer.put("best1", 7);
		App.shutdown();
		Localizer.load();
		assertEquals(7, Localizer.get("best1"));
	}
}
