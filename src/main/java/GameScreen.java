import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameScreen extends Canvas implements Runnable {

  private Golf3DXProMIDlet midlet;
  public Random random;
  public int[][] holePars;
  public int courseLength;
  public Image bigFontImage;
  public Image smallFontImage;
  public Image[] bodyImages;
  public Image[] capImages;
  public Image[] markerImages;
  public int badgeWidth;
  public int badgeHeight;
  public int clipHeight;
  public Golfer[] golfers;
  public Golfer player;
  private static final String[] BIG_NAMES = new String[]{
    "You", "Ada Moss", "Ben Hale", "Cy Park", "Dot Reed", "Eli Shaw", "Fay Wood", "Gus Lamb"
  };
  private static final String[] SMALL_NAMES = new String[]{
    "YOU", "MOSS", "HALE", "PARK", "REED", "SHAW", "WOOD", "LAMB"
  };

  public GameScreen(Golf3DXProMIDlet midlet) {
    super();
    this.midlet = midlet;
    random = new Random();
    // Rows of {length, par}; the lengths add up to 22000 and the pars to 72.
    holePars = new int[][]{
      {1240, 4}, {1300, 4}, {520, 3}, {1700, 5}, {1180, 4}, {1360, 4}, {600, 3}, {1220, 4}, {1760, 5},
      {1320, 4}, {1260, 4}, {560, 3}, {1640, 5}, {1340, 4}, {1280, 4}, {640, 3}, {1280, 4}, {1800, 5}
    };
    courseLength = 0;
    for (int c = 0; c < holePars.length; c++) {
      courseLength += holePars[c][0];
    }
    bodyImages = new Image[9];
    capImages = new Image[9];
    markerImages = new Image[9];
    try {
      bigFontImage = Image.createImage("/bigfont.png");
      smallFontImage = Image.createImage("/smallfont.png");
      for (int c = 0; c < 9; c++) {
        bodyImages[c] = Image.createImage("/body" + c + ".png");
        capImages[c] = Image.createImage("/cap" + c + ".png");
        markerImages[c] = Image.createImage("/marker" + c + ".png");
      }
    } catch (Exception error) {
    }
    // The badge stands in a column at the left; the lowest tier needs only its body and cap.
    badgeWidth = 24;
    badgeHeight = bodyImages[0].getHeight() + capImages[0].getHeight();
    clipHeight = getHeight();
    golfers = new Golfer[BIG_NAMES.length];
    newRound();
  }

  // Makes the field anew; the player, golfers[0], starts with nothing played.
  private void newRound() {
    for (int c = 0; c < golfers.length; c++) {
      golfers[c] = new Golfer(this, BIG_NAMES[c], SMALL_NAMES[c], c);
    }
    player = golfers[0];
    player.setHoleResult(-1, 0, 0);
    Golfer.rankEntries(golfers, 0);
  }

  public void run() {
    // Ends once pauseApp or destroyApp drops this screen.
    while (midlet.gameScreen == this) {
      repaint();
      try {
        Thread.sleep(50);
      } catch (Exception error) {
      }
    }
  }

  protected void paint(Graphics g) {
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth(), getHeight());
    // The tournament board: rank, name, score to par and holes played, in rankEntries order.
    for (int c = 0; c < golfers.length; c++) {
      int y = 4 + 16*c;
      g.setClip(0, 0, getWidth(), getHeight());
      g.setColor(0);
      g.drawString(Integer.toString(golfers[c].rank), badgeWidth, y, Graphics.TOP|Graphics.LEFT);
      g.drawString((golfers[c].holeScore > 0? "+" : "") + golfers[c].holeScore, getWidth() - 28, y, Graphics.TOP|Graphics.RIGHT);
      g.drawString(Integer.toString(golfers[c].hole + 1), getWidth() - 4, y, Graphics.TOP|Graphics.RIGHT);
      if (golfers[c] == player) {
        player.drawLargeName(g, badgeWidth + 24, y);
      } else {
        golfers[c].drawSmallName(g, badgeWidth + 24, y + 2);
      }
    }
  }

}
