/*
 * Loads two images once and draws one of them by type, with 0 for the logo and 1 for the splash,
 * both centred horizontally.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen {
	private Image splashImage;
	private Image logoImage;
	
	public SplashScreen() {
	}
	
	/**
	 * The type argument is unused, and a failed load is swallowed, leaving the images null.
	 */
	public void loadImages(int type) {
		try {
			logoImage = Image.createImage("/sdwdevelopments.png");
			splashImage = Image.createImage("/splash.png");
		}
		catch(IOException ioe) {
		}
	}
	
	public void paintSplash(Graphics g, int w, int h, int splashType) {
		switch(splashType) {
		case 0: {
			// Centres on a 128-pixel-wide area, e.g. w 176 gives x 24.
			g.drawImage(logoImage, (w - 128) / 2, (h - 37) / 2, Graphics.TOP | Graphics.LEFT);
		} break;
		case 1: {
			// On screens shorter than 152 the image is pinned to the top instead of getting a
			// negative y.
			if(h < 152) {
				g.drawImage(splashImage, (w - 128) / 2, 0, Graphics.TOP | Graphics.LEFT);
			}
			else {
				g.drawImage(splashImage, (w - 128) / 2, (h - 152) / 2, Graphics.TOP | Graphics.LEFT);
			}
		} break;
		}
	}
}
