/**
 * A four-corner polygon that tests whether an integer point lies inside it. contains first rejects
 * points outside the bounding box through inBounds, then casts a ray rightward from the point and
 * counts the edges it crosses; an odd count means inside.
 */
class PolygonRegion {

  /**
   * Vertex c is (xs[c], ys[c]) in constructor order; edges join neighbouring vertices, and the
   * last vertex joins the first.
   */
  public int[] xs, ys;

  public PolygonRegion(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
    xs = new int[]{x1, x2, x3, x4};
    ys = new int[]{y1, y2, y3, y4};
  }

  /**
   * The box is rebuilt on every call, and points on its border count as inside.
   */
  private boolean inBounds(int x, int y) {
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;
    for (int c = 0; c < xs.length; c++) {
      minX = Math.min(minX, xs[c]);
      maxX = Math.max(maxX, xs[c]);
      minY = Math.min(minY, ys[c]);
      maxY = Math.max(maxY, ys[c]);
    }
    if (x < minX || x > maxX || y < minY || y > maxY) {
      return false;
    }
    return true;
  }

  // Point-in-polygon test: counts edge crossings of a ray going right from the point.
  public boolean contains(int x, int y) {
    if (!inBounds(x,y)) {
      return false;
    }
    int count = 0;
    int prevX = xs[xs.length-1];
    int prevY = ys[xs.length-1];
    for (int c = 0; c < xs.length; c++) {
      int nextX = xs[c];
      int nextY = ys[c];
      int minX;
      // A horizontal edge cannot cross a horizontal ray, so it is skipped.
      if (nextY == prevY) {
        prevX = nextX;
        prevY = nextY;
        continue;
      } else if (nextX < prevX) {
        if (x >= prevX) {
          prevX = nextX;
          prevY = nextY;
          continue;
        }
        minX = nextX;
      } else {
        if (x >= nextX) {
          prevX = nextX;
          prevY = nextY;
          continue;
        }
        minX = prevX;
      }
      // The edge's y range is half-open, lower end included, so a ray through a shared vertex is
      // counted once.
      if (nextY < prevY) {
        if (y >= nextY && y < prevY) {
          if (x < minX) {
            count++;
          } else if (x - nextX < (y - nextY)*(prevX - nextX)/(prevY - nextY)) {
            count++;
          }
        }
      } else if (y >= prevY && y < nextY) {
        if (x < minX) {
          count++;
        } else if (x - prevX < (y - prevY)*(prevX - nextX)/(prevY - nextY)) {
          count++;
        }
      }
      prevX = nextX;
      prevY = nextY;
    }
    // For the square (0,0), (10,0), (10,10), (0,10) and the point (5,5), only the edge at x = 10
    // is crossed, giving a count of 1, so the point is inside.
    return (count & 1) != 0;
  }

}
