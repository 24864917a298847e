/*
 * Drives the text screens around a mission. The constructor loads a '#'-separated mission
 * catalogue and images. prepare sets up a mission and offers either the tutorial or the briefing.
 * finishMission computes the score and builds the result text, and loseLife picks the life-lost or
 * game-over screen. The static state chooses what paint draws and how handleInput treats keys;
 * every text passes through setMessage, which wraps it into wrappedLines for drawText to show from
 * scrollOffset. paint draws only while dirty is true and then clears it, so the screen changes
 * only when prepare, scrollText or a key handler sets dirty again. Campaign progress is kept in
 * five-byte records in slots 0 to 3.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Mission screens: briefings, score totals, save slots and the navigation hint strip.
public class Mission
{
	public GameView game;
	public int missionIndex;
	public boolean campaignMode;

	// 1 briefing, 3 mission result, 4 game over, 8 life lost,
	// 10 tutorial offer, 11 campaign complete
	public static byte state;
	public static byte tickCounter;
	public boolean stopped;

	public boolean finished;
	/**
	 * Set to 0 when a mission is finished and to 2 on game over.
	 */
	public static byte resultCode;

	public int difficulty;
	public String objective;
	public String missionName;
	public String[] missionNames;
	public String[] missionLabels;
	public boolean dirty;
	/**
	 * Holds seven equal-height label rows; drawNavigation picks a row by index.
	 */
	public Image textStrip;
	public int textRowHeight;
	public int textStripWidth;

	public int[] notarDefault=new int[]{10,10,10,10};
	public int[] layoutOffsets=new int[]{29,52,75,115};

	public int missionScore;
	public int unitScore;
	public int timeBonus;
	public int damagePenalty;
	public int secondaryBonus;
	public boolean secondaryDone;

	public int lives;
	/**
	 * loseLife moves one unit from lives to retries, so their sum stays the value given to
	 * prepare, which restartMission relies on.
	 */
	public int retries;
	public int campaignScore;
	public int rank;
	public Image startImage;
	public Image overImage;
	public static Image[] checkImages;

	public int[] secondaryTypes;
	public int[] secondaryBonuses;
	public int[] timeFactors;
	public String missionTime;

	/**
	 * Index of the first wrapped line drawn; scrollText keeps it between 0 and lineCount -
	 * linesPerPage.
	 */
	public int scrollOffset;
	public int lineCount;
	public int linesPerPage;
	public String[] wrappedLines;
	public Mission(GameView game)
	{
		this.game = game;
		try
		{
			// Mission catalogue is stored as quadruples: name + three score
			// parameters (secondary target type, secondary bonus and time-bonus factor).
			DataInputStream dis=new DataInputStream(this.getClass().getResourceAsStream("/misje.data.bin"));
			// Field 0 is the mission count, kept in GameView.missionCount. Mission i then reads fields
			// 4*i+1 to 4*i+4.
			String[] words=Utils.split(dis.readUTF(),'#');
			dis.close();
			GameView.missionCount=Utils.parseInt(words[0]);
			System.out.println(GameView.missionCount);
			int i;
			missionNames = new String[GameView.missionCount];
			missionLabels = new String[GameView.missionCount];
			secondaryTypes=new int[GameView.missionCount];
			secondaryBonuses=new int[GameView.missionCount];
			timeFactors=new int[GameView.missionCount];
		    for(i=0;i<GameView.missionCount;i++)
		    {
	            missionNames[i]=words[4*i+1];
	    		// Labels append the one-based number, so index 2 named X becomes "X(3)".
	    		missionLabels[i]=missionNames[i]+"("+(i+1)+")";
	    		secondaryTypes[i]=Utils.parseInt(words[4*i+2]);
	    		secondaryBonuses[i]=Utils.parseInt(words[4*i+3]);
	    		timeFactors[i]=Utils.parseInt(words[4*i+4]);
		    }

			this.startImage=Image.createImage("/start.png");
			// Cut as a 3x3 grid into nine frames.
			checkImages=ImageUtil.loadImageTable("/check.png",9,3);
			this.overImage=Image.createImage("/over.jpg");
			this.textStrip=Image.createImage("/napisy.png");
			// The strip is split into seven equal rows.
			textRowHeight=(textStrip.getHeight()/7);
			textStripWidth=textStrip.getWidth();

		}
		catch (Exception ex)
		{
			Utils.logError(ex,"Misja");
		}
	}

	// Prepares a mission screen. When hints are enabled the tutorial is
	// offered first; otherwise the mission briefing is shown.
	public void prepare(int missionIndex, boolean campaignMode, int difficulty, int lives, int campaignScore)
	{

		this.difficulty = difficulty;
		this.missionName = missionNames[missionIndex];
		this.objective =game.level.objectivePrefix;
		// Type 0, or any value other than 1-4, adds nothing to the objective prefix.
		switch (secondaryTypes[missionIndex])
		{
			case 1:objective+="Destroy enemy units.";break;
			case 2:objective+="Destroy patrol boats.";break;
			case 3:objective+="Destroy A1 Abrams tanks.";break;
			case 4:objective+="Destroy MI-24 helicopters.";break;
		}

		this.campaignMode=campaignMode;
		this.missionIndex = missionIndex;

		dirty=true;
		stopped = false;
		tickCounter = 0;

		this.lives = lives;
		this.campaignScore = campaignScore;

		missionScore = 0;
		retries = 0;
		game.clearKeys();
		// The flag is cleared, so the tutorial offer appears once; later calls go straight to the
		// briefing while the flag stays 0.
		if (game.hintsEnabled==1)
		{
			this.setMessage("This is your first mission. Do you want to open the tutorial?");
			game.hintsEnabled=0;

			state = 10;
			return;
		}
		showBriefing();
		state = 1;
	}
	public void showBriefing()
	{
		String msg;
		// Numbers below ten are zero-padded, so index 0 shows "Mission 01" and index 9 shows
		// "Mission 10".
		if (missionIndex < 9) msg = "Mission " + "0" + (missionIndex + 1);
		else msg = "Mission " + (missionIndex + 1);
		msg+="\n"+this.missionName;
		msg += "\n\nTargets:";
		msg+="\n"+objective;
		this.setMessage(msg);
	}
	public void finishMission()
	{

		// Score is the destroyed-unit value plus time and secondary-target
		// bonuses, minus damage penalties, scaled by difficulty.
		game.clearKeys();
		game.setDelay(500);
		game.level.finish();
		finished = true;
		resultCode=0;
		state = 3;
		game.setScreen(200);
		// Helicopters and tanks are worth 10 each; boats are worth 20.
		unitScore=Stats.helicoptersDestroyed*10+Stats.tanksDestroyed*10+Stats.boatsDestroyed*20;//wartosc misji uzaleznona od zniszczenia

		// Seconds left under the difficulty's time limit, times the mission's factor, divided by
		// 10 and floored at 0. For example, a 300 s limit, 240 s used and factor 5 give 60*5/10 =
		// 30.
		timeBonus = ((game.level.timeLimits[difficulty] - Stats.missionTimeMs/1000) * timeFactors[missionIndex])/10;
		if (timeBonus < 0) timeBonus = 0;
		// Each retry costs 100 and each damage level costs 10, summed over the four entries of
		// FlightState.damage.
		damagePenalty=retries*100;
		for(int i=0;i<4;i++)
		{
			damagePenalty+=FlightState.damage[i]*10;
		}
		// Multiplication binds before the shift, so this is (difficulty+1)*5: 5, 10 and 15 for
		// difficulties 0 to 2, read as tenths (x0.5, x1.0, x1.5).
		int multiplier=(difficulty+1)*10>>1;
		int p=0;
		switch(secondaryTypes[missionIndex])
		{
			// Type 1 counts all unit kinds together; types 2-4 count one kind. Each gives a whole
			// percentage of the units present.
			case 1:p=((Stats.helicoptersDestroyed + Stats.tanksDestroyed + Stats.boatsDestroyed)*100)/(Stats.helicopterCount+Stats.tankCount+Stats.boatCount);break;
			case 2:p=(Stats.boatsDestroyed * 100)/Stats.boatCount;break;
			case 3:p=(Stats.tanksDestroyed * 100)/Stats.tankCount;break;
			case 4:p=(Stats.helicoptersDestroyed * 100)/Stats.helicopterCount;break;
		}
		// The pass mark rises one point per difficulty level, for example 52% at difficulty 2;
		// type 0 never earns the bonus.
		if((secondaryTypes[missionIndex]!=0) && p>=50+difficulty)
		{
			secondaryDone=true;
			secondaryBonus=secondaryBonuses[missionIndex];
		}
		else
		{
			secondaryDone=false;
			secondaryBonus=0;
		}

		// Example: 100 + 30 + 50 - 40 = 140, times 15 and then divided by 10, gives 210. The
		// result is negative when penalties outweigh the gains.
		missionScore = ((unitScore + timeBonus + secondaryBonus - damagePenalty) * multiplier)/10;

		// Every finished mission enters the per-mission table. The campaign table is entered only
		// on the last campaign mission, with the running total, and rank keeps the returned
		// position for the congratulation text.
		game.highScores.insertScore(false, missionIndex, missionScore);
		int totalSeconds = Stats.missionTimeMs/1000;
		int minutes = totalSeconds/60;
		int s = totalSeconds-(minutes*60);
		// Seconds are zero-padded, so 65 s becomes "1:05".
		if (s < 10)	missionTime = minutes + ":0" + s;
		else missionTime = minutes + ":" + s;

		if(campaignMode && missionIndex==GameView.missionCount-1)
		{
			rank=game.highScores.insertScore(true, difficulty, missionScore+campaignScore);
		}


		String msg = "Mission " + (missionIndex+1) + " completed!";
		msg += "\nUnits destroyed:";
		msg+="\nHelicopters - "+Stats.helicoptersDestroyed+"/"+Stats.helicopterCount;
		msg+="\nPatrol boats - "+Stats.boatsDestroyed+"/"+Stats.boatCount;
		msg+="\nTanks - "+Stats.tanksDestroyed+"/"+Stats.tankCount;
		if(secondaryTypes[missionIndex]!=0)
		{
			msg += "\n\nSecondary target ";
			if (secondaryDone) msg += "completed";
			else msg += "uncompleted";
		}
		msg += "\n\nMission time: "+missionTime;
		msg += "\n\nScore:";
		msg += "\nDestroyed units: " + unitScore;
		msg += "\nSecond. target: +" + secondaryBonus;
		msg += "\nTime bonus: +" + timeBonus;
		msg += "\nDamages: -" + damagePenalty;
		// Prints the tenths multiplier as a decimal, so 15 shows as "x1.5".
		msg += "\nDifficulty: x" + (multiplier / 10) + "." + (multiplier % 10);
		msg += "\n\nMission result:" + missionScore;
		if (campaignMode)
		{
			msg += "\n\nCampaign score: " + (missionScore + campaignScore);
			msg += "\nNo of lives: " + lives;
		}
		msg+=" \n "; // trailing padding after the last line

		this.setMessage(msg);
	}


	public void paint(Graphics g)
	{
		if(!dirty) return;
		dirty=false;
		// The background is drawn unclipped, then the clip limits text to the 190x160 panel at
		// (8,8). drawNavigation and states 4 and 8 widen the clip back to the full screen.
		g.setClip(0,0,GameView.screenWidth,GameView.screenHeight);
		g.drawImage(game.computerImage,0,0,Graphics.TOP|Graphics.LEFT);
		g.setClip(8, 8, 190, 160);
		switch (state)
		{
			case 1:
				drawText(g);
				// Arguments are strip row indices for the left and right labels; -1 leaves that
				// side blank.
				drawNavigation(g,0,2);
				break;
			case 3:
				drawText(g);
				drawNavigation(g,0,-1);
				break;
			case 4:
				g.setClip(0,0,GameView.screenWidth,GameView.screenHeight);
				g.drawImage(overImage,0,0,Graphics.TOP|Graphics.LEFT);
				g.setColor(0xeecc33);
				g.drawString("Game Over", GameView.screenWidth>>1, GameView.screenHeight-4, Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case 11:
				drawText(g);
				drawNavigation(g,0,-1);
				break;
			case 10:
				drawText(g);
				drawNavigation(g,4,5);
				break;
			case 8:
				g.setClip(0,0,GameView.screenWidth,GameView.screenHeight);
				g.drawImage(overImage,0,0,Graphics.TOP|Graphics.LEFT);
				g.setColor(0xeecc33);
				if (lives == 1) g.drawString("This is your last life", GameView.screenWidth >> 1, GameView.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
				else g.drawString("You have " + lives + " lives left", GameView.screenWidth >> 1, GameView.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
				break;

		}
	}
	public void update()
	{
		handleInput();
	}

	public void handleInput()
	{
		int k=game.getPendingKey();
		// Nothing happens while keys are marked released or no key is pending. clearKeys then
		// consumes the key, so one press acts once.
		if (game.keysReleased)return;
		if(k==0)return;
		game.clearKeys();
		switch (state)
		{
			case 1:
				switch(k)
				{
					case -7: game.openSubMenu(40); break;
					case -6:
					// Both -6 and -5 deactivate the map screen and switch to screen 101.
					case -5: game.mapScreen.setActive(false);game.setScreen(101);break;
					default:
						scrollText(k);
				}
				break;
			case 3:
				if(k==-6)
				{
					System.out.println(missionIndex+" "+GameView.missionCount);
					// Only on the final campaign mission does -6 build the congratulation text,
					// switch to state 11 and break. Rank values other than 1-3 add no sentence.
					if(campaignMode && missionIndex==GameView.missionCount-1)
					{
						String msg="Congratulations! You've completed the campaign with "+(missionScore+campaignScore)+" points.";
						switch(rank)
						{
							case 1:msg += " This is the best result on "+HighScores.difficultyNames[difficulty]+" level.";break;
							case 2:msg += " This is the second result on "+HighScores.difficultyNames[difficulty]+" level";break;
							case 3:msg += " This is the third result on "+HighScores.difficultyNames[difficulty]+" level";break;
						}
						setMessage(msg);
						game.setDelay(500);
						state = 11;
						dirty = true;
						game.campaignSaved=0;
						break;
					}
				}
				// With no break, control continues into the case 4 check, so -5 and -6 here also
				// leave the result screen: to submenu 50 in campaign mode, otherwise back to the
				// menu with a restart requested.
				scrollText(k);
			case 4:
				if (k == -5 || k == -6)
				{
					if (campaignMode) game.openSubMenu(50);
					else
					{
						game.returnToMenu();
						game.restartRequested=true;
					}
				}
				break;
			case 8:
				if (k == -5 || k == -6)
				{
					game.setScreen(20);
					break;
				}
				scrollText(k);
				break;
			case 10:
				// -6 calls game.startTutorial, while -7 declines and shows the briefing as state 1.
				if (k == -6)game.startTutorial();
				if (k == -7)
				{
					dirty = true;
					game.setDelay(500);
					showBriefing();
					state = 1;
				}
				scrollText(k);
				break;
			case 11:
				// Any of the three keys returns to the menu; scrollText still runs afterwards.
				if (k == -5 || k == -6 || k == -7)
				{
					game.returnToMenu();
					game.restartRequested=true;
				}
				scrollText(k);
				break;
		}
	}
	public void setMessage(String msg)
	{
		scrollOffset = 0;
		// Text is first wrapped at 184 pixels. If it needs more lines than fit in 154 pixels, it
		// is rewrapped at 170 to clear the scroll bar at x 192, and lineCount is taken again
		// because narrower lines can add lines.
		wrappedLines = TextWrap.wrap(msg, 184, Fonts.main);
		lineCount = wrappedLines.length;
		// For example, a font height of 14 gives 11 lines per page.
		linesPerPage = 154 / Fonts.height;
		if (lineCount > linesPerPage) { wrappedLines = TextWrap.wrap(msg, 170, Fonts.main); lineCount = wrappedLines.length; }
	}
	public void drawText(Graphics g)
	{
		int x = GameView.screenWidth >> 1;
		int y = 11;
		if (lineCount > linesPerPage)
		{
			// Shifts the text left to clear the scroll bar column.
			x-= 7;
			g.drawImage(ScrollBar.upArrow, 192, 18, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawImage(ScrollBar.downArrow, 192, 158, Graphics.TOP | Graphics.HCENTER);
			// The thumb moves linearly from trackTop at offset 0 to trackTop + trackLength at the
			// last offset; the divisor is positive inside this branch.
			g.drawImage(ScrollBar.thumb, 192,  ScrollBar.trackTop + (scrollOffset * ScrollBar.trackLength) / (lineCount - linesPerPage), Graphics.VCENTER | Graphics.HCENTER);
		}
		g.setColor(0x666688);
		for (int i = scrollOffset; i < lineCount && i < (scrollOffset + linesPerPage); i++)
		{
			g.drawString(wrappedLines[i], x, y, Graphics.TOP|Graphics.HCENTER);
			y+= Fonts.height;
		}
	}
	public void scrollText(int k)
	{
		// Key -1 scrolls up and keys -2 and -5 scroll down; other keys only mark the screen dirty.
		if (k == -1)scrollOffset--;
		if (k == -2 || k==-5)scrollOffset++;
		dirty=true;
		// The upper clamp runs before the lower one, so when all text fits and the upper bound is
		// negative, the offset ends at 0.
		if (scrollOffset > lineCount-linesPerPage)scrollOffset=lineCount-linesPerPage;
		if(scrollOffset<0)scrollOffset=0;
	}

	public void nextMission()
	{
		// Starts the following mission in campaign mode and carries this mission's score into the
		// campaign total.
		game.startMap(missionIndex+1, true, difficulty, lives, campaignScore+missionScore);
	}

	public void restartMission()
	{
		// lives plus retries restores the lives count given to prepare, and the campaign total
		// leaves out this attempt's score.
		game.startMap(missionIndex, campaignMode, difficulty, lives+retries, campaignScore);
	}

	public void loseLife()
	{
		game.clearKeys();
		game.setDelay(500);
		// With one life left, losing it goes straight to game over (state 4) and lives is not
		// decremented.
		if (lives > 1)
		{
			lives--;
			retries++;
			game.resumeGameplay();
			state = 8;
			game.setScreen(200);
		}
		else
		{
			finished = false;
			resultCode=2;
			state = 4;
			game.setScreen(200);
		}
	}


	public void saveCampaign(int slot)
	{
		byte[] buf = new byte[5];

		// Record layout: difficulty, index of the next mission, lives, then the total score as a
		// big-endian short. The cast to short keeps only the low 16 bits.
		buf[0] = (byte)difficulty;
		buf[1] = (byte)(missionIndex+1);
		buf[2] = (byte)lives;
		short score = (short)(campaignScore+missionScore);
		buf[3] = (byte)((score & 0xFF00)>>8);
		buf[4] = (byte)(score & 0xFF);

		// Slot 0 is the record that listSaves marks as the autosave.
		Utils.writeRecord("Misja"+slot, buf, 5);
		game.campaignSaved=1;
	}

	public void loadCampaign(int slot)
	{
		// Records that are missing or not 5 bytes long are skipped.
		++slot;
		byte[] buf = null;

		// slot is a position among valid records, not a record number. After the increment, each
		// valid record counts it down, and the loop stops with buf on the chosen record. For
		// example, slot 1 with valid records 0 and 2 loads record 2. With too few records, slot
		// stays above 0 and nothing loads.
		for (int i = 0; slot != 0 && i < 4; ++i)
		{
			buf = Utils.readRecord("Misja"+i);
			if (buf != null  && buf.length == 5) --slot;
		}

		if (slot == 0)
		{
			difficulty = buf[0];
			// The stored index already points at the mission after the saved one.
			missionIndex = buf[1];
			lives = buf[2];
			campaignScore = HighScores.bytesToShort(buf[3],buf[4]);
			game.startMap(missionIndex, true, difficulty, lives, campaignScore);
		}
	}

	/**
	 * Returns the list of occupied campaign save slots for the list screen.
	 */
	public String[] listSaves()
	{
		int saves = 0;
		String[] list = null;
		int i;

		// The first pass counts valid records to size the array. The second fills it in the same
		// order that loadCampaign counts them.
		for (i = 0; i < 4; ++i)
		{
			byte[] buf = Utils.readRecord("Misja"+i);
			if (buf != null  && buf.length == 5) ++saves;
		}

		if (saves == 0)
		{
			list = new String[1];
			list[0] = "There are no saved campaigns";
		}
		else
		{
			list = new String[saves];
			saves = 0;
			for (i = 0; i < 4; ++i)
			{
				byte[] buf = Utils.readRecord("Misja"+i);
				if (buf != null  && buf.length == 5)
				{
					// Byte 1 is shown one-based.
					list[saves] = "Mission " + (buf[1]+1);
					if (i == 0) list[saves] += " (Autosave)";
					++saves;
				}
			}
		}

		return list;
	}

	/**
	 * Returns the short labels shown for save slots 1-3.
	 */
	public String[] slotNames()
	{
		String[] list = new String[3];
		int i;

		// Only records 1-3 are read, so autosave record 0 never appears here; free slots show
		// "Slot n".
		for (i = 1; i < 4; ++i)
		{
			byte[] buf = Utils.readRecord("Misja"+i);
			if (buf != null  && buf.length == 5)
			{
				list[i-1] = "Mission " + (buf[1]+1);
			}
			else list[i-1] = "Slot " + i;
		}

		return list;
	}
	public void drawNavigation(Graphics g,int left,int right)
	{
		g.setClip(0,0,GameView.screenWidth,GameView.screenHeight);
		// The right label is anchored 2 pixels in from the right edge and the left label 2 pixels
		// from the left, both ending 2 pixels above the bottom. The clip stays full-screen
		// afterwards.
		if(right>=0)g.drawRegion(textStrip,0,right*textRowHeight,textStripWidth,textRowHeight,0,GameView.screenWidth-2,GameView.screenHeight-(textRowHeight+2),Graphics.RIGHT|Graphics.TOP);
		if(left>=0)g.drawRegion(textStrip,0,left*textRowHeight,textStripWidth,textRowHeight,0,2,GameView.screenHeight-(textRowHeight+2),Graphics.LEFT|Graphics.TOP);
	}
}
