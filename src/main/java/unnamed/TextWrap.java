/*
 * Splits text into display lines that fit a pixel width in a given font, for drawing line by line.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TextWrap
{
	// Breaks at spaces to fit width and at every '\n'; empty lines stay.
	public static String[] wrap(String text, int width, Font font)
	{
		StringBuffer out = new StringBuffer();
		String[] paragraphs = Utils.split(text, '\n');
		for (int p = 0; p < paragraphs.length; p++)
		{
			String[] words = Utils.split(paragraphs[p], ' ');
			// A word wider than width still gets a line of its own, unbroken.
			String line = words[0];
			for (int w = 1; w < words.length; w++)
			{
				String longer = line + " " + words[w];
				if (font.stringWidth(longer) > width)
				{
					out.append(line).append('\n');
					line = words[w];
				}
				else line = longer;
			}
			out.append(line);
			if (p < paragraphs.length - 1) out.append('\n');
		}
		// Lines are joined with '\n' and split again, giving one entry per line.
		return Utils.split(out.toString(), '\n');
	}
}
