package unnamed;

// The helicopter: position in world units (16 a tile), heading in degrees (0 east, 90 north),
// speed and roll in 16.16, fuel (65536 full) and damage.
public class FlightState
{
	public static final int RANGE = 320;
	// damage levels 0-2 of the four parts that the state gauge shows
	public static int[] damage = new int[4];
	public static int score;

	public GameView game;
	public int posX, posY, heading;
	public int altitude = 64;
	public int speed, roll;
	public int camX, camY;
	public int fuel;
	public int[] ledStates = new int[5];
	public boolean[] fuelRedraw = new boolean[4];
	public boolean[] lampRefresh = new boolean[5];
	// -1, 0 or 1 while a turn or speed key is held
	public int turn, throttle;

	public FlightState(GameView game, int difficulty)
	{
		this.game = game;
		score = 0;
		reset();
	}

	public void keyPressed(int key)
	{
		switch (key)
		{
			case -3: turn = 1; break;
			case -4: turn = -1; break;
			case -1: throttle = 1; break;
			case -2: throttle = -1; break;
			case -5: fire(); break;
		}
	}

	public void keyReleased(int key)
	{
		if (key == -3 || key == -4) turn = 0;
		if (key == -1 || key == -2) throttle = 0;
	}

	public void fly(int dt)
	{
		heading = (heading + turn * dt * 60 / 1000 + 360) % 360;
		roll = turn * (20 << 16);
		speed += throttle * (dt << 16) / 25;
		if (speed < (20 << 16)) speed = 20 << 16;
		if (speed > (150 << 16)) speed = 150 << 16;
		posX += Trig.cos(heading) * (speed >> 16) * dt / 8192000;
		posY -= Trig.sin(heading) * (speed >> 16) * dt / 8192000;
		int size = GameView.level.height - 1;
		if (posX < 0) posX = 0;
		if (posY < 0) posY = 0;
		if (posX > size) posX = size;
		if (posY > size) posY = size;
		camX = posX;
		camY = posY;
	}

	public void update()
	{
		Stage level = GameView.level;
		int dt = GameView.frameTime;
		fly(dt);
		level.timeLeft -= dt;
		fuel -= dt * 3 / 10;
		ledStates[4] = fuel < 6554 ? 2 : (fuel < 16384 ? 1 : 0);
		if (fuel <= 0)
		{
			game.infoScreen.loseLife();
			return;
		}
		for (int i = 0; i < level.unitAlive.length; i++)
		{
			int dx = level.unitX[i] - posX, dy = level.unitY[i] - posY;
			if (level.unitAlive[i] && dx * dx + dy * dy < RANGE * RANGE && Utils.random(20000) < dt && hit()) return;
		}
		level.measure(posX, posY);
		// A checkpoint counts as reached when the cockpit's panel would show 000.
		if ((level.distance >> 1) - 3 <= 0)
		{
			Stage.currentStage++;
			if (Stage.currentStage == Stage.stageCount)
			{
				game.infoScreen.finishMission();
				return;
			}
			GameView.showMessage("Checkpoint reached", 2000, 0, 0xffff22, true);
			level.measure(posX, posY);
		}
	}

	// One of the four parts is hit; a hit on a part already at 2 loses a life, returning true.
	public boolean hit()
	{
		int part = Utils.random(4);
		if (damage[part] == 2)
		{
			game.infoScreen.loseLife();
			return true;
		}
		ledStates[part] = ++damage[part];
		return false;
	}

	// The nearest live unit within range and a few degrees of the heading is destroyed.
	public void fire()
	{
		Stage level = GameView.level;
		int target = -1, nearest = RANGE;
		for (int i = 0; i < level.unitAlive.length; i++)
		{
			int dx = level.unitX[i] - posX, dy = level.unitY[i] - posY;
			int ahead = (dx * Trig.cos(heading) - dy * Trig.sin(heading)) >> 13;
			int side = (dx * Trig.sin(heading) + dy * Trig.cos(heading)) >> 13;
			if (level.unitAlive[i] && ahead > 0 && ahead < nearest && Math.abs(side) * 8 < ahead)
			{
				target = i;
				nearest = ahead;
			}
		}
		if (target >= 0) score += level.destroy(target);
	}

	// Behind the tutorial: flying on, slowly turning.
	public void updateTutorial()
	{
		heading = (heading + 1) % 360;
		fly(GameView.frameTime);
	}

	public void reset()
	{
		posX = GameView.level.startX;
		posY = GameView.level.startY;
		heading = GameView.level.startHeading;
		resume();
	}

	public void resume()
	{
		fuel = 65536;
		speed = 50 << 16;
		for (int i = 0; i < 4; i++) damage[i] = 0;
		for (int i = 0; i < 5; i++) ledStates[i] = 0;
		GameView.hud.setLamps();
	}
}
