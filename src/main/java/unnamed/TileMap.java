package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
	public int tileWidth, tileHeight;
	public int originX, originY;
	public int viewWidth, viewHeight;
	
	public int columnCount, rowCount;
	
	public void paint(Graphics g, Image[] img, char[][] map, int offsetX, int offsetY) {
		int c = 0;
		g.setClip(originX, originY, viewWidth, viewHeight);
		g.translate(originX, originY);
		// Offset inside the first tile, e.g. offset 20 with 16-pixel tiles starts drawing at -4.
		int startX = -(offsetX % tileWidth);
		int startY = -(offsetY % tileHeight);
		// startRow holds the first column index and startCol the first row index.
		int startRow = offsetX / tileWidth;
		int startCol = offsetY / tileHeight;
		for(int y = startY; y < viewHeight; y += tileHeight) {
			int x2 = startRow;
			for(int x = startX; x < viewWidth; x += tileWidth) {
				int tile = 1;
				// Cells outside the map draw tile 1; tile values are 1-based into img.
				if(x2 < columnCount && startCol < rowCount) {
					tile = map[startCol][x2];
				}
				g.drawImage(img[tile - 1], x, y, Graphics.TOP | Graphics.LEFT);
				c++;
				x2++;
			}
			startCol++;
		}
		g.translate(-originX, -originY);
	}
}
