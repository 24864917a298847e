/*
 * Loads and draws the cockpit overlay. The constructor loads the background, reads a byte table
 * from "/kokpit.tab", slices the gauge image strips and calls initGauges, which fills the static
 * screen coordinates. paint then draws the background, the clipped fuel bar and state cells, five
 * lamps, the score and clock, the map with a heading needle, and the distance panel. The lampOn
 * flags decide whether the fuel block and the map are drawn. The flight field is not set here, so
 * it must be assigned before paint runs.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cockpit
{
    public static boolean firstPaint = true;
    public static boolean visible = true;

    public Image imgTlo;
    public int shapeSize;
    public int pairs;
    public Image[] imgLed;      // 5 lamps, 3 images per lamp
    public Image[] imgPaliwo;   // paliwo  [0] ramka [1] paliwo
    public Image imgStan;       // state gauge, 3 columns x 4 rows

    // lamp coordinates [5]
    public static short[] gaugeX = new short[5];
    public static short[] gaugeY = new short[5];

    // fuel scale coordinates
    public static short fuelX, fuelY, fuelWidth, fuelHeight;

    // state gauge coordinates
    public static short stateX, stateY;
    public static int stateCellWidth, stateCellHeight;

    // map position
    public static short mapX, mapY;

    // score position
    public static short scoreX, scoreY;

    // time position
    public static short timeX, timeY;

    // panel coordinates
    public static short panelX, panelY, panelWidth, panelHeight;

    public FlightState flight;
    public GameView game;

    // random lamp flicker state
    public boolean blinkOn;
    public long blinkTimer;

    // height of the last drawn fuel level
    public int lastFuelHeight = -1;

    // data read from "/kokpit.tab"
    public short[] shapeData;
    public short[] shapePattern;
    public static int baseX, baseY;
    public static int width, height;


    public Cockpit(GameView parent)
    {
        try {
            game = parent;
            imgTlo = Image.createImage("/kokpit.png");

            // read shape template ("/kokpit.tab")
            DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/kokpit.tab"));

            // file header
            shapeSize = stream.readShort();
            // Each of the two tables that follow holds half of shapeSize entries, one byte each;
            // for example, a shapeSize of 40 gives 20 entries per table.
            int count = shapeSize >> 1;
            pairs = stream.readShort();

            // load shape data
            shapeData = new short[count];
            shapePattern = new short[count];
            for (int j = 0; j < count; j++)
            {
                // readByte is signed, so adding 256 maps negative values back to 0..255; for
                // example, -1 becomes 255.
                int v = stream.readByte();
                if (v<0) v+=256;
                shapeData[j] = (short) v;
            }
            for (int j = 0; j < count; j++)
            {
                int v = stream.readByte();
                if (v<0) v+=256;
                shapePattern[j] = (short) v;
            }

            // base offsets
            baseX = stream.readByte();
            if (baseX < 0) baseX += 256;
            baseY = stream.readByte();
            if (baseY < 0) baseY += 256;
            stream.close();

            // load gauge images
            imgPaliwo = ImageUtil.loadImageTable("/paliwo.png", 2, 2);
            // Gives 15 frames, three per lamp, which paint picks as lamp*3 + state.
            imgLed = ImageUtil.loadImageTable("/diody.png", 5*3, 3);
            imgStan = Image.createImage("/stan.png");
            // stan.png is cut into a 3 x 4 grid: paint picks the column by damage level and the
            // row by gauge index.
            stateCellWidth = imgStan.getWidth() / 3;
            stateCellHeight = imgStan.getHeight() / 4;

            // gauge coordinates
            initGauges();

            // cockpit dimensions
            width = gaugeX[4] - gaugeX[0] + imgLed[0].getWidth();
            height = gaugeY[4] - gaugeY[0] + imgLed[0].getHeight();
        }
        catch (Exception ex) {
            // Any failure, such as a missing resource or a short table, is only logged, and the
            // fields after the failing step stay null or zero.
            Utils.logError(ex, "Kokpit");
        }
    }

    /**
     * Turns every lamp flag off, which also hides the fuel block and the map on the next paint.
     */
    public void clearLamps()
    {
        for (int i=0; i<5; i++) {lampOn[i]=0;}
        blinkOn = false;
    }

    /**
     * Turns every lamp flag back on.
     */
    public void setLamps()
    {
        for (int i=0; i<5; i++) {lampOn[i]=1;}
        blinkOn = true;
    }

    // per-lamp on/off flags (0 = off); lamp 0 gates the fuel gauge, lamp 1 the map
    public int[] lampOn = new int[]{1,1,1,1,1};


    public void paint(Graphics g)
    {
        // while lamp 2 is in state 1, lamps are randomly switched on/off each second
        if (flight.ledStates[2] == 1)
        {
            long time = System.currentTimeMillis();
            if (time > blinkTimer + 1000)
            {
                blinkTimer = time;

                // Each flag takes Utils.random(2), and blinkOn follows lamp 0.
                for (int i=0; i<5; i++) {lampOn[i] = (Utils.random(2));}
                if (lampOn[0] == 1) {blinkOn = true;} else {blinkOn = false;}
            }
        }

        // background
        g.drawImage(imgTlo, 0, 0, Graphics.TOP|Graphics.LEFT);

        if (lampOn[0] != 0)
        {
            // level and clip fuel scale
            int fuelTop = (flight.fuel * fuelHeight) >> 16;

            // empty fuel
            g.drawImage(imgPaliwo[0], fuelX, fuelY, Graphics.TOP|Graphics.LEFT);

            // draw the filled part
            g.setClip(fuelX, fuelY + fuelHeight - fuelTop, fuelWidth, fuelTop);
            g.drawImage(imgPaliwo[1], fuelX, fuelY, Graphics.TOP|Graphics.LEFT);
            this.lastFuelHeight = fuelTop;

            // restore clip
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);

            // draw state gauge rows
            for (int i = 0; i < 4; i++)
            {
                // The column comes from damage[i] and the row is i, and all four cells are
                // drawn at the same stateX, stateY.
                g.drawRegion(imgStan, FlightState.damage[i] * stateCellWidth, i * stateCellHeight, stateCellWidth, stateCellHeight, 0, stateX, stateY, Graphics.TOP | Graphics.LEFT);
                // Clears the per-row redraw flag once that row has been drawn.
                flight.fuelRedraw[i] = false;
            }
        }
        // lamps (0-4), three images per lamp
        for (int i=0; i<5; i++)
        {
            // ledStates[i] must be 0, 1 or 2, or the index reaches into the next lamp's frames.
            g.drawImage(imgLed[i*3 + flight.ledStates[i]], gaugeX[i], gaugeY[i], Graphics.TOP|Graphics.LEFT);
            flight.lampRefresh[i] = false;
        }

        // score
        g.setColor(0xffffff);
        String text = ""+FlightState.score;
        g.drawString(text, scoreX, scoreY, Graphics.TOP|Graphics.HCENTER);
        // Marks that at least one full paint has happened.
        Cockpit.firstPaint = false;

        // time
        int sec = this.game.level.timeLeft / 1000;
        int min = 0;
        while (sec >= 60) {min++; sec-=60;};
        // A negative time shows as 0:00 instead of a negative count.
        if (this.game.level.timeLeft < 0) text = "0:00";
        else
            if (sec < 10) text = ""+min+":0"+sec;
            else text = ""+min+":"+sec;
        g.drawString(text, timeX, timeY, Graphics.TOP|Graphics.HCENTER);

        // map
        if (lampOn[1] != 0)
        {
            this.game.mapScreen.setCenter(flight.posX,flight.posY);
            // The map area is a fixed 58 x 58 px square, and the clip keeps the needle lines
            // inside it.
            g.setClip(mapX, mapY, 58, 58);
            // draw map background
            ImageUtil.drawRGB(g, NeedleSprite.image, 0, 58, mapX, mapY, 58, 58, false);
            int centerX = mapX + NeedleSprite.offsetX;
            int centerY = mapY + NeedleSprite.offsetY;
            // heading needle with two side lines at heading -20 and +20
            int leftHeading = flight.heading - 20;
            int heading = flight.heading;
            int rightHeading = flight.heading + 20;
            int leftSin = Trig.sin(leftHeading);
            int leftCos = Trig.cos(leftHeading);
            int rightSin = Trig.sin(rightHeading);
            int rightCos = Trig.cos(rightHeading);
            int sin = Trig.sin(heading);
            int cos = Trig.cos(heading);
            // The >>13 treats Trig results as scaled by 8192, so with cos 8192 and sin 0 the tip
            // sits 100 px right of centre; sin is subtracted because screen y grows downward.
            int d = 100; int tipX = centerX + ((d*cos) >> 13); int tipY = centerY - ((d*sin) >> 13);

            g.setColor(0xdd77ee);
            g.fillRect(centerX-1, centerY-1, 3, 3);
            g.drawLine(centerX,centerY,tipX,tipY);

            // The two side lines start 60 px out at heading -20 and +20 and meet at the tip,
            // forming an arrowhead.
            int d2 = 60; int xl = centerX + ((d2*leftCos) >> 13); int yl = centerY - ((d2*leftSin) >> 13);
            int xr = centerX + ((d2*rightCos) >> 13); int yr = centerY - ((d2*rightSin) >> 13);
            g.drawLine(xl,yl,tipX,tipY); g.drawLine(xr,yr,tipX,tipY);

        } else
        {this.game.mapScreen.mapVisible = false;}

        // panel background
        g.setClip(panelX, panelY, panelWidth, panelHeight);
        g.setColor(0x000000);
        g.fillRect(panelX, panelY, panelWidth, panelHeight);

        // The guard keeps 3*currentStage within the check-image table once all stages are done,
        // and each stage has three image variants.
        if (Stage.currentStage < Stage.stageCount)
            g.drawImage(Mission.checkImages[3*Stage.currentStage + this.game.level.imageIndices[Stage.currentStage]], panelX, panelY+2, Graphics.TOP|Graphics.LEFT);

        // remaining distance
        g.setColor(0xffffff);
        // The displayed value is half the distance minus 3, clamped at 0; for example, a distance
        // of 50 gives 22, padded to "022".
        int distM = (this.game.level.distance >> 1) - 3;
        if (distM < 0) distM = 0;
        if (distM >= 100) text = ""+distM;
        else if (distM >= 10) text = "0"+distM;
        else text = "00"+distM;
        // The distance is right-aligned to the panel's right edge, on the same row as the clock.
        g.drawString(text, panelX+panelWidth, timeY, Graphics.TOP|Graphics.RIGHT);

        // Removes the panel clip so later drawing can use the full screen.
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
    }

    /**
     * Sets the fixed screen layout used by paint and by the constructor's size calculation.
     */
    public void initGauges()
    {
        gaugeX[0] = 96; gaugeX[1] = 96; gaugeX[2] = 96; gaugeX[3] = 96; gaugeX[4] = 96;
        // The lamps are stacked 12 px apart, from y 146 down to y 194.
        gaugeY[0] = 92+54; gaugeY[1] = 92+54+12; gaugeY[2] = 92+54+2*12; gaugeY[3] = 92+54+3*12; gaugeY[4] = 92+54+4*12;

        fuelX = 34; fuelY = 97+54; fuelWidth = 12; fuelHeight = 52;
        stateX = 52;
        stateY = 99+54;

        mapX = 124; mapY = 93+54;

        scoreX = 40; scoreY = 2;
        timeX = 95; timeY = 2;

        panelX = 140; panelY = 2; panelWidth = 50; panelHeight = 20;
    }
}
