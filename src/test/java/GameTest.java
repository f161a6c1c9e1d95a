/*
 * Drives the MIDlet end to end under MicroEmulator's headless runner and checks the pieces the
 * game screen uses: the board, hole play, the green's polygon test, the trail list, golfer scoring
 * and ranking, the badge tiers and the store-backed progress. All tests share one MIDlet started
 * once, so tests that play holes depend on the name order fixed below. job4PlayAHole plays hole 0,
 * and job5RoundEndsWithTheBadgeKept then plays on from there to hole 17. The exit test pauses,
 * resumes and destroys the MIDlet, so its name must sort after every other test.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import static org.junit.Assert.*;

// Starts the MIDlet once in MicroEmulator's headless runner; the exit test sorts last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

  static Golf3DXProMIDlet midlet;

  @BeforeClass
  public static void start() throws Exception {
    // The record store lives in memory, so each run starts with no saved badge progress.
    org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Golf3DXProMIDlet"});
    midlet = (Golf3DXProMIDlet) org.microemu.MIDletBridge.getCurrentMIDlet();
    // Waits up to 100 polls of 100 ms for startApp to put a screen on the display.
    for (int c = 0; c < 100 && Display.getDisplay(midlet).getCurrent() == null; c++) {
      Thread.sleep(100);
    }
  }

  /**
   * Finds a live GameScreen.run loop by scanning every thread's stack for that frame, since the
   * test holds no reference to the thread itself.
   */
  static boolean screenThreadRuns() {
    for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
      for (StackTraceElement frame : trace) {
        if (frame.getClassName().equals("GameScreen") && frame.getMethodName().equals("run")) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void job1StartShowsTheBoard() throws Exception {
    GameScreen screen = midlet.gameScreen;
    assertEquals(4, midlet.recordStore.getNumRecords());
    assertSame(screen, Display.getDisplay(midlet).getCurrent());
    assertTrue(screenThreadRuns());
    assertEquals(8, screen.golfers.length);
    assertEquals(-1, screen.player.hole);
    for (int c = 1; c < 8; c++) {
      assertTrue(screen.golfers[c-1].points <= screen.golfers[c].points);
      // Positions must run 1 to 8 in array order after rankEntries has sorted the field by
      // ascending points.
      assertEquals(c + 1, screen.golfers[c].position);
    }
    // The board draws the player's big name in the placeholder font colour.
    Image image = Image.createImage(screen.getWidth(), screen.getHeight());
    screen.paint(image.getGraphics());
    int row = 0;
    while (screen.golfers[row] != screen.player) {
      row++;
    }
    int[] pixel = new int[1];
    // Samples one pixel right of and one below where drawLargeName starts its row at badgeWidth +
    // 24.
    image.getRGB(pixel, 0, 1, screen.badgeWidth + 25, 4 + 16*row + 1, 1, 1);
    assertEquals(0x000080, pixel[0] & 0xffffff);
  }

  // FIRE on the board goes to the next hole; FIRE then hits until the ball rests on the green.
  static void playHole(GameScreen screen) throws Exception {
    int hole = screen.player.hole;
    // The first FIRE, on the board, calls startHole; later presses only hit while no ball is in
    // flight, because keyPressed ignores FIRE until step is back at FLIGHT_STEPS.
    screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
    for (int c = 0; c < 400 && screen.player.hole == hole; c++) {
      // Both keyPressed and fly lock the screen, so inside this block fly cannot finish the hole
      // between the check and the press. Without the check, a late FIRE would land on the board
      // and start the next hole.
      synchronized (screen) {
        if (screen.player.hole == hole) {
          screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        }
      }
      Thread.sleep(50);
    }
  }

  @Test
  public void job4PlayAHole() throws Exception {
    GameScreen screen = midlet.gameScreen;
    // rankEntries reorders screen.golfers, so a copy keeps each golfer paired with its starting
    // hole in holes.
    Golfer[] field = (Golfer[]) screen.golfers.clone();
    int[] holes = new int[8];
    for (int c = 0; c < 8; c++) {
      holes[c] = field[c].hole;
    }
    playHole(screen);
    // A single flight adds ten steps of x and y, which is 20 shorts, so at least one stroke must
    // have been flown.
    assertTrue(screen.trail.size() >= 20);
    assertEquals(0, screen.player.hole);
    assertEquals(screen.player.strokes - screen.holePars[0][1], screen.player.holeScore);
    for (int c = 0; c < 8; c++) {
      // Every opponent advances one hole per hole the player finishes, but no further than the
      // last hole, 17.
      assertEquals(field[c] == screen.player? 0 : Math.min(17, holes[c] + 1), field[c].hole);
    }
    for (int c = 1; c < 8; c++) {
      assertTrue(screen.golfers[c-1].points <= screen.golfers[c].points);
    }
  }

  @Test
  public void job4GreenIsAPolygonRegion() {
    // A diamond: its slanted edges, its box edge and the corner a ray to the right meets.
    PolygonRegion diamond = new PolygonRegion(10, 0, 20, 10, 10, 20, 0, 10);
    assertTrue(diamond.contains(10, 10));
    assertTrue(diamond.contains(5, 10));
    assertFalse(diamond.contains(30, 10));
    // (3, 3) lies inside the bounding box but outside the upper-left edge x + y = 10. The bottom
    // corner (10, 20) must also count as outside.
    assertFalse(diamond.contains(3, 3));
    assertFalse(diamond.contains(10, 20));
  }

  @Test
  public void job4TrailListGrowsAndClears() {
    ShortList list = new ShortList();
    for (int c = 0; c < 40; c++) {
      list.add((short) (c*3));
    }
    assertEquals(40, list.size());
    assertEquals(0, list.get(0));
    // The last value added is 39*3 = 117, so the list must still hold all 40 values in order.
    assertEquals(39*3, list.get(39));
    list.clear();
    assertEquals(0, list.size());
    list.add((short) 7);
    assertEquals(7, list.get(0));
  }

  @Test
  public void job4HoleResultPoints() {
    Golfer golfer = new Golfer(midlet.gameScreen, "A", "A", 7);
    golfer.setHoleResult(5, 18, 20);
    // The constructor's last argument, 7, appears as -7 in every expected points value.
    assertEquals(-200500 - 7, golfer.points);
    golfer.setHoleResult(3, 17, 16);
    assertEquals(100000 + 50000 - 300 - 7, golfer.points);
    golfer.setHoleResult(17, 70, 72);
    assertEquals(-200000 - 7000 - 7, golfer.points);
    golfer.setHoleResult(-1, 0, 0);
    assertEquals(0, golfer.holeScore);
    assertEquals(50100 - 7, golfer.points);
  }

  @Test
  public void job4OpponentResultTable() throws Exception {
    GameScreen screen = new GameScreen(midlet);
    Golfer golfer = new Golfer(screen, "A", "A", 0);
    golfer.hole = -1;
    golfer.strokes = 0;
    golfer.holeScore = 0;
    golfer.skill = 9;
    // Holes 0 to 9 have pars 4 4 3 5 4 4 3 4 5 4; each draw is the r of one hole.
    final int[] draws = new int[]{9, 8, 0, 0, 6, 7, 1, 2, 3, 5};
    int[] diffs = new int[]{3, 2, 0, -2, 2, 2, -1, -1, 0, 0};
    screen.random = new Random() {
      int next = 0;
      public int nextInt() {
        return draws[next++];
      }
    };
    for (int c = 0; c < draws.length; c++) {
      int strokes = golfer.strokes;
      int holeScore = golfer.holeScore;
      golfer.advanceHole();
      assertEquals("hole " + c, screen.holePars[c][1] + diffs[c], golfer.strokes - strokes);
      assertEquals("hole " + c, diffs[c], golfer.holeScore - holeScore);
    }
    golfer.hole = 17;
    // This call is made after all ten draws are used, so advancing from hole 17 must neither draw
    // nor move the golfer on.
    golfer.advanceHole();
    assertEquals(17, golfer.hole);
  }

  @Test
  public void job3NameWidths() {
    Golfer golfer = new Golfer(midlet.gameScreen, "a bjf", "A B", 0);
    Graphics g = Image.createImage(100, 20).getGraphics();
    // a 6, space 4, b 5, j 4 and f 5, less a pixel each for b, j and f; the small space is 0 wide.
    assertEquals(21, golfer.drawLargeName(g, 0, 0));
    assertEquals(13, golfer.drawSmallName(g, 0, 0));
  }

  @Test
  public void job5RoundEndsWithTheBadgeKept() throws Exception {
    GameScreen screen = midlet.gameScreen;
    for (int c = 0; c < 18 && screen.player.hole < 17; c++) {
      playHole(screen);
    }
    assertEquals(17, screen.player.hole);
    // holeDone adds 2500*(golfers.length + 1 - rank), and the round starts from zero progress.
    // With 8 golfers and a final rank of 3 that is 2500*6 = 15000.
    int progress = 2500*(9 - screen.player.rank);
    assertEquals(progress, screen.badge.progress);
    byte[] data = midlet.recordStore.getRecord(1);
    assertEquals(4, data.length);
    // A fresh screen reads record 1 back byte by byte, most significant first, so the four bytes
    // written must rebuild the same value.
    assertEquals(progress, new GameScreen(midlet).badge.progress);
    // FIRE on the board after hole 17 calls newRound, which resets the player to hole -1.
    screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
    assertEquals(-1, screen.player.hole);
  }

  /**
   * Colours 1 to 9 mark image indexes 0 to 8, so a sampled pixel value tells which tier image was
   * drawn.
   */
  static Image solid(int color) {
    Image image = Image.createImage(4, 4);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, 4, 4);
    return image;
  }

  @Test
  public void job5BadgeTiers() {
    GameScreen screen = new GameScreen(midlet);
    for (int c = 0; c < 9; c++) {
      screen.bodyImages[c] = solid(c + 1);
      screen.markerImages[c] = solid(c + 1);
    }
    // Progress, then the body drawn and the marker drawn (0 for none).
    int[][] cases = new int[][]{{4999, 1, 0}, {9999, 1, 1}, {12000, 2, 2}, {35000, 6, 6}, {100000, 9, 9}};
    for (int c = 0; c < cases.length; c++) {
      screen.badge.progress = cases[c][0];
      Image image = Image.createImage(100, 160);
      Graphics g = image.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, 100, 160);
      screen.badge.drawTier(g, 12, 150, 150 - screen.badgeHeight);
      g.setClip(0, 0, 100, 160);
      screen.badge.drawMarker(g, 50, 50);
      int[] pixels = new int[2];
      // Reads one pixel just above the bottom edge passed to drawTier, where the body image is
      // expected.
      image.getRGB(pixels, 0, 1, 12, 149, 1, 1);
      image.getRGB(pixels, 1, 1, 50, 50, 1, 1);
      assertEquals("progress " + cases[c][0], cases[c][1], pixels[0] & 0xffffff);
      assertEquals("progress " + cases[c][0], cases[c][2], pixels[1] & 0xffffff);
    }
  }

  @Test
  public void job6RankingKeysEachInTheirOwnOrder() {
    int[] values = new int[]{30, 10, 20, 10};
    Golfer[] field = new Golfer[4];
    for (int c = 0; c < 4; c++) {
      field[c] = new Golfer(midlet.gameScreen, "A", "A", 0);
      field[c].points = values[c];
      field[c].fastestTime = values[(c + 1)%4];
      field[c].totalScore = values[(c + 2)%4];
      field[c].totalTime = values[(c + 3)%4];
    }
    // Points and fastest time rank lowest first, total score and total time highest first.
    int[][] sorted = new int[][]{{10, 10, 20, 30}, {10, 10, 20, 30}, {30, 20, 10, 10}, {30, 20, 10, 10}};
    // Tied values share a rank and the next rank skips past them. Ascending, the two 10s both rank
    // 1 and 20 ranks 3; descending, the two 10s both rank 3.
    int[][] ranks = new int[][]{{1, 1, 3, 4}, {1, 1, 3, 4}, {1, 2, 3, 3}, {1, 2, 3, 3}};
    for (int key = 0; key < 4; key++) {
      Golfer.rankEntries(field, key);
      for (int c = 0; c < 4; c++) {
        long value = key == 0? field[c].points : key == 1? field[c].fastestTime : key == 2? field[c].totalScore : field[c].totalTime;
        assertEquals("key " + key, sorted[key][c], value);
        assertEquals("key " + key, ranks[key][c], field[c].rank);
      }
    }
  }

  @Test
  public void lastJob2ExitDropsTheScreenAndEndsItsThread() throws Exception {
    // A pause drops the screen and ends its thread; the resume shows a screen again with the store open.
    midlet.pauseApp();
    // run exits its loop once midlet.gameScreen no longer refers to the running screen, so the
    // thread should die within the 50 polls below.
    assertNull(midlet.gameScreen);
    for (int c = 0; c < 50 && screenThreadRuns(); c++) {
      Thread.sleep(100);
    }
    assertFalse(screenThreadRuns());
    midlet.startApp();
    for (int c = 0; c < 50 && (Display.getDisplay(midlet).getCurrent() != midlet.gameScreen || !screenThreadRuns()); c++) {
      Thread.sleep(100);
    }
    assertSame(midlet.gameScreen, Display.getDisplay(midlet).getCurrent());
    assertTrue(screenThreadRuns());
    // Resuming must reopen the store with all four records still present.
    assertEquals(4, midlet.recordStore.getNumRecords());
    midlet.destroyApp(true);
    assertNull(midlet.gameScreen);
    for (int c = 0; c < 50 && screenThreadRuns(); c++) {
      Thread.sleep(100);
    }
    assertFalse(screenThreadRuns());
  }

}
