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
  public ScoreBadge badge;
  public ShortList trail;
  public PolygonRegion green;
  private boolean playing;
  private int strokes;
  private int aim;
  private int carry;
  private int ballX, ballY, fromX, fromY, toX, toY;
  private int step;
  private static final int PIN_Y = 24;
  private static final int FLIGHT_STEPS = 10;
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
    badge = new ScoreBadge(this);
    // Record 1 holds the progress in four bytes; the MIDlet's one-byte padding reads as 0.
    try {
      byte[] data = midlet.recordStore.getRecord(1);
      for (int c = 0; c < data.length; c++) {
        badge.progress = (badge.progress << 8) | (data[c] & 0xff);
      }
    } catch (Exception error) {
    }
    trail = new ShortList();
    step = FLIGHT_STEPS;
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

  // The next hole, from above: the tee near the foot, the pin and its green near the top.
  private void startHole() {
    playing = true;
    strokes = 0;
    aim = 0;
    trail.clear();
    int pinX = getWidth()/2;
    ballX = pinX;
    ballY = getHeight() - 24;
    // The club carries 650 of the hole's length units, scaled to the screen.
    carry = 650*(ballY - PIN_Y)/holePars[player.hole + 1][0];
    green = new PolygonRegion(pinX - 14, PIN_Y - 6, pinX + 4, PIN_Y - 12, pinX + 16, PIN_Y + 4, pinX - 6, PIN_Y + 12);
  }

  // One stroke toward the aim, no further than the club carries nor past the pin, with a spread.
  private void hit() {
    strokes++;
    int dx = getWidth()/2 + aim - ballX;
    int dy = PIN_Y - ballY;
    int pinDx = getWidth()/2 - ballX;
    double distance = Math.min(carry, Math.sqrt(pinDx*pinDx + dy*dy));
    double aimDistance = Math.sqrt(dx*dx + dy*dy);
    int spread = 1 + (int) distance/4;
    fromX = ballX;
    fromY = ballY;
    toX = ballX + (int) (dx*distance/aimDistance) + random.nextInt()%spread;
    toY = ballY + (int) (dy*distance/aimDistance) + random.nextInt()%spread;
    step = 0;
  }

  // Moves a ball in flight one step; at rest on the green the hole is done.
  private synchronized void fly() {
    if (step < FLIGHT_STEPS) {
      step++;
      ballX = fromX + (toX - fromX)*step/FLIGHT_STEPS;
      ballY = fromY + (toY - fromY)*step/FLIGHT_STEPS;
      trail.add((short) ballX);
      trail.add((short) ballY);
      if (step == FLIGHT_STEPS && green.contains(ballX, ballY)) {
        holeDone();
      }
    }
  }

  private void holeDone() {
    // One putt; the player's running strokes and par go in, as strokes less holeScore is par so far.
    strokes++;
    int hole = player.hole + 1;
    player.setHoleResult(hole, player.strokes + strokes, player.strokes - player.holeScore + holePars[hole][1]);
    for (int c = 0; c < golfers.length; c++) {
      if (golfers[c] != player) {
        golfers[c].advanceHole();
      }
    }
    Golfer.rankEntries(golfers, 0);
    playing = false;
    if (hole == 17) {
      // The round's prize grows with a better final place; the progress is kept in record 1.
      badge.progress += 2500*(golfers.length + 1 - player.rank);
      byte[] data = new byte[4];
      for (int c = 0; c < 4; c++) {
        data[c] = (byte) (badge.progress >> (24 - 8*c));
      }
      try {
        midlet.recordStore.setRecord(1, data, 0, 4);
      } catch (Exception error) {
      }
    }
  }

  protected synchronized void keyPressed(int keyCode) {
    int action = getGameAction(keyCode);
    if (!playing) {
      // FIRE on the board plays the next hole, or after the last one starts a new round.
      if (action == FIRE && player.hole == 17) {
        newRound();
      } else if (action == FIRE) {
        startHole();
      }
    } else if (step == FLIGHT_STEPS) {
      if (action == LEFT) {
        aim -= 4;
      } else if (action == RIGHT) {
        aim += 4;
      } else if (action == FIRE) {
        hit();
      }
    }
  }

  public void run() {
    // Ends once pauseApp or destroyApp drops this screen.
    while (midlet.gameScreen == this) {
      fly();
      repaint();
      try {
        Thread.sleep(50);
      } catch (Exception error) {
      }
    }
  }

  protected synchronized void paint(Graphics g) {
    g.setClip(0, 0, getWidth(), getHeight());
    if (playing) {
      g.setColor(0x008000);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0x40d040);
      g.fillTriangle(green.xs[0], green.ys[0], green.xs[1], green.ys[1], green.xs[2], green.ys[2]);
      g.fillTriangle(green.xs[0], green.ys[0], green.xs[2], green.ys[2], green.xs[3], green.ys[3]);
      g.setColor(0xffffff);
      g.drawLine(getWidth()/2, PIN_Y, getWidth()/2, PIN_Y - 12);
      for (int c = 2; c < trail.size(); c += 2) {
        g.drawLine(trail.get(c - 2), trail.get(c - 1), trail.get(c), trail.get(c + 1));
      }
      g.fillRect(ballX - 1, ballY - 1, 3, 3);
      if (step == FLIGHT_STEPS) {
        g.setColor(0xffff00);
        g.drawLine(ballX, ballY, getWidth()/2 + aim, PIN_Y);
      }
      int hole = player.hole + 1;
      g.drawString("Hole " + (hole + 1) + "  Par " + holePars[hole][1] + "  Strokes " + strokes, 2, getHeight() - 2, Graphics.BOTTOM|Graphics.LEFT);
      return;
    }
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
        badge.drawMarker(g, badgeWidth + 16, y + 6);
        player.drawLargeName(g, badgeWidth + 24, y);
      } else {
        golfers[c].drawSmallName(g, badgeWidth + 24, y + 2);
      }
    }
    badge.drawTier(g, badgeWidth/2, getHeight(), getHeight() - badgeHeight);
  }

}
