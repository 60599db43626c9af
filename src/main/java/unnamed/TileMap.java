/*
 * Paints a scrolled grid of tiles into the viewport at originX, originY, where offsetX and offsetY
 * are the scroll in pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
	public int tileWidth, tileHeight;
	public int originX, originY;
	public int viewWidth, viewHeight;
	
	public int columnCount, rowCount;
	
	public void paint(Graphics g, Image[] img, char[][] map, int offsetX, int offsetY) {
		g.setClip(originX, originY, viewWidth, viewHeight);
		g.translate(originX, originY);
		// e.g. offsetX 37 with 16-pixel tiles gives startX -5 and startCol 2, so a partial tile
		// shows at the left edge.
		int startX = -(offsetX % tileWidth);
		int startY = -(offsetY % tileHeight);
		int startCol = offsetX / tileWidth;
		int row = offsetY / tileHeight;
		for(int y = startY; y < viewHeight; y += tileHeight) {
			int col = startCol;
			for(int x = startX; x < viewWidth; x += tileWidth) {
				// Cells outside the map draw tile 1; map values are 1-based, hence img[tile - 1].
				int tile = 1;
				if(col < columnCount && row < rowCount) {
					tile = map[row][col];
				}
				g.drawImage(img[tile - 1], x, y, Graphics.TOP | Graphics.LEFT);
				col++;
			}
			row++;
		}
		// Only the translation is undone, so the clip stays on the viewport.
		g.translate(-originX, -originY);
	}
}
