/*
 * Tests boxes and entities against the current map's lines and against each other. Map lines are
 * chosen by numeric id and checked segment by segment, with each pair of consecutive points
 * forming one segment that Utils.aabbContainsSegment tests against the box from (x, y) to (x + w,
 * y + h). The car methods scan Race.map.entities in pairs i < j and count an overlap when the
 * centre of entity i lies strictly inside the box of entity j, then change Car.lives or the entity
 * list directly.
 */
package logic;

import entities.Car;

import java.awt.Point;

import states.Race;

public class CollisionChecker {

    /**
     * Returns true on the first segment hit; lines with isHidden set are skipped, so a line hidden
     * through hideOnCollision stops counting here.
     */
    public static boolean checkBetween(double x, double y, int w, int h, int id) {
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                for (int j = 0; j < Game.currentMap.lines.get(i).getPoints().size(); j++) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(j);
                    if (Game.currentMap.lines.get(i).isHidden == true) {
                        continue;
                    } else if (j + 1 == Game.currentMap.lines.get(i).getPoints().size()) {
                        continue;
                    }
                    Point nextPoint = Game.currentMap.lines.get(i).getPoints().get(j + 1);
                    if (Utils.aabbContainsSegment(currentPoint.getX(), currentPoint.getY(), nextPoint.getX(), nextPoint.getY(), x, y, x + w, y + h)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike checkBetween, this visits lines that are already hidden and keeps scanning after a
     * hit, so one call hides every matching line the box touches.
     */
    public static void hideOnCollision(double x, double y, int w, int h, int id) {
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == id) {
                for (int j = 0; j < Game.currentMap.lines.get(i).getPoints().size(); j++) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(j);
                    if (j + 1 == Game.currentMap.lines.get(i).getPoints().size()) {
                        continue;
                    }
                    Point nextPoint = Game.currentMap.lines.get(i).getPoints().get(j + 1);
                    if (Utils.aabbContainsSegment(currentPoint.getX(), currentPoint.getY(), nextPoint.getX(), nextPoint.getY(), x, y, x + w, y + h)) {
                        Game.currentMap.lines.get(i).isHidden = true;
                    }
                }
            }
        }
    }

    /**
     * Only the centre of the earlier entity is tested against the later one's box; each tick of
     * overlap takes 0.05 from both cars, so 20 ticks cost each car 1 life.
     */
    public static void reduceCarLifeOnCollision() {
        for (int i = 0; i < Race.map.entities.size(); i++) {
            for (int j = 0; j < Race.map.entities.size(); j++) {
                if (j > i && Race.map.entities.get(i).getName() == "car" && Race.map.entities.get(j).getName() == "car" && Race.map.entities.get(i).getX() + Race.map.entities.get(i).getW() / 2 > Race.map.entities.get(j).getX() && Race.map.entities.get(i).getX() + Race.map.entities.get(i).getW() / 2 < Race.map.entities.get(j).getX() + Race.map.entities.get(j).getW() && Race.map.entities.get(i).getY() + Race.map.entities.get(i).getH() / 2 > Race.map.entities.get(j).getY() && Race.map.entities.get(i).getY() + Race.map.entities.get(i).getH() / 2 < Race.map.entities.get(j).getY() + Race.map.entities.get(j).getH()) {
                    // The casts rely on every entity named car being a Car.
                    Car car1 = (Car) Race.map.entities.get(i);
                    Car car2 = (Car) Race.map.entities.get(j);
                    car1.lives -= 0.05;
                    car2.lives -= 0.05;
                }
            }
        }
    }

    /**
     * Only blockKiller entities placed after the car in the list are checked, and only when
     * getColor() != holds, which compares the two Color objects by identity.
     */
    public static void betweenCarAndEnnemy() {
        for (int i = 0; i < Race.map.entities.size(); i++) {
            for (int j = 0; j < Race.map.entities.size(); j++) {
                if (j > i && Race.map.entities.get(i).getName() == "car" && Race.map.entities.get(j).getName() == "blockKiller" && Race.map.entities.get(i).getColor() != Race.map.entities.get(j).getColor() && Race.map.entities.get(i).getX() + Race.map.entities.get(i).getW() / 2 > Race.map.entities.get(j).getX() && Race.map.entities.get(i).getX() + Race.map.entities.get(i).getW() / 2 < Race.map.entities.get(j).getX() + Race.map.entities.get(j).getW() && Race.map.entities.get(i).getY() + Race.map.entities.get(i).getH() / 2 > Race.map.entities.get(j).getY() && Race.map.entities.get(i).getY() + Race.map.entities.get(i).getH() / 2 < Race.map.entities.get(j).getY() + Race.map.entities.get(j).getH()) {
                    Car car1 = (Car) Race.map.entities.get(i);
                    // The car loses 20 lives and the killer is removed from the list, so each
                    // killer can hit only once.
                    car1.lives -= 20;
                    Race.map.entities.remove(j);
                }
            }
        }
    }

    /**
     * Returns the 1-based position, in list order, of the first id 4 line the box touches, or -1
     * if none: 3 when the first two id 4 lines miss and the third hits. Hidden flags are ignored.
     */
    public static int getCheckPointIndex(double x, double y, int w, int h) {
        int checkPointIndex = 0;
        for (int i = 0; i < Game.currentMap.lines.size(); i++) {
            if (Game.currentMap.lines.get(i).getId() == 4) {
                checkPointIndex++;
                for (int j = 0; j < Game.currentMap.lines.get(i).getPoints().size(); j++) {
                    Point currentPoint = Game.currentMap.lines.get(i).getPoints().get(j);
                    if (j + 1 == Game.currentMap.lines.get(i).getPoints().size()) {
                        continue;
                    }
                    Point nextPoint = Game.currentMap.lines.get(i).getPoints().get(j + 1);
                    if (Utils.aabbContainsSegment(currentPoint.getX(), currentPoint.getY(), nextPoint.getX(), nextPoint.getY(), x, y, x + w, y + h)) {
                        return checkPointIndex;
                    }
                }
            }
        }
        return -1;
    }

}
