package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.ui.App;
import app.ui.Localizer;

/**
 * The game as MicroEmulator starts it; the tests go on from each other's screen, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VikingVexCanvasTest {
	static VikingVexCanvas canvas;
	
	@BeforeClass
	public static void start() {
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.VikingVex"});
		canvas = (VikingVexCanvas) App.getCurrent(null);
	}
	
	// U, D, L, R and F press the arrow keys and FIRE.
	static void keys(String keys) {
		for(int i = 0; i < keys.length(); i++) {
			int action = new int[] {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE}["UDLRF".indexOf(keys.charAt(i))];
			canvas.keyPressed(canvas.getKeyCode(action));
		}
	}
	
	@Test
	public void test1Flow() throws InterruptedException {
		assertEquals(VikingVexCanvas.SPLASH, canvas.state);
		for(int i = 0; i < 100 && canvas.state == VikingVexCanvas.SPLASH; i++) {
			Thread.sleep(100);
		}
		assertEquals(VikingVexCanvas.MUSIC, canvas.state);
		assertEquals(1, canvas.splashType);
		keys("DF");
		assertEquals(VikingVexCanvas.MENU, canvas.state);
		assertEquals(false, canvas.music);
		keys("F");
		assertEquals(VikingVexCanvas.PLAY, canvas.state);
		keys("DUR");
		assertEquals(2, canvas.gems);
		assertEquals(3, canvas.map[6][2]);
		keys("DD");
		assertEquals(0, canvas.gems);
		assertEquals(4, canvas.map[6][2]);
		keys("DDD");
		assertEquals(VikingVexCanvas.COMPLETE, canvas.state);
		assertEquals(8, canvas.moves);
		assertEquals(8, canvas.record);
	}
	
	@Test
	public void test2Record() {
		keys("DF" + "RDDDDD");
		assertEquals(6, canvas.record);
		keys("DF" + "DURDDDDD");
		assertEquals(8, canvas.moves);
		assertEquals(6, canvas.record);
	}
	
	@Test
	public void test3Rules() {
		// From the complete screen of level 1 to level 2.
		keys("F");
		assertEquals(2, canvas.level);
		keys("R");
		assertEquals(1, canvas.moves);
		// Into another gem, then into the wall: nothing moves.
		keys("R");
		keys("DRU");
		assertEquals(3, canvas.moves);
		assertEquals(3, canvas.playerX);
		assertEquals(2, canvas.playerY);
		assertEquals(6, canvas.map[1][3]);
		assertEquals(7, canvas.map[1][4]);
		// A gem pushed beside a gem of another colour stays.
		keys("LDR");
		assertEquals(4, canvas.gems);
		assertEquals(6, canvas.map[3][4]);
		assertEquals(7, canvas.map[3][5]);
		assertEquals(3, canvas.map[5][4]);
	}
	
	@Test
	public void test4Pause() {
		((VikingVex) App.midlet).pauseApp();
		assertEquals(VikingVexCanvas.PAUSE, canvas.state);
		((VikingVex) App.midlet).startApp();
		assertEquals(VikingVexCanvas.PAUSE, canvas.state);
		assertEquals(canvas, App.getCurrent(null));
		// A pop with nothing pushed leaves the next screen shown at once.
		App.reset();
		App.popScreen();
		App.setCurrent(null, canvas);
		assertEquals(canvas, App.getCurrent(null));
		int moves = canvas.moves;
		keys("F");
		assertEquals(VikingVexCanvas.PLAY, canvas.state);
		assertEquals(moves, canvas.moves);
		keys("FDF");
		assertEquals(VikingVexCanvas.PLAY, canvas.state);
		assertEquals(0, canvas.moves);
		assertEquals(4, canvas.gems);
		keys("FUF");
		assertEquals(VikingVexCanvas.MENU, canvas.state);
	}
	
	@Test
	public void test5WellDone() {
		// Level 2 in the menu; RIGHT goes on to level 3.
		keys("DRUF");
		assertEquals(3, canvas.level);
		keys("DRDDRRUUDDLD");
		assertEquals(VikingVexCanvas.COMPLETE, canvas.state);
		keys("F");
		assertEquals(VikingVexCanvas.WELL_DONE, canvas.state);
		keys("F");
		assertEquals(VikingVexCanvas.MENU, canvas.state);
	}
	
	@Test
	public void test6ExitSaves() {
		keys("UF");
		Localizer.load();
		assertEquals(6, Localizer.get("best1"));
		assertEquals(12, Localizer.get("best3"));
	}
}
