package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

// A level: its map, start, checkpoints with their units, time limits and objective.
public class Stage
{
	// One string a map, read once by load(): "image;x,y,heading;limits;objective;checkpoint;..."
	// where each checkpoint is "icon,x,y" followed by "type,x,y" per unit.
	public static String[] maps;
	public static int stageCount;
	public static int currentStage;

	public Image tileImage;
	public int height;
	public String objectivePrefix;
	public int[] timeLimits;
	public int difficulty;
	public int timeLeft;
	// distance to the current checkpoint in tiles
	public int distance;
	public int startX, startY, startHeading;
	public int[] checkX, checkY, imageIndices;
	// unit type 0 helicopter, 1 tank, 2 boat
	public int[] unitType, unitX, unitY;
	public boolean[] unitAlive;

	public static void load()
	{
		try
		{
			DataInputStream dis = new DataInputStream(Stage.class.getResourceAsStream("/mapy.data.bin"));
			maps = Utils.split(dis.readUTF(), '@');
			dis.close();
		}
		catch (Exception ex)
		{
			Utils.logError(ex, "Etapy");
		}
	}

	public static int[] numbers(String field)
	{
		String[] words = Utils.split(field, ',');
		int[] values = new int[words.length];
		for (int i = 0; i < words.length; i++) values[i] = Utils.parseInt(words[i]);
		return values;
	}

	public Stage(GameView game, int mapIndex, int difficulty) throws Exception
	{
		this.difficulty = difficulty;
		String[] fields = Utils.split(maps[mapIndex], ';');
		tileImage = Image.createImage(fields[0]);
		height = tileImage.getHeight() * 16;
		int[] start = numbers(fields[1]);
		startX = start[0];
		startY = start[1];
		startHeading = start[2];
		timeLimits = numbers(fields[2]);
		timeLeft = timeLimits[difficulty] * 1000;
		objectivePrefix = fields[3];
		stageCount = fields.length - 4;
		currentStage = 0;
		checkX = new int[stageCount];
		checkY = new int[stageCount];
		imageIndices = new int[stageCount];
		int units = 0;
		for (int s = 0; s < stageCount; s++) units += (numbers(fields[4 + s]).length - 3) / 3;
		unitType = new int[units];
		unitX = new int[units];
		unitY = new int[units];
		unitAlive = new boolean[units];
		units = 0;
		for (int s = 0; s < stageCount; s++)
		{
			int[] values = numbers(fields[4 + s]);
			imageIndices[s] = values[0];
			checkX[s] = values[1];
			checkY[s] = values[2];
			for (int v = 3; v < values.length; v += 3, units++)
			{
				unitType[units] = values[v];
				unitX[units] = values[v + 1];
				unitY[units] = values[v + 2];
			}
		}
	}

	// Readies the units for an attempt: all alive, counted per type, none destroyed.
	public void build()
	{
		Stats.helicopterCount = Stats.tankCount = Stats.boatCount = 0;
		Stats.helicoptersDestroyed = Stats.tanksDestroyed = Stats.boatsDestroyed = 0;
		for (int i = 0; i < unitAlive.length; i++)
		{
			unitAlive[i] = true;
			switch (unitType[i])
			{
				case 0: Stats.helicopterCount++; break;
				case 1: Stats.tankCount++; break;
				case 2: Stats.boatCount++; break;
			}
		}
		measure(startX, startY);
	}

	// Counts unit i destroyed and returns its value.
	public int destroy(int i)
	{
		unitAlive[i] = false;
		switch (unitType[i])
		{
			case 0: Stats.helicoptersDestroyed++; return 10;
			case 1: Stats.tanksDestroyed++; return 10;
			default: Stats.boatsDestroyed++; return 20;
		}
	}

	public void measure(int x, int y)
	{
		if (currentStage >= stageCount) return;
		int dx = checkX[currentStage] - x, dy = checkY[currentStage] - y;
		distance = ((int) Math.sqrt(dx * dx + dy * dy)) >> 4;
	}

	// Live units are marked red, the current checkpoint yellow.
	public void draw(Renderer renderer, int camX, int camY, int altitude)
	{
		for (int i = 0; i < unitAlive.length; i++)
			if (unitAlive[i]) renderer.mark(unitX[i], unitY[i], 0xc00000);
		if (currentStage < stageCount) renderer.mark(checkX[currentStage], checkY[currentStage], 0xffff00);
	}

	public void finish()
	{
		Stats.missionTimeMs = timeLimits[difficulty] * 1000 - timeLeft;
	}

	// After a lost life the helicopter goes back to the last checkpoint reached, or the start.
	public void reset()
	{
		FlightState player = GameView.player;
		player.posX = currentStage == 0 ? startX : checkX[currentStage - 1];
		player.posY = currentStage == 0 ? startY : checkY[currentStage - 1];
		measure(player.posX, player.posY);
	}
}
