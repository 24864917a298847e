package unnamed;

import javax.microedition.lcdui.Image;

// Stand-in for the game's renderer (not rebuilt): the sky image and its pixels.
public class Sky
{
	public int width, height;
	public int[] pixels;

	public Sky(String path) throws Exception
	{
		Image image = Image.createImage(path);
		width = image.getWidth();
		height = image.getHeight();
		pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
	}
}
