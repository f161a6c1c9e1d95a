import javax.microedition.lcdui.Display;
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
    org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Golf3DXProMIDlet"});
    midlet = (Golf3DXProMIDlet) org.microemu.MIDletBridge.getCurrentMIDlet();
    for (int c = 0; c < 100 && Display.getDisplay(midlet).getCurrent() == null; c++) {
      Thread.sleep(100);
    }
  }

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
    image.getRGB(pixel, 0, 1, screen.badgeWidth + 25, 4 + 16*row + 1, 1, 1);
    assertEquals(0x000080, pixel[0] & 0xffffff);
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
  public void lastExitDropsTheScreenAndEndsItsThread() throws Exception {
    midlet.destroyApp(true);
    assertNull(midlet.gameScreen);
    for (int c = 0; c < 50 && screenThreadRuns(); c++) {
      Thread.sleep(100);
    }
    assertFalse(screenThreadRuns());
  }

}
