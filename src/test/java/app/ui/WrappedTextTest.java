/*
 * Builds WrappedText objects from the bytes WrappedTextExample.write produces, then checks caption
 * formatting, font choice, width, line breaks and painting. Internal results such as text, font,
 * lineCount and lineBreaks are read by reflection. breaks sizes the width in whole characters of
 * the small monospace font, so break positions follow from character counts.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WrappedText read from the bytes that the example writes, in MicroEmulator.
 */
public class WrappedTextTest {
	// Monospace, small, with the wrap flag.
	static final int WRAP = 0x48;
	
	@BeforeClass
	public static void start() {
		// Starts the example headless before any test, so lcdui classes such as Font and Image can
		// be used.
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "app.ui.WrappedTextExample"});
	}
	
	static WrappedText read(String caption, int style) throws Exception {
		byte[] b = WrappedTextExample.write(caption, style);
		// The one argument fills {0}, so "Hello {0}" reads back as "Hello you".
		WrappedText text = new WrappedText(new Object[] {"you"});
		text.read(App.createStream(b, 0, b.length));
		return text;
	}
	
	static Object field(WrappedText text, String name) throws Exception {
		Field field = WrappedText.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(text);
	}
	
	// Lays the text out to a wrap width of the given number of characters and returns its breaks.
	static int[] breaks(String caption, int style, int chars) throws Exception {
		WrappedText text = read(caption, style);
		// Padding, margins and the icon column take 24 pixels.
		text.layout(500, 500, 24 + chars * Font.getFont(Font.FACE_MONOSPACE, 0, Font.SIZE_SMALL).charWidth('a'));
		text.positionText();
		// lineCount - 1 entries are copied, one per break between lines.
		int[] breaks = new int[((Integer) field(text, "lineCount")).intValue() - 1];
		System.arraycopy(field(text, "lineBreaks"), 0, breaks, 0, breaks.length);
		return breaks;
	}
	
	@Test
	public void readFormatsCaptionAndStyle() throws Exception {
		WrappedText text = read("Hello {0}", 0x64);
		assertEquals("Hello you", field(text, "text"));
		Font font = (Font) field(text, "font");
		assertEquals(Font.FACE_MONOSPACE, font.getFace());
		assertEquals(Font.STYLE_BOLD, font.getStyle());
		assertEquals(Font.SIZE_LARGE, font.getSize());
		assertEquals(0xFFFFFF, text.textColor);
		text.layout(500, 500, 0);
		assertEquals(24 + font.stringWidth("Hello you"), text.width);
	}
	
	@Test
	public void wrapping() throws Exception {
		// "aaa bbb ccc" needs 11 characters, so at 9 the break falls at the space at index 7; with
		// the wrap flag cleared only the newline at 15 breaks, and six newlines give six breaks.
		assertArrayEquals(new int[] {7}, breaks("aaa bbb ccc ddd", WRAP, 9));
		assertArrayEquals(new int[] {3}, breaks("aaa\nbbb", WRAP, 9));
		assertArrayEquals(new int[] {15}, breaks("aaa bbb ccc ddd\neee", WRAP & ~0x08, 5));
		assertArrayEquals(new int[] {1, 3, 5, 7, 9, 11}, breaks("a\nb\nc\nd\ne\nf\ng", WRAP, 9));
	}
	
	@Test
	public void paintDrawsTheLines() throws Exception {
		WrappedText text = read("aaa\nbbb", WRAP);
		text.layout(100, 100, 100);
		text.positionText();
		Image image = Image.createImage(100, 100);
		text.paint(image.getGraphics());
		// Pixels other than the background in the band of the second line.
		int lineHeight = Font.getFont(Font.FACE_MONOSPACE, 0, Font.SIZE_SMALL).getHeight();
		int[] rgb = new int[80 * lineHeight];
		// getRGB returns ARGB, so the mask below drops alpha before comparing with backColor; the
		// band starts at x 10 and lies one line below textY.
		image.getRGB(rgb, 0, 80, 10, text.textY + lineHeight, 80, lineHeight);
		int count = 0;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xFFFFFF) != text.backColor) {
				count++;
			}
		}
		assertTrue(count > 0);
	}
}
