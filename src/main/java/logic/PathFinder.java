/*
 * Answers waypoint queries against the current map's lines, each of which has a numeric id and an
 * ordered list of Points. Node lookups read points by position or by distance, and
 * checkIntersectWith tests a segment against a set of lines. getRespawnPoint and
 * incrementCurrentNodeIndex turn a running node or checkpoint counter into a location or into the
 * next counter value. Every method scans Game.currentMap.lines from the start on each call.
 */
package logic;

import java.awt.Point;

public class PathFinder {

    /**
     * Reads point nodeIndex of the first id 3 line and returns a fresh copy, or null when no id 3
     * line exists; nodeIndex must lie within that line.
     */
    public static Point getNodePoint(int nodeIndex) {
        Point point = new Point();
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == 3) {
                point.setLocation(Game.currentMap.lines.get(i).getPoints().get(nodeIndex).getX(), Game.currentMap.lines.get(i).getPoints().get(nodeIndex).getY());
                return point;
            }
        }
        return null;
    }

    /**
     * Picks the point with the smallest straight-line distance across all lines with the given id,
     * keeping the earlier point on a tie; it returns the map's own Point rather than a copy, or
     * null if there are no points.
     */
    public static Point getNearestNodePoint(double x, double y, int id) {
        Point nearestPoint = null;
        double nearestPointDistance = Double.MAX_VALUE;
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                for (int j = 0; j < Game.currentMap.lines.get(i).getPoints().size(); j++) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(j);
                    double length = Math.sqrt(Math.pow((x - currentPoint.getX()), 2) + Math.pow((y - currentPoint.getY()), 2));
                    if (length < nearestPointDistance) {
                        nearestPoint = currentPoint;
                        nearestPointDistance = length;
                    }
                }
            }
        }
        return nearestPoint;
    }

    /**
     * The index runs through all matching lines as one sequence: with lines of 3 and 4 points, the
     * second point of the second line is index 4. It returns 0 when nothing matches, the same
     * value as a real first point.
     */
    public static int getNearestNodeIndex(double x, double y, int id) {
        double nearestPointDistance = Double.MAX_VALUE;
        int currentIndex = 0;
        int nearestIndex = 0;
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                for (int j = 0; j < Game.currentMap.lines.get(i).getPoints().size(); j++) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(j);
                    double length = Math.sqrt(Math.pow((x - currentPoint.getX()), 2) + Math.pow((y - currentPoint.getY()), 2));
                    if (length < nearestPointDistance) {
                        nearestPointDistance = length;
                        nearestIndex = currentIndex;
                    }
                    currentIndex++;
                }
            }
        }
        return nearestIndex;
    }

    /**
     * True when the segment from (x, y) to (x2, y2) crosses any consecutive-point segment of a
     * line with that id.
     */
    public static boolean checkIntersectWith(double x, double y, double x2, double y2, int id) {
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                for (int j = 0; j < Game.currentMap.lines.get(i).getPoints().size(); j++) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(j);
                    if (j + 1 == Game.currentMap.lines.get(i).getPoints().size()) {
                        continue;
                    }
                    Point nextPoint = Game.currentMap.lines.get(i).getPoints().get(j + 1);
                    if (Utils.lineIntersect(x, y, x2, y2, currentPoint.getX(), currentPoint.getY(), nextPoint.getX(), nextPoint.getY())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts matching lines from 1 and returns the midpoint of the first two points of line number
     * currentNode, rounded by Point.setLocation: (10, 0) and (15, 0) give (13, 0). A currentNode
     * of 0 or past the last line gives null, and the chosen line needs at least two points.
     */
    public static Point getRespawnPoint(double x, double y, int currentNode, int id) {
        Point point = new Point();
        int checkPointIndex = 1;
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                if (checkPointIndex == currentNode) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(0);
                    Point nextPoint = Game.currentMap.lines.get(i).getPoints().get(1);
                    point.setLocation((currentPoint.getX() + nextPoint.getX()) / 2, (currentPoint.getY() + nextPoint.getY()) / 2);
                    return point;
                } else {
                    checkPointIndex++;
                }
            }
        }
        return null;
    }

    /**
     * Advances by nodeJump while the result stays inside a line with that id, otherwise wraps to
     * 0: with 50 points, 48 plus 3 gives 0, not 1.
     */
    public static int incrementCurrentNodeIndex(int currentNode, int nodeJump, int id) {
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                if (currentNode + nodeJump < Game.currentMap.lines.get(i).getPoints().size()) {
                    return currentNode + nodeJump;
                }
            }
        }
        return 0;
    }

}
