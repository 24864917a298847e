/*
 * Shared menu fonts, plain small for text and bold medium for titles, with their line heights
 * measured once when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class Fonts
{
	public static Font main = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font title = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static int height = main.getHeight();
	public static int titleHeight = title.getHeight();
}
