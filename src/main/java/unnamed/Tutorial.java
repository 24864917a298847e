/*
 * Shows tutorial pages over the cockpit HUD. The constructor reads an '@'-separated resource whose
 * first field is the page count; each page after it is "text;highlight;alignment". paint rewraps
 * the current page, draws the HUD, optionally frames one HUD area, then places the text box at the
 * top, middle or bottom. handleInput steps through pages and leaves for screen 10 past the last
 * page or on key -7.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Tutorial
{
	

	public String[] lines;
	public int[] alignments;
	public int[] highlights;
	public int pageCount;
	public int pageIndex;
	public Font font;
	public GameView game;
	public int lineHeight;
	public int timer = 0;
	public int pageTimer;
	/**
	 * Leaves a 4-pixel margin on each side.
	 */
	public int textWidth=GameView.screenWidth - 8;
	public int fillColor = 0x4477dd;
	public int strokeColor = 0x3355aa;
	public int textColor = 0xccaaff;
	public int highlightColor = 0xffff22;

	public Tutorial(GameView game, Font font)
	{
		this.game = game;
		this.font = font;
		this.lineHeight = Fonts.height + 2;
		try
		{
			DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/tutorial.data.bin"));
			String text = dis.readUTF();
			dis.close();
			String[] pages = Utils.split(text, '@');
			this.pageCount = Utils.parseInt(pages[0]);
			this.lines = new String[pageCount];
			this.highlights=new int[pageCount];
			this.alignments=new int[pageCount];
			this.pageIndex = 0;
			for (int i = 0; i < pageCount; i++)
			{
				String[] fields = Utils.split(pages[i + 1],';');
				this.lines[i] = fields[0];
				this.highlights[i]=Utils.parseInt(fields[1]);
				this.alignments[i]=Utils.parseInt(fields[2]);
			}
		}
		catch (Exception e)
		{
			Utils.logError(e, "init tutorial");
		}
	}
	public void paint(Graphics graphics)
	{
		String[] wrapped = TextWrap.wrap(lines[pageIndex], textWidth, font);
		int line;
		int wrappedCount = wrapped.length;
		graphics.setClip(0,0,GameView.screenWidth,GameView.screenHeight);
		Cockpit.visible=true;
		game.hud.paint(graphics);
		if (highlights[pageIndex] != 0)
		{
			graphics.setColor(highlightColor);
			// Codes 1-4 frame the fuel, state, map and gauge areas one pixel outside them.
			switch (highlights[pageIndex])
			{
			case 1:
				graphics.drawRect(Cockpit.fuelX-1, Cockpit.fuelY-1, Cockpit.fuelWidth+2, Cockpit.fuelHeight+2);
				break;
			case 2:
				graphics.drawRect(Cockpit.stateX-1, Cockpit.stateY-1, Cockpit.stateCellWidth+2, Cockpit.stateCellHeight+2);
				break;
			case 3:
				graphics.drawRect(Cockpit.mapX-1, Cockpit.mapY-1, 60, 60);
				break;
			case 4:
				graphics.drawRect(Cockpit.gaugeX[0]-1, Cockpit.gaugeY[0]-1, Cockpit.width+2, Cockpit.height+2);
				break;
			}
		}
		int boxHeight = wrappedCount * lineHeight;
		int boxY = 0;
		// Alignment 0 places the box at the top, 1 centres it and 2 puts it at the bottom. For
		// example, screen height 208 and three 16-pixel lines give a centred y of 80. Other values
		// leave y at 0.
		switch (alignments[pageIndex])
		{
		case 0:
			boxY = 2;
			break;
		case 1:
			boxY = (GameView.screenHeight - boxHeight) >> 1;
			break;
		case 2:
			boxY = GameView.screenHeight - boxHeight - 1;
			break;
		}
		int boxX = 4;
		graphics.setColor(fillColor);
		// The box extends 4 pixels beyond the text on every side.
		graphics.fillRect(boxX - 4, boxY - 4, textWidth + 8, boxHeight + 8);
		graphics.setColor(strokeColor);
		graphics.drawRect(boxX - 4, boxY - 4, textWidth + 8, boxHeight + 8);
		graphics.setColor(textColor);
		for (line = 0; line < wrappedCount; line++)
		{
			graphics.drawString(wrapped[line], GameView.screenWidth >> 1, boxY,
					Graphics.TOP | Graphics.HCENTER);
			boxY += lineHeight;
		}
	}
	public void tick()
	{
		// Both counters add the frame time; pageTimer restarts on each page advance.
		timer += GameView.frameTime;
		pageTimer += GameView.frameTime;
		handleInput();
	}

	public void handleInput()
	{
		int k = game.getPendingKey();
		if (game.keysReleased) return;
		if (k == 0) return;
		game.clearKeys();
		switch (k)
		{
			case -6:
			case -5:
			case -4:
				pageIndex++;
				pageTimer = 0;
				// Advancing past the last page falls through into the -7 case, which leaves the
				// tutorial for screen 10.
				if (pageIndex < pageCount) break;
			case -7:
				game.setScreen(10);
				break;
			case -3:
				// Going back stops at the first page.
				if (pageIndex > 0)
				{
					pageIndex--;
				}
				break;
		}
	}
}
