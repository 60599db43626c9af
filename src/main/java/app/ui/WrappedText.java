package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * WrappedText is a multiline text area that control can have.
 * The control can have a background,
 * border and can draw a string attached to the text.
<b>
The binary layout:
</b>
<ul>
<li>[class Widget]
<li>UTF caption
<li>byte style
<li>short icon width (can be resolved)
<li>byte extra content type: 0 = none, 1 = string
<li>UTF extra string (only for type 1)
</ul>
 */
public class WrappedText extends Widget {
	/**
	 * Replaced by applyStyle when the widget is read from a stream; the caption constructor keeps
	 * the default font.
	 */
	private Font font;
	
	private String text;
	private int lineCount;
	private int[] lineBreaks;
	private int wrapWidth;
	
	private int iconWidth;
	private int extraKind;
	private Object extra;
	private int extraX;
	private int extraY;
	
	private boolean wrap;
	
	public WrappedText(Object[] args) {
		super(args);
	}
	
	/**
	 * Shortcut constructor to create a label with the given caption.
	 */
	public WrappedText(String caption) {
		super(new String[0]);
		
		// Resolved against the height in layout before wrapLines uses it as the minimum height.
		super.minHeight = -100;
		margins[0] = margins[1] = margins[2] = margins[3] = 0;
		backColor = 0x0;
		textColor = 0xFFFFFF;
		normalBack = backColor;
		padding = borderWidth = 0;
		focusBack = backColor;
		focusTextColor = textColor;
		activeBack = normalBack;
		activeBorder = borderWidth;
		vAlign = 1;
		hAlign = 1;
		
		this.caption = "";
		this.text = caption;
		
		this.font = Font.getDefaultFont();
		iconWidth = 0;
		extraKind = 0;
	}
	
	/**
	 * Reads data for this widget from stream.
	 * @param in
	 * @throws IOException
	 */
	public void read(DataInputStream in) throws IOException {
		super.read(in);
		// Fields are read in the order of the binary layout above, so this order must match the
		// data.
		setText(in.readUTF());
		applyStyle(in.readByte());
		
		iconWidth = in.readShort();
		
		extraKind = in.readByte();
		// The extra string is present only for type 1; for any other type nothing is read and
		// extra keeps its previous value.
		if (extraKind == 1) {
			extra = in.readUTF();
		}
	}
	
	/**
	 * Resolves the sizes of this control, computes its width
	 * and resets the cached height.
	 * @param givenWidth fixed width, or less than 1 to fit the text
	 */
	public void layout(int height, int width, int givenWidth) {
		super.minHeight = Widget.resolve(super.minHeight, height);
		iconWidth = Widget.resolve(iconWidth, width);
		// Clearing height makes the next wrapLines call rewrap with the new width instead of
		// returning the cached height.
		this.height = 0;
		
		if (givenWidth < 1) {
			// Fit-to-text width is one unwrapped line plus the icon, both horizontal margins and
			// padding on both sides, e.g. padding 2, margins 0, icon 10, text 50 gives 64.
			this.width = padding * 2 + margins[1] + iconWidth + font.stringWidth(text) + margins[3];
			if (this.width > width) {
				this.width = width;
			}
		}
		else {
			this.width = givenWidth;
		}
	}
	
	/**
	 * Computes the height of the control and positions
	 * the text and the extra content inside it, using the
	 * <code>x</code>, <code>y</code> and <code>width</code>
	 * fields of this control.
	 */
	public void positionText() {
		// Must run first: middle and bottom alignment below use the new height and lineCount.
		height = wrapLines();
		
		// The extra content is centred in the icon column left of the text.
		extraX = x + padding + iconWidth / 2;
		
		switch (hAlign) {
		case 0: // left
			textX = x + padding + iconWidth + margins[1];
			textAnchor = Graphics.TOP | Graphics.LEFT;
			break;
		case 1: // center
			textX = x + padding + iconWidth + margins[1]
			        + (width - padding * 2 - iconWidth - margins[1] - margins[3]) / 2;
			textAnchor = Graphics.TOP | Graphics.HCENTER;
			break;
		case 2: // right
			textX = x + width - padding - margins[3];
			textAnchor = Graphics.TOP | Graphics.RIGHT;
			break;
		}
		
		int lineHeight = font.getHeight();
		int textHeight = lineHeight * lineCount;
		
		switch (vAlign) {
		case 0: // top
			textY = y + padding + margins[0];
			break;
		case 1: // middle
			textY = y + padding + margins[0] 
			              + (height - padding * 2 - margins[0] - margins[2] - textHeight) / 2;
			break;
		case 2: // bottom
			textY = y + height - padding - margins[2] - textHeight;
			break;
		}
		
		// The extra content lines up with the top of the first text line.
		extraY = textY;
	}
	
