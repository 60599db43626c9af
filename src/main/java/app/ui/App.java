/*
 * Keeps the running MIDlet and tracks which screen is shown, with small helpers for streams, URLs,
 * errors and base64. setCurrent shows a screen directly while depth is zero and otherwise pushes
 * it, and popScreen later takes screens back off that stack, showing an Alert over the screen
 * beneath it. start runs the init steps once, guarded by started. shutdown saves once, only after
 * start, guarded by exiting. Static blocks detect the platform and build the base64 tables in text
 * order, so the decode table is filled after the alphabet.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.VikingVex;

public class App {
	public static MIDlet midlet;
	public static int signature = 0x360E;
	
	public static Engine engine;
	/**
	 * Screens queued by setCurrent while depth is above zero; popScreen takes them back last-in,
	 * first-out.
	 */
	private static Stack screenStack = new Stack();
	private static Displayable current;
	/**
	 * setCurrent shows a screen directly only at zero, and popScreen lowers it but never below
	 * zero.
	 */
	private static int depth;
	
	public static App instance = new App();
	public static boolean started = false;
	public static boolean exiting = false;
	
	/**
	 * Set by the first setCurrent, so getCurrent can return null when nothing has been shown yet.
	 */
	private static boolean hasScreen;
	/**
	 * Scratch space for skipFully, which caps each read at its 32 bytes.
	 */
	private static byte[] buffer = new byte[32];
	
	private static boolean sonyEricsson;
	
	public static void initEngine() {
		Localizer.init();
	}
	
	public static void initSound() {
		Localizer.load();
	}
	
	/**
	 * The guard lets save run at most once and never before start, because destroyApp and exit
	 * both reach this method.
	 */
	public static synchronized void shutdown() {
		if (!started || exiting) {
			return;
		}
		exiting = true;
		
		Localizer.save();
	}
	
	public static Displayable getCurrent(Display display) {
		// Returns null until setCurrent has been called at least once.
		return hasScreen ? current : null;
	}
	
	/**
	 * The display argument is not used; the screen goes to the MIDlet's own Display.
	 */
	public static void setCurrent(Display display, Displayable screen) {
		hasScreen = true;
		if (depth == 0) {
			current = screen;
			Display.getDisplay(App.midlet).setCurrent(current);
		}
		else {
			screenStack.push(screen);
		}
	}
	
	/**
	 * hasScreen stays set, so after this getCurrent returns the null current.
	 */
	public static void reset() {
		depth = 0;
		current = null;
		screenStack.removeAllElements();
	}
	
	public static void popScreen() {
		Display display = Display.getDisplay(App.midlet);
		
		current = null;
		
		while (!screenStack.empty()) {
			current = (Displayable) screenStack.pop();
			// An Alert on top is shown over the screen below it, which the display returns to once
			// the alert is dismissed.
			if (current instanceof Alert) {
				Alert alert = (Alert) current;
				current = (Displayable) screenStack.pop();
				display.setCurrent(alert, current);
				break;
			}
			
			display.setCurrent(current);
			break;
		}
		
		if (depth > 0) {
			depth--;
		}
	}
	
	/**
	 * On the one platform matched below, full screen is not tried. Elsewhere any Throwable falls
	 * back to normal mode and returns false.
	 */
	public static boolean enableFullScreen(Canvas canvas) {
		String p = System.getProperty("microedition.platform");
		if (p != null && p.indexOf("Nokia6600") != -1) {
			return false;
		}
		try {
			canvas.setFullScreenMode(true);
			return true;
		}
		catch (Throwable t) {
		}
		return false;
	}
	
	public static boolean launchUrl(String url) {
		try {
			// The MIDlet quits when platformRequest says it must exit first, and always on the
			// platform flagged at class load; it returns false only if the request throws.
			if (App.midlet.platformRequest(url) || sonyEricsson) {
				App.midlet.notifyDestroyed();
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public static void showError(String msg, Throwable t) {
		// The throwable is ignored, and the alert stays until the user dismisses it.
		Alert alert = new Alert("error", msg, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(App.midlet).setCurrent(alert);
	}
	
	public static DataInputStream createStream(byte[] b, int offset, int length) {
		return new DataInputStream(new ByteArrayInputStream(b, offset, length));
	}
	
	// unfortunately data input doesn't have skipFully
	public static final void skipFully(DataInput in, int skip) throws IOException {
		// The skip is read in chunks of at most 32 bytes, e.g. 70 reads 32, 32 and then 6;
		// readFully fails if the stream ends first.
		while (skip > 0) {
			int read = Math.min(skip, buffer.length);
			in.readFully(buffer, 0, read);
			skip -= read;
		}
	}
	
	public void start() {
		if (!started) {
			started = true;
			initEngine();
			initSound();
		}
	}
	
	public void showGame() {
		((VikingVex) midlet).toggleScreen();
	}
	
	static {
		// Evaluated once at class load, before launchUrl can read the flag.
		String platform = System.getProperty("microedition.platform");
		if (platform != null && platform.startsWith("SonyEricsson")) {
			sonyEricsson = true;
		}
	}
	
	/**
	 * Indices 0 to 63 hold A to Z, then a to z, then 0 to 9, then '+' and '/'.
	 */
	public static final char[] base64Alphabet = new char[64];
	static {
		int idx = 0;
		
		for (char c = 'A'; c <= 'Z'; c++) {
			base64Alphabet[idx++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			base64Alphabet[idx++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			base64Alphabet[idx++] = c;
		}
		
		base64Alphabet[idx++] = '+';
		base64Alphabet[idx++] = '/';
	}
	
	public static final byte[] base64Decode = new byte[128];
	static {
		// Each of the 128 ASCII codes maps to its alphabet index, or -1 if not in the alphabet;
		// e.g. 'a' maps to 26, so lookups must stay below 128.
		for (int i = 0; i < base64Decode.length; i++) {
			base64Decode[i] = -1;
		}
		for (int i = 0; i < base64Alphabet.length; i++) {
			base64Decode[base64Alphabet[i]] = (byte) i;
		}
	}
}
