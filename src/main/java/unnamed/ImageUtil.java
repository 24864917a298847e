/*
 * Wraps Graphics.drawRGB and Image.getRGB, builds tables of packed 0xRRGGBB gradient colours, and
 * cuts a sprite sheet into equal frames. loadImageTable loads the sheet from a resource and passes
 * it to splitImages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageUtil
{


	public static void drawRGB(Graphics g, int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
	{
		g.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
	}
	public static void getRGB(Image src, int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) throws Exception
	{
		src.getRGB(rgbData, offset, scanlength, x, y, width, height);
	}

	/**
	 * Each row of p holds red, green, blue and an end position. Channels run in 8.8 fixed point,
	 * and each segment adds (next - start)/steps per entry. Entries after the last segment repeat
	 * the final colour. Example: stops {0,0,0,0} and {255,0,0,4} give 0x3F0000, 0x7F0000,
	 * 0xBF0000, 0xFF0000.
	 */
	public static int[] buildGradient(int[][] p, int numSteps)
	{
		int v[] = new int[numSteps];
		int step = 0;
		int stopCount = p.length;
		int r = 0, g = 0, b = 0,sR = 0,sG = 0,sB = 0, j = 0,steps=0;
		int i = 0;
		while (i < stopCount - 1)
		{
			sR = r = p[i][0] << 8;
			sG = g = p[i][1] << 8;
			sB = b = p[i][2] << 8;
			step = p[i + 1][3];
			steps = step - p[i][3];
			i++;
			if(steps>0)
			{
				r = ((p[i][0] << 8) - sR) / steps;
				g = ((p[i][1] << 8) - sG) / steps;
				b = ((p[i][2] << 8) - sB) / steps;
				while (steps > 0)
				{
					sR += r;
					sG += g;
					sB += b;
					// Masking with 0xFF00 keeps each channel's integer byte, so red moves to bits
					// 16-23, green stays in 8-15 and blue drops to 0-7.
					v[j++] = ((sR & 0xFF00) << 8) + (sG & 0xFF00) + (sB >> 8);
					steps--;
				}
			}
		}
		b = ((sR & 0xFF00) << 8) + (sG & 0xFF00) + (sB >> 8);
		while (j < numSteps) {
			v[j++] = b;
		}
		return v;
	}




	public static final Image[] loadImageTable(String path, int numFrames,int column)
	{
		Image anim = null;
		try
		{
			anim = Image.createImage(path);
		}
		catch (Exception ex)
		{
			Utils.logError(ex, "loadImageTable " + path);
		}
		return splitImages(anim, numFrames,column);
	}




	public static final Image[] splitImages(Image img, int frames, int column)
	{
		Image[] images = new Image[frames];

		// Rows round up, so 9 frames in 3 columns give 3 rows and 7 frames also give 3. Frames are
		// cut left to right, wrapping to the next row after every column-th frame.
		int row = frames / column;
		if(frames%column!=0)row++;

		int fHeight = img.getHeight() / row;
		int fWidth = img.getWidth() / column;
		int h = 0;
		int v = 0;

		for (int i = 0; i < images.length; i++)
		{
			images[i] = Image.createImage(fWidth, fHeight);
			images[i].getGraphics().drawRegion(img, h, v, fWidth, fHeight, 0, 0, 0, Graphics.TOP
							   | Graphics.LEFT);
			h += fWidth;
			if (i % column == column - 1)
			{
				h = 0;
				v += fHeight;
			}
		}

		return images;
	}

}