	public int wrapLines() {
		// Cached until layout resets height to 0, so call layout after any width change.
		if (height > 0) {
			// no need to rewrap the text
			return height;
		}
		wrapWidth = width - padding * 2 - iconWidth - margins[1] - margins[3];
		
		// lastBreak -1 makes the first line start at index 0; lastSpace 0 means no candidate space
		// in the current line.
		int lastBreak = -1;
		int lastSpace = 0;
		int len = text.length();
		
		int lineCount = 1;
		int addedLines = 0;
		// Each entry is the index of the space or newline that ends a line; paint skips that
		// character.
		int[] lineBreaks = new int[5];
		for (int i = 0; i < len; i++) {
			switch (text.charAt(i)) {
			case ' ':
				// Without wrap, spaces never break a line; only newlines do.
				if (!wrap) {
					continue;
				}
				
				int subWidth = font.substringWidth(text, lastBreak + 1, i - lastBreak - 1);
				if (subWidth < wrapWidth) {
					lastSpace = i;
					continue;
				}
				else if (subWidth == wrapWidth || lastSpace == 0) {
					lineCount++;
					lineBreaks = addLineBreak(i, addedLines++, lineBreaks);
					lastBreak = i;
					lastSpace = 0;
				}
				else {
					lineCount++;
					lineBreaks = addLineBreak(lastSpace, addedLines++, lineBreaks);
					lastBreak = lastSpace;
					lastSpace = i;
				}
				break;
			case '\n':
				subWidth = 0;
				if (wrap) {
					subWidth = font.substringWidth(text, lastBreak + 1, i - lastBreak - 1);
				}
				// An overflowing line before a newline is first broken at its last space.
				if (subWidth > wrapWidth) {
					if (lastSpace != 0) {
						lineCount++;
						lineBreaks = addLineBreak(lastSpace, addedLines++, lineBreaks);
					}
				}
				lastSpace = 0;
				lastBreak = i;
				lineCount++;
				lineBreaks = addLineBreak(lastBreak, addedLines++, lineBreaks);
				break;
			}
		}
		
		// Trailing text after the last break gets at most one extra break, at its last space.
		if (lastSpace > lastBreak) {
			int subWidth = font.substringWidth(text, lastBreak + 1, len - lastBreak - 1);
			if ( subWidth > wrapWidth) {
				lineCount++;
				lineBreaks = addLineBreak(lastSpace, addedLines++, lineBreaks);
			}
		}
		
		this.lineCount = lineCount;
		this.lineBreaks = lineBreaks;
		
		// Includes padding and vertical margins, and is never less than minHeight.
		return Math.max(font.getHeight() * lineCount + (padding * 2 + margins[0] + margins[2]),
				super.minHeight);
	}
	
	/**
	 * Paints the background, the border, the extra content
	 * and the wrapped text lines of this widget.
	 * @param g graphics to paint on. Must not be null.
	 */
	public void paint(Graphics g) {
		paintBackground(g);
		paintBorder(g);
		
		g.setColor(focused ? focusTextColor : textColor);
		
		g.setFont(font);
		
		if (iconWidth > 0) {
			paintExtra(g);
		}
		
		if (lineCount == 1) {
			g.drawString(text, textX, textY, textAnchor);
		}
		else {
			int lastBreak = -1;
			
			int fontHeight = font.getHeight();
			
			for (int i = 0; i < lineCount - 1; i++) {
				g.drawSubstring(text, lastBreak + 1, lineBreaks[i] - lastBreak - 1,
						textX, textY + i * fontHeight, textAnchor);
				lastBreak = lineBreaks[i];
			}
			
			// Text ending in a break character leaves an empty last line, which is not drawn.
			if (lastBreak + 1 == text.length()) {
				return;
			}
			
			g.drawSubstring(text, lastBreak + 1, text.length() - lastBreak - 1,
					textX, textY + (lineCount - 1) * fontHeight, textAnchor);
		}
	}
	
	private int[] addLineBreak(int lineBreak, int addedLines, int[] lineBreaks) {
		// Grows by 5 when full, so callers must always keep the returned array.
		if (addedLines == lineBreaks.length) {
			int[] newBreaks = new int[lineBreaks.length + 5];
			System.arraycopy(lineBreaks, 0, newBreaks, 0, lineBreaks.length);
			newBreaks[addedLines] = lineBreak;
			return newBreaks;
		}
		
		lineBreaks[addedLines] = lineBreak;
		return lineBreaks;
	}
	
	private void paintExtra(Graphics g) {
		switch (extraKind) {
		case 0:
			return;
		case 1:
			g.drawString(extra.toString(), extraX, extraY, Graphics.TOP | Graphics.HCENTER);
			break;
		}
	}
	
	private void applyStyle(byte fontFlags) {
		int fontStyle = Font.STYLE_PLAIN;
		int fontFace = Font.FACE_SYSTEM;
		int fontSize = Font.SIZE_SMALL;
		
		// Flag bits: 0x08 wrap, 0xC0 face (0x80 proportional, 0x40 monospace, else system), 0x30
		// size (0x10 medium, 0x20 large, else small), 0x04 bold, 0x02 italic, 0x01 underline.
		if ((fontFlags & 8) == 8) {
			wrap = true;
		}
		else {
			wrap = false;
		}
		
		int family = fontFlags & 0xC0;
		int size = fontFlags & 0x30;
		
		if (family == 0x80) {
			fontFace = Font.FACE_PROPORTIONAL;
		}
		else if (family == 0x40) {
			fontFace = Font.FACE_MONOSPACE;
		}
		
		if (size == 0x10) {
			fontSize = Font.SIZE_MEDIUM;
		}
		else if (size == 0x20) {
			fontSize = Font.SIZE_LARGE;
		}
		
		if ((fontFlags & 0x04) == 0x04) {
			fontStyle |= Font.STYLE_BOLD;
		}
		
		if ((fontFlags & 0x02) == 0x02) {
			fontStyle |= Font.STYLE_ITALIC;
		}
		
		if ((fontFlags & 0x01) == 0x01) {
			fontStyle |= Font.STYLE_UNDERLINED;
		}
		
		font = Font.getFont(fontFace, fontStyle, fontSize);
	}

	/**
	 * Sets new text and returns this.
	 * @param caption
	 * @return this control
	 */
	public WrappedText setText(String caption) {
		// The caption is formatted through the engine with this widget's args; App.engine must be
		// a Localizer.
		this.text = ((Localizer)App.engine).format(caption, args, null);
		return this;
	}
}
