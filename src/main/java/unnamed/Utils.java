/*
 * Shared helpers: console error logging, random numbers, string splitting and parsing, a
 * one-record-per-store RMS wrapper, and outlined centred text.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class Utils
{
	public static Random rand = new Random();

	public static void logError(Exception ex, String where)
	{
		System.out.println(where + " " + ex);
	}

	// 0..n-1
	public static int random(int n)
	{
		// Random.nextInt throws when n is 0 or less.
		return rand.nextInt(n);
	}

	// Empty pieces stay, so "a##b" gives "a", "" and "b".
	public static String[] split(String text, char separator)
	{
		int count = 1;
		// Pieces are separators + 1, so an empty text gives one empty piece.
		for (int i = 0; i < text.length(); i++) if (text.charAt(i) == separator) count++;
		String[] pieces = new String[count];
		int start = 0;
		for (int i = 0; i < count; i++)
		{
			int end = text.indexOf(separator, start);
			if (end < 0) end = text.length();
			pieces[i] = text.substring(start, end);
			start = end + 1;
		}
		return pieces;
	}

	public static int parseInt(String text)
	{
		// Surrounding spaces are allowed; anything else that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(text.trim());
	}

	// Each record store holds one record; a missing store gives null.
	public static byte[] readRecord(String name)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(name, false);
			// Record id 1 is the first record added to a store, the one writeRecord keeps.
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			return data;
		}
		catch (Exception ex)
		{
			// Any failure, not only a missing store, gives null.
			return null;
		}
	}

	public static void writeRecord(String name, byte[] data, int length)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// The first write adds record 1 and later writes overwrite it, so the store keeps one
			// record.
			if (rs.getNumRecords() == 0) rs.addRecord(data, 0, length);
			else rs.setRecord(1, data, 0, length);
			rs.closeRecordStore();
		}
		catch (Exception ex)
		{
			logError(ex, "writeRecord " + name);
		}
	}

	// Text centred on x, outlined by drawing it shifted up to thickness px in every direction.
	public static void drawText(Graphics g, String text, int x, int y, int outlineColor, int thickness, int color)
	{
		g.setColor(outlineColor);
		// Thickness 1 draws the outline 9 times and thickness 2 draws it 25 times, the centre
		// included, before the text goes on top.
		for (int dx = -thickness; dx <= thickness; dx++)
			for (int dy = -thickness; dy <= thickness; dy++)
				g.drawString(text, x + dx, y + dy, Graphics.TOP | Graphics.HCENTER);
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}
