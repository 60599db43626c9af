package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Widget is the base of the controls: a rectangle with margins,
 * padding, a border, colours and a text alignment.
<b>
The binary layout:
</b>
<ul>
<li>short minimum height (can be resolved)
<li>byte margin top, left, bottom, right
<li>byte padding
<li>byte border width
<li>int background colour
<li>int text colour
<li>int focus background colour
<li>int focus text colour
<li>byte horizontal alignment: 0 = left, 1 = center, 2 = right
<li>byte vertical alignment: 0 = top, 1 = middle, 2 = bottom
</ul>
 */
public class Widget {
	public int x;
	public int y;
	public int width;
	public int height;
	public int minHeight;
	/** top, left, bottom, right */
	public int[] margins = new int[4];
	public int padding;
	public int borderWidth;
	
	public int backColor;
	public int textColor;
	public int normalBack;
	public int focusBack;
	public int focusTextColor;
	public int activeBack;
	public int activeBorder;
	
	public int hAlign;
	public int vAlign;
	
	public String caption;
	public Object[] args;
	
	public int textX;
	public int textY;
	public int textAnchor;
	public boolean focused;
	
	public Widget(Object[] args) {
		this.args = args;
	}
	
	/**
	 * Reads data for this widget from stream.
	 * @param in
	 * @throws IOException
	 */
	public void read(DataInputStream in) throws IOException {
		minHeight = in.readShort();
		for (int i = 0; i < margins.length; i++) {
			margins[i] = in.readByte();
		}
		padding = in.readByte();
		borderWidth = in.readByte();
		backColor = in.readInt();
		textColor = in.readInt();
		focusBack = in.readInt();
		focusTextColor = in.readInt();
		hAlign = in.readByte();
		vAlign = in.readByte();
		
		normalBack = backColor;
		activeBack = normalBack;
		activeBorder = borderWidth;
	}
	
	/**
	 * @return value, or for a negative value that percentage of size, e.g. -100 gives size
	 */
	public static int resolve(int value, int size) {
		if (value < 0) {
			return -value * size / 100;
		}
		return value;
	}
	
	public void paintBackground(Graphics g) {
		g.setColor(focused ? focusBack : backColor);
		g.fillRect(x, y, width, height);
	}
	
	public void paintBorder(Graphics g) {
		g.setColor(focused ? focusTextColor : textColor);
		for (int i = 0; i < borderWidth; i++) {
			g.drawRect(x + i, y + i, width - 1 - i * 2, height - 1 - i * 2);
		}
	}
}
