/*
 * Holds one golfer's standing and draws the golfer's name with a bitmap font. The constructor
 * draws a random skill level, then plays a random number of holes, from 0 to 16, through
 * advanceHole. setHoleResult records a given hole outright instead. Both compute points, a sort
 * key where lower values rank higher. rankEntries sorts an array of golfers by one of four keys
 * and writes position and rank. The two name-drawing methods set fontImage and glyphOffsets, which
 * drawText then reads, so the last draw call decides which font table is in force.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Golfer {

  private GameScreen game;
  private String smallName;
  private String bigName;
  private Image fontImage;
  public short[] glyphOffsets;
  public int handicap;
  public int totalScore;
  public long totalTime;
  public int points;
  public int position;
  public int rank;
  public int strokes;
  public int hole;
  public int holeScore;
  public int skill;
  public int fastestTime;
  /**
   * Left edges of glyphs in the small font strip, indexed by character code minus '@', covering
   * '@' through 'Z'. '@' (used for space) has width 0 - 0 = 0 here.
   */
  private static final short[] SMALL_OFFSETS = new short[]{
    0, 0, 7, 13, 20, 27, 33, 39, 46, 53, 57, 61, 67, 71, 79, 86, 94, 100, 108, 114, 120, 126, 133, 140, 148, 153, 159, 164
  };
  /**
   * Left edges in the big font strip, covering '@' through 'z'. For example, 'A' is index 1 and is
   * 12 - 4 = 8 pixels wide.
   */
  private static final short[] BIG_OFFSETS = new short[]{
    0, 4, 12, 19, 26, 34, 41, 47, 54, 62, 66, 70, 78, 85, 95, 103, 111, 118, 126, 133, 138, 146,
    154, 161, 172, 180, 188, 196, 199, 202, 206, 211, 218, 221, 226, 232, 237, 242, 247,
    252, 257, 263, 266, 270, 276, 279, 288, 294, 300, 306, 311, 315, 319, 322, 328, 333,
    341, 347, 353, 358
  };

  public Golfer(GameScreen game, String bigName, String smallName, int handicap) {
    super();
    this.game = game;
    this.bigName = bigName;
    this.smallName = smallName;
    this.handicap = handicap;
    totalScore = 0;
    totalTime = 0L;
    points = 60000;
    position = 1;
    rank = 1;
    strokes = 0;
    hole = -1;
    holeScore = 0;
    fastestTime = Integer.MAX_VALUE;
    // The random part is 0 to 4. Course length adds 5 per 22000 units, so a length of 6600 gives
    // 33000 / 22000 = 1 and a skill of 1 to 5.
    skill = Math.abs(game.random.nextInt()%5) + (int) ((5L*game.courseLength)/(100*220));
    for (int c = Math.abs(game.random.nextInt()%17); c > 0; c--) {
      advanceHole();
    }
  }

  public void setHoleResult(int hole, int strokes, int par) {
    this.hole = hole;
    this.strokes = strokes;
    // Hole -1 means no hole has been played, so the score relative to par is 0.
    holeScore = this.hole == -1? 0 : (this.strokes - par);
    // Each stroke relative to par weighs 100000. Golfers at or over par also get 50000 added. The
    // hole index (or, on hole 17, the stroke count) times 100 is subtracted, so it only breaks
    // ties within the same score.
    points = 100000*holeScore;
    if (holeScore < 0) {
      points -= this.hole == 17? 100*this.strokes : 100*this.hole;
    } else {
      points += 50000 - (this.hole == 17? 100*this.strokes : 100*this.hole);
    }
    points -= handicap;
  }

  public int drawLargeName(Graphics g, int x, int y) {
    fontImage = game.bigFontImage;
    glyphOffsets = BIG_OFFSETS;
    return drawText(g,x,y,bigName);
  }

  public int drawSmallName(Graphics g, int x, int y) {
    fontImage = game.smallFontImage;
    glyphOffsets = SMALL_OFFSETS;
    return drawText(g,x,y,smallName);
  }

  public void advanceHole() {
    // Does nothing once the last hole in holePars is reached. Because hole starts at -1, the first
    // call plays hole 0.
    if (hole < game.holePars.length - 1) {
      hole++;
      // r runs from 0 to skill, so a higher skill widens the spread. r of 6 to 9 adds strokes, 1
      // or 2 saves one, 0 on a hole whose column 1 is 5 saves two, and 3 to 5 adds nothing.
      int r = Math.abs(game.random.nextInt() % (skill + 1));
      int diff = game.holePars[hole][1];
      if (r == 9) {
        diff += 3;
      } else if (r == 8) {
        diff += 2;
      } else if (r == 0 && game.holePars[hole][1] == 5) {
        diff -= 2;
      } else if (r < 8 && r >= 6) {
        diff += 2;
      } else if (r < 3 && r >= 1) {
        diff -= 1;
      }
      strokes += diff;
      // Unlike setHoleResult, holeScore here builds up over holes. For example, +2 then -1 leaves
      // +1, giving 100000 + 50000 - 100*hole - handicap points.
      holeScore += diff - game.holePars[hole][1];
      points = 100000*holeScore;
      if (holeScore < 0) {
        points -= hole == 17? 100*strokes : 100*hole;
      } else {
        points += 50000 - (hole == 17? 100*strokes : 100*hole);
      }
      points -= handicap;
    }
  }

  // Draws the text glyph by glyph from the font strip; a space maps to the '@' glyph.
  private int drawText(Graphics g, int x, int y, String text) {
    // Returns the total advance in pixels. For 'A' in the big font, the strip is drawn at x - 4
    // and clipped to 8 pixels, returning 8. The clip is left set to the last glyph's box, and its
    // height always comes from the big font image.
    int left = x;
    byte[] s = text.getBytes();
    for (int c = 0; c < s.length; c++) {
      if (s[c] == ' ') {
        s[c] = '@';
      }
      // 'b' and 'j' start one pixel left; 'f' pulls the next glyph one pixel closer.
      if (s[c] == 'b' || s[c] == 'j') {
        x--;
      }
      int w = glyphOffsets[s[c] - '@' + 1] - glyphOffsets[s[c] - '@'];
      g.setClip(x, y, w, game.bigFontImage.getHeight());
      g.drawImage(fontImage, x - glyphOffsets[s[c] - '@'], y, Graphics.TOP|Graphics.LEFT);
      x += w;
      if (s[c] == 'f') {
        x--;
      }
    }
    return x - left;
  }

  /**
   * Option 3 sorts by totalTime and option 2 by totalScore, both descending. Option 1 sorts by
   * fastestTime and any other value by points, both ascending. Equal keys share the earlier rank,
   * so keys 5, 5, 7 get ranks 1, 1, 3 and positions 1, 2, 3. An empty array is left as is.
   */
  public static void rankEntries(Golfer[] entries, int option) {
    if (option == 3) {
      quickSortByTotalTime(entries, 0, entries.length - 1);
      for (int c = 0; c < entries.length; c++) {
        entries[c].position = c + 1;
        entries[c].rank = c > 0? (entries[c].totalTime == entries[c-1].totalTime? entries[c-1].rank : entries[c].position) : 1;
      }
    } else if (option == 2) {
      quickSortByTotalScore(entries, 0, entries.length - 1);
      for (int c = 0; c < entries.length; c++) {
        entries[c].position = c + 1;
        entries[c].rank = c > 0? (entries[c].totalScore == entries[c-1].totalScore? entries[c-1].rank : entries[c].position) : 1;
      }
    } else if (option == 1) {
      // fastestTime starts at Integer.MAX_VALUE, so golfers who never set one sort last.
      quickSortByFastestTime(entries, 0, entries.length - 1);
      for (int c = 0; c < entries.length; c++) {
        entries[c].position = c + 1;
        entries[c].rank = c > 0? (entries[c].fastestTime == entries[c-1].fastestTime? entries[c-1].rank : entries[c].position) : 1;
      }
    } else {
      quickSortByPoints(entries, 0, entries.length - 1);
      for (int c = 0; c < entries.length; c++) {
        entries[c].position = c + 1;
        entries[c].rank = c > 0? (entries[c].points == entries[c-1].points? entries[c-1].rank : entries[c].position) : 1;
      }
    }
  }

  /**
   * Quicksort with the middle element as pivot; the three sorts after this one work the same way
   * with other keys or directions. The scans are bounded by left and right, so they never leave
   * the subrange. After partitioning, everything in left..j is no greater than the pivot and
   * everything in i..right is no less.
   */
  private static void quickSortByFastestTime(Golfer[] entries, int left, int right) {
    if (right <= left) {
      return;
    }
    int i = left, j = right;
    int pivot = entries[(left + right)/2].fastestTime;
    while (i <= j) {
      while (i < right && entries[i].fastestTime < pivot) {
        i++;
      }
      while (j > left && entries[j].fastestTime > pivot) {
        j--;
      }
      if (i <= j) {
        Golfer temp = entries[i];
        entries[i] = entries[j];
        entries[j] = temp;
        i++;
        j--;
      }
    }
    if (left < j) {
      quickSortByFastestTime(entries, left, j);
    }
    if (i < right) {
      quickSortByFastestTime(entries, i, right);
    }
  }

  private static void quickSortByPoints(Golfer[] entries, int left, int right) {
    if (right <= left) {
      return;
    }
    int i = left, j = right;
    int pivot = entries[(left + right)/2].points;
    while (i <= j) {
      while (i < right && entries[i].points < pivot) {
        i++;
      }
      while (j > left && entries[j].points > pivot) {
        j--;
      }
      if (i <= j) {
        Golfer temp = entries[i];
        entries[i] = entries[j];
        entries[j] = temp;
        i++;
        j--;
      }
    }
    if (left < j) {
      quickSortByPoints(entries, left, j);
    }
    if (i < right) {
      quickSortByPoints(entries, i, right);
    }
  }

  private static void quickSortByTotalScore(Golfer[] entries, int left, int right) {
    if (right <= left) {
      return;
    }
    int i = left, j = right;
    int pivot = entries[(left + right)/2].totalScore;
    while (i <= j) {
      while (i < right && entries[i].totalScore > pivot) {
        i++;
      }
      while (j > left && entries[j].totalScore < pivot) {
        j--;
      }
      if (i <= j) {
        Golfer temp = entries[i];
        entries[i] = entries[j];
        entries[j] = temp;
        i++;
        j--;
      }
    }
    if (left < j) {
      quickSortByTotalScore(entries, left, j);
    }
    if (i < right) {
      quickSortByTotalScore(entries, i, right);
    }
  }

  private static void quickSortByTotalTime(Golfer[] entries, int left, int right) {
    if (right <= left) {
      return;
    }
    int i = left, j = right;
    long pivot = entries[(left + right)/2].totalTime;
    while (i <= j) {
      while (i < right && entries[i].totalTime > pivot) {
        i++;
      }
      while (j > left && entries[j].totalTime < pivot) {
        j--;
      }
      if (i <= j) {
        Golfer temp = entries[i];
        entries[i] = entries[j];
        entries[j] = temp;
        i++;
        j--;
      }
    }
    if (left < j) {
      quickSortByTotalTime(entries, left, j);
    }
    if (i < right) {
      quickSortByTotalTime(entries, i, right);
    }
  }

}
