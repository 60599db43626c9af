/*
 * Draws strings from one image sheet of fixed-size glyph cells laid out columns per row, with
 * chars giving the order of the cells. Each character is looked up by linear search, clipped to
 * its own cell and drawn by shifting the whole sheet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontDraw {
	public int charWidth, charHeight;
	public int columns;
	public int padding;
	public int charCount;
	public char[] chars;
	
	public FontDraw(int charWidth, int charHeight, int columns, int padding, String chars) {
		this.charWidth = charWidth;
		this.charHeight = charHeight;
		this.columns = columns;
		this.padding = padding;
		charCount = chars.length();
		this.chars = new char[charCount];
		
		for(int i = 0; i < charCount; i++) {
			this.chars[i] = chars.charAt(i);
		}
	}
	
	public void drawText(Graphics g, Image img, int startX, int y, String text) {
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			
			// skip whitespace
			if(c == ' ') {
				continue;
			}
			
			// There is no break, so if a character is listed twice the last match wins.
			int index = -1;
			for(int j = 0; j < charCount; j++) {
				if(c == chars[j]) {
					index = j;
				}
			}
			
			// skip unknown characters
			if(index == -1) {
				continue;
			}
			
			
			int col = index % columns;
			int row = index / columns;
			
			// Spaces and unknown characters still use up a cell width, because x comes from i; the
			// clip is left set afterward.
			g.setClip(startX + i * charWidth, y, charWidth, charHeight);
			// Shifts the sheet so cell (col, row) lands in the clip; e.g. index 13 with 10 columns is
			// column 3, row 1.
			g.drawImage(img, startX + i * charWidth - col * charWidth, y - row * charHeight, Graphics.TOP | Graphics.LEFT);
		}
	}
}
