/*
 * Keeps the top three scores for each of four difficulties and for each mission, and stores them
 * in the "HiScores" record. The record holds big-endian 16-bit values: 4×3 difficulty scores (24
 * bytes), then three per mission (6 bytes each). The constructor sizes the arrays from
 * GameView.missionCount and loads them; a missing or wrongly sized record is zeroed and written
 * back. insertScore saves only when a score enters a list, and the static selectors choose which
 * list getScoreText shows.
 */
package unnamed;

public class HighScores
{
    public static int listType;    // 0: selected level results, otherwise difficulty results
    public static int difficulty;  // selected difficulty
    public static int trackIndex;  // selected level

    public static String[] difficultyNames = new String[] {"easy","normal","hard","expert"};

    // top 3 results on levels and difficulties
    public short[][] difficultyScores;   // [4][3] best difficulty results
    public short[][] trackScores;  // [levelCount][3] results on levels

    public int recordSize;

    public HighScores()
    {
        difficultyScores = new short[4][3];
        trackScores = new short[GameView.missionCount][3];
        // For example, with 10 missions the record is 24 + 60 = 84 bytes.
        recordSize = 24 + GameView.missionCount*6;
        listType = 0;
        difficulty = 1;
        trackIndex = 0;
        load();
    }


    public void load()
    {
        byte[] data = Utils.readRecord("HiScores");

        // verify records validity
        if (data == null || data.length != recordSize)
        {
            clearScores();
            return;
        }

        int pos = 0;

        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                difficultyScores[i][j] = bytesToShort(data[pos], data[pos+1]);
                pos+=2;
            }
        }

        for (int i = 0; i < GameView.missionCount; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                trackScores[i][j] = bytesToShort(data[pos], data[pos+1]);
                pos+=2;
            }
        }
    }


    public void save()
    {
        // write results to data
        byte[] data = new byte[recordSize];
        int pos = 0;

        for (int i = 0; i < 4; i++)
        {
            // The high byte is written first, matching the bytesToShort(high, low) order used in
            // load.
            data[pos++] = (byte) ((difficultyScores[i][0] & 0xff00) >> 8);
            data[pos++] = (byte) (difficultyScores[i][0] & 0xff);
            data[pos++] = (byte) ((difficultyScores[i][1] & 0xff00) >> 8);
            data[pos++] = (byte) (difficultyScores[i][1] & 0xff);
            data[pos++] = (byte) ((difficultyScores[i][2] & 0xff00) >> 8);
            data[pos++] = (byte) (difficultyScores[i][2] & 0xff);
        }

        for (int i = 0; i < GameView.missionCount; i++)
        {
            data[pos++] = (byte) ((trackScores[i][0] & 0xff00) >> 8);
            data[pos++] = (byte) (trackScores[i][0] & 0xff);
            data[pos++] = (byte) ((trackScores[i][1] & 0xff00) >> 8);
            data[pos++] = (byte) (trackScores[i][1] & 0xff);
            data[pos++] = (byte) ((trackScores[i][2] & 0xff00) >> 8);
            data[pos++] = (byte) (trackScores[i][2] & 0xff);
        }

        Utils.writeRecord("HiScores", data, recordSize);
    }


    public static short bytesToShort(byte high, byte low)
    {
        short s;
        // Both bytes are read as unsigned; for example, high 0x01 with low -1 (0xFF) gives 255 +
        // 256 = 511, and values above 32767 wrap negative in the short.
        if (low<0) {s = (short) (low + 256);} else {s = (short) (low);}
        if (high<0) {s += (high + 256 << 8);} else {s += (high << 8);}
        return s;
    }


    /**
     * Walks up from the bottom of the list, moving each lower entry down one slot and placing the
     * score above it; for example, {50,30,10} with score 40 gives {50,40,30} and returns 2, the
     * 1-based rank. A tie does not displace an entry because the test is strict, and -1 means the
     * score did not enter the list.
     */
    public int insertScore(boolean difficulty, int index, int score)
    {
        short[] scores;
        if (difficulty) {scores = difficultyScores[index];} else {scores = trackScores[index];}

        int position = 3;

        for (int i=3; i>0; i--)
        {
            if (scores[i-1] < score)
            {
                if (i != 3) scores[i] = scores[i-1];
                scores[i-1] = (short) score;
                position = i - 1;
            } else break;
        }

        if (position == 3) return -1;
        else
        {
            save();
            return position + 1;
        }
    }


    public void clearScores()
    {
        for (int i = 0; i < 4; i++)
            {for (int j = 0; j < 3; j++)
            {difficultyScores[i][j] = 0;}
        }
        for (int i = 0; i < GameView.missionCount; i++)
            {for (int j = 0; j < 3; j++)
            {trackScores[i][j] = 0;}
        }
        // The zeroed lists are written back at once, so an invalid record is replaced on the next
        // start.
        save();
    }


    public String getScoreText()
    {
        String text;
        // listType 0 shows the results for trackIndex, and any other value shows them for the
        // selected difficulty.
        if (listType == 0)
        {
            text = ""+this.trackScores[trackIndex][0]+" points\n"+
                this.trackScores[trackIndex][1]+" points\n"+
                this.trackScores[trackIndex][2]+" points";
        }
        else
        {
            text = ""+this.difficultyScores[difficulty][0]+" points\n"+
                this.difficultyScores[difficulty][1]+" points\n"+
                this.difficultyScores[difficulty][2]+" points";
        }
        return text;
    }
}
