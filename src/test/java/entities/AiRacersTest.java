/*
 * Runs whole races through GameDriver with the AI driving, and checks the wall, box and checkpoint
 * queries of PathFinder and CollisionChecker on the shipped map. Each test begins with
 * GameDriver.reset, so static game state set by one test does not carry into the next.
 */
package entities;

import static logic.GameDriver.place;
import static logic.GameDriver.press;
import static logic.GameDriver.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import logic.CollisionChecker;
import logic.Game;
import logic.GameDriver;
import logic.PathFinder;
import maps.Map;
import states.Race;

class AiRacersTest {

    @BeforeEach
    void freshGame() {
        GameDriver.reset();
    }

    @Test
    void aiCarsFollowTheNodesAndAllFinishThreeLaps() {
        GameDriver.startRace(1, 4);
        press(KeyEvent.VK_NUMPAD2);
        assertTrue(GameDriver.player().isAI(), "numpad 2 hands the player's car to the AI");
        // The 20000-tick cap makes a race that never ends fail the next assertion instead of
        // hanging the build.
        for (int i = 0; i < 20000 && !Game.displayRaceScore; i++) {
            tick(1);
        }
        assertTrue(Game.displayRaceScore, "the results show");
        // Every car, the player's included now that the AI drives it, must have won and logged one
        // time per lap.
        for (Entities entity : Race.map.entities) {
            if (entity instanceof Car car) {
                assertTrue(car.won);
                assertEquals(3, car.timeList.size());
            }
        }
    }

    @Test
    void anAiCarStepsBackWhenAWallHidesItsTargetNode() {
        GameDriver.startRace(0, 1);
        Car car = GameDriver.player();
        // Parked by the inner wall and aimed at node 9, one tick is enough for the target to drop
        // to 8.
        place(car, -725, 500);
        car.currentNodeTargetId = 9;
        tick(1);
        assertEquals(8, car.currentNodeTargetId, "node 9 lies behind the inner wall");

        car.currentNodeTargetId = 1;
        place(car, 1275, 1050);
        tick(1);
        assertEquals(Map.getNumberOfNode(3) - 1, car.currentNodeTargetId, "from the first node back to the end of the line");
    }

    @Test
    void mapGeometryFindsWallsBetweenPointsAndLinesTouchingABox() {
        GameDriver.startRace(0, 0);
        assertTrue(PathFinder.checkIntersectWith(-700, 0, 1300, 0, 0), "across the inner wall");
        assertFalse(PathFinder.checkIntersectWith(-700, 0, -700, -600, 0), "along the straight");
        assertTrue(CollisionChecker.checkBetween(1450, 450, 100, 300, 2), "a line inside the box");
        assertTrue(CollisionChecker.checkBetween(-1010, 500, 20, 20, 0), "a line across the box");
        assertFalse(CollisionChecker.checkBetween(-980, 500, 20, 20, 0));
        assertEquals(2, CollisionChecker.getCheckPointIndex(1000, 150, 50, 90), "checkpoints count in map order");
        assertEquals(-1, CollisionChecker.getCheckPointIndex(300, 0, 50, 90));
        assertEquals(0, PathFinder.incrementCurrentNodeIndex(34, 3, 3), "past the end of the node line");
    }
}
