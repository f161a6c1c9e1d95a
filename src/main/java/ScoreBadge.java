/*
 * Draws a badge stack and a marker whose look depends on progress, using images and sizes held by
 * the game screen. The tier is progress/5000 - 1, so 12000 gives tier 1. Tiers below 1 draw image
 * pair 0, and tiers 1 to 4 draw their own body with a cap on top. Tier 5 and above draw body
 * (t+5)/2, limited to the last image, topped by a stack of caps.
 */
import javax.microedition.lcdui.Graphics;

class ScoreBadge {

  private GameScreen game;
  public int progress;
  public int count;
  public int offsetY;
  public int spacing;
  public int index;
  /**
   * Stack heights: pairs selects the total rise, and each cap c sits OFFSETS[c] lower than the top
   * one.
   */
  private static final int[] OFFSETS = new int[]{
    0, 19, 40, 70, 106
  };

  public ScoreBadge(GameScreen game) {
    super();
    this.game = game;
  }

  public void drawTier(Graphics g, int x, int y, int height) {
    int t = progress/5000 - 1;
    if (t < 1) {
      g.setClip(0, 0, game.badgeWidth, game.badgeHeight + height);
      g.drawImage(game.bodyImages[0], x, y, Graphics.BOTTOM|Graphics.HCENTER);
      g.drawImage(game.capImages[0], x, y - game.bodyImages[0].getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
    } else {
      g.setClip(0, 0, game.badgeWidth, game.clipHeight);
      if (t < 5) {
        g.drawImage(game.bodyImages[t], x, y, Graphics.BOTTOM|Graphics.HCENTER);
        g.drawImage(game.capImages[t], x, y - game.bodyImages[t].getHeight(), Graphics.BOTTOM|Graphics.HCENTER);
      } else {
        // For t = 7, pairs = min(4, 1 + 1) = 2, so caps 4, 5 and 6 are drawn 40, 21 and 0 pixels
        // above the body top, and any cap whose y is not positive is skipped.
        int pairs = Math.min(OFFSETS.length - 1, 1 + (t - 5)/2);
        g.drawImage(game.bodyImages[Math.min(game.bodyImages.length - 1, (t + 5)/2)], x, y, Graphics.BOTTOM|Graphics.HCENTER);
        for (int c = 0; c <= pairs; c++) {
          int pairY = y - game.bodyImages[Math.min(game.bodyImages.length - 1, (t + 5)/2)].getHeight() - OFFSETS[pairs] + OFFSETS[c];
          if (pairY > 0) {
            g.drawImage(game.capImages[Math.min(game.capImages.length - 1, 4 + c)], x, pairY, Graphics.BOTTOM|Graphics.HCENTER);
          }
        }
      }
    }
  }

  public void drawMarker(Graphics g, int x, int y) {
    int t = progress/5000 - 1;
    if (t >= 0) {
      if (t >= 5) {
        t = Math.min(game.markerImages.length - 1, (t + 5)/2);
      }
      // Centres the marker on (x, y) and rounds down to an even pixel: x = 50 with width 21 gives
      // (100 - 21)/4*2 = 38. Nothing is drawn below 5000 progress.
      g.drawImage(game.markerImages[t], (2*x - game.markerImages[t].getWidth())/4*2, (2*y - game.markerImages[t].getHeight())/4*2, Graphics.TOP|Graphics.LEFT);
    }
  }

}
