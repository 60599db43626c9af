/*
 * MIDlet entry point that registers itself with App and hands it the start-up. toggleScreen drops
 * the canvas on its first call, creates a new one lazily, then reshows the last screen or the
 * canvas and resumes the canvas if it is on screen. pauseApp and destroyApp pause the canvas, and
 * App.shutdown saves the state.
 */
package unnamed;

import app.ui.App;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class VikingVex extends MIDlet {
	private VikingVexCanvas gameCanvas;
	private boolean canvasReleased;
	
	public void releaseCanvas() {
		gameCanvas = null;
	}
	
	public void toggleScreen() {
		// canvasReleased makes the first call always build a fresh canvas.
		if (!canvasReleased) {
			canvasReleased = true;
			releaseCanvas();
		}
		
		if (gameCanvas == null) {
			gameCanvas = new VikingVexCanvas(this, Display.getDisplay(this));
		}
		
		Displayable current = App.getCurrent(Display.getDisplay(this));

		// A null current means nothing has been shown yet.
		if (current == null) {
			App.setCurrent(Display.getDisplay(this), gameCanvas);
			gameCanvas.resume();
		}
		else {
			App.setCurrent(Display.getDisplay(this), current);
			if (current == gameCanvas) {
				gameCanvas.resume();
			}
		}
	}
	
	public void pauseApp() {
		if(gameCanvas != null) {
			gameCanvas.pause();
		}
	}
	
	public void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			gameCanvas.pause();
		}
		
		App.shutdown();
	}
	
	public void exit() {
		destroyApp(false);
		// This second shutdown does nothing, since destroyApp already set exiting.
		App.shutdown();
	}
	
	public void startApp() {
		App.instance.start();
		App.instance.showGame();
	}
	
	public VikingVex() {
		// Set before startApp runs, so the App helpers can reach the MIDlet.
		App.midlet = this;
	}
}
