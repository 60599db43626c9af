package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * An example of WrappedText: a widget read from its binary layout, above a label made by the
 * caption constructor.
 */
public class WrappedTextExample extends MIDlet {
	/**
	 * @return the bytes of a WrappedText in its binary layout: white text on blue, a border, an
	 * icon column 16 pixels wide with the extra string "*"
	 */
	public static byte[] write(String caption, int style) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// [class Widget]: minimum height, margins, padding, border, colours, alignments
		out.writeShort(0);
		out.write(new byte[] {2, 2, 2, 2, 2, 1});
		out.writeInt(0x000080);
		out.writeInt(0xFFFFFF);
		out.writeInt(0x0000FF);
		out.writeInt(0xFFFF00);
		out.write(new byte[] {0, 0});
		out.writeUTF(caption);
		out.writeByte(style);
		out.writeShort(16);
		out.writeByte(1);
		out.writeUTF("*");
		return bytes.toByteArray();
	}
	
	public void startApp() {
		App.midlet = this;
		App.initEngine();
		final WrappedText text = new WrappedText(new Object[] {"WrappedText"});
		final WrappedText label = new WrappedText("A label");
		try {
			// Wrap flag on, small plain system font.
			byte[] b = write("{0} wraps its caption at the last space that fits the width.\nA newline always breaks.", 0x08);
			text.read(App.createStream(b, 0, b.length));
		}
		catch (IOException e) {
			App.showError(e.getMessage(), e);
		}
		Display.getDisplay(this).setCurrent(new Canvas() {
			protected void paint(Graphics g) {
				int w = getWidth();
				int h = getHeight();
				g.setColor(0);
				g.fillRect(0, 0, w, h);
				text.layout(h, w, w);
				text.positionText();
				text.paint(g);
				// The label fills the rest of the screen, its caption in the middle.
				label.y = text.height;
				label.layout(h - text.height, w, w);
				label.positionText();
				label.paint(g);
			}
		});
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) {
	}
}
