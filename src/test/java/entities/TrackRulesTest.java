/*
 * Exercises the per-tick rules of a race with two cars held on the grid: walls, damage and boost
 * lines, regrowing lives, cars touching, death and respawn, checkpoint order, laps, the three-lap
 * win and the results ranking, bonus blocks, the five bonuses and BlockKiller entities. Each case
 * places an entity with place, which also zeroes its speed, and then runs a counted number of
 * ticks. The helper drive does this for a list of points, blockAt finds a bonus block on the map,
 * and holds and width read the drawn results screen.
 */
package entities;

import static logic.GameDriver.place;
import static logic.GameDriver.player;
import static logic.GameDriver.press;
import static logic.GameDriver.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import logic.CollisionChecker;
import logic.Game;
import logic.GameDriver;
import maps.Line;
import states.Race;

/**
 * The lines of the shipped map, with the player (car 0, white) and one AI car (car 1, blue), held
 * on the grid: the countdown keeps them still, the rules run.
 */
class TrackRulesTest {

    /**
     * car is the player; other is the AI car with the next id, moved to (1300, 1100) before each
     * test so that it only touches the player where a test moves it.
     */
    private Car car, other;

    @BeforeEach
    void startRace() {
        GameDriver.reset();
        GameDriver.startRace(0, 2);
        car = player();
        other = GameDriver.car(Game.playerCarId + 1);
        place(other, 1300, 1100);
    }

    @Test
    void wallsBounceAndCostALifeDamageDrainsBoostSpeedsUpAndLivesRegrow() {
        // Moving left at dx -2 into the outer wall, one tick takes a life and turns the velocity
        // (-2, 0) into (0, -2).
        place(car, -1020, 0);
        car.setDx(-2);
        tick(1);
        assertEquals(19, car.lives, "the outer wall costs a life");
        assertEquals(0, car.getDx(), 1e-9, "and swaps the speed: dx = -dy");
        assertEquals(-2, car.getDy());
        car.setInvincibile(true);
        tick(1);
        assertEquals(20, car.lives, "not when invincible");
        car.setInvincibile(false);

        place(car, 1480, 550);
        // Two ticks at half a life each take the car from 20 to 19.
        tick(2);
        assertEquals(19, car.lives, "the damage line drains half a life a tick");

        place(car, -120, 1050);
        car.setDx(-4);
        tick(1);
        // One tick on the boost line gives dxModifier = -4 * 1.15 = -4.6.
        assertEquals(-4.6, car.dxModifier, 1e-9, "the boost line adds 15%");

        place(car, 300, 0);
        // update runs before ticks is incremented, so it sees 500, a multiple of 500, and the life
        // lost on the damage line comes back: 19 to 20.
        Game.ticks = 500;
        tick(1);
        assertEquals(20, car.lives, "a life regrows every 500 ticks");
        assertFalse(CollisionChecker.checkBetween(300, 0, 50, 90, 0), "open track");
    }

    @Test
    void touchingCarsDrainEachOther() {
        // Placed 10 px right of and below the player, the two cars overlap; after 20 ticks each
        // has lost exactly one life.
        place(other, car.getX() + 10, car.getY() + 10);
        tick(20);
        assertEquals(19, car.lives, 1e-9);
        assertEquals(19, other.lives, 1e-9);
    }

    @Test
    void atZeroLivesTheCarExplodesThenRespawnsAtItsCheckpoint() {
        car.lives = 0.5;
        tick(1);
        assertTrue(car.isDead);
        assertFalse(car.isMoveable());
        // The car stays dead for ticks 1 to 100 and is alive again on tick 101, with a full 20
        // lives.
        tick(99);
        assertTrue(car.isDead, "for 100 ticks");
        tick(1);
        assertFalse(car.isDead);
        assertEquals(20, car.lives);
        assertTrue(new Point(0, -700).distance(car.getX(), car.getY()) < 150, "at checkpoint 1, the one it holds");
    }

    @Test
    void checkpointsCountOnlyInOrderAndTheFinishOnlyAfterTheLast() {
        // As the asserts below read them, (1300, 150), (270, 1050) and (-700, -60) are checkpoints
        // 2, 3 and 4, (-700, -150) is the finish line and (-20, -700) is checkpoint 1.
        drive(1300, 150, 270, 1050);
        assertEquals(3, car.currentCheckpoint);
        drive(-700, -150);
        assertEquals(0, car.lapCounter, "the finish before checkpoint 4 is no lap");

        drive(-700, -60);
        assertEquals(4, car.currentCheckpoint);
        drive(1300, 150);
        // Going from 4 back to 2 leaves the count at 4, so only the next checkpoint in order is
        // counted.
        assertEquals(4, car.currentCheckpoint, "checkpoint 2 is not next");
        drive(-20, -700);
        assertEquals(1, car.currentCheckpoint, "checkpoint 1 always restarts the count");
        drive(1300, 150, 270, 1050, -700, -60);
        // Setting the time just before the finish shows that the logged lap time is car.time as it
        // stands at that tick.
        car.time = 321;
        drive(-700, -150);
        assertEquals(1, car.lapCounter);
        assertEquals(1, car.currentCheckpoint);
        assertEquals(321, car.timeList.get(0));
        assertEquals(499, Race.blinkLapTimer, "the lap counter blinks");
    }

    @Test
    void afterThreeLapsTheCarWinsAndTurnsAiAndWhenAllHaveWonTheResultsRankTotalTimes() {
        for (int lap = 0; lap < 3; lap++) {
            // Each pass covers checkpoints 2, 3 and 4 and then the finish, starting from
            // checkpoint 1.
            drive(1300, 150, 270, 1050, -700, -60, -700, -150);
        }
        assertTrue(car.won);
        assertTrue(car.isAI());
        assertFalse(Game.displayRaceScore, "the other car still races");

        // Sets up a near-finished race: other has won with one lap of 100, and the player is put
        // back to lapCounter 2 with its first lap raised to 900. One more lap then makes every car
        // a winner.
        car.timeList.set(0, 900);
        other.timeList.add(100);
        other.won = true;
        car.won = false;
        car.lapCounter = 2;
        drive(1300, 150, 270, 1050, -700, -60, -700, -150);
        assertTrue(Game.displayRaceScore);

        BufferedImage results = GameDriver.render();
        // The rows with baselines at 100 and 150 are first and second place. other totals 100 and
        // car at least 900, so other ranks above car.
        assertTrue(holds(results, 100, other.getColor()), "the faster car ranks first");
        assertTrue(holds(results, 150, car.getColor()));
        assertFalse(holds(results, 100, car.getColor()));
        other.timeList.set(0, 180);
        // 180 must print as 1.80 and not 1.8, or its row would be narrower than the row for 108.
        int width = width(GameDriver.render(), 100, other.getColor());
        other.timeList.set(0, 108);
        assertEquals(width, width(GameDriver.render(), 100, other.getColor()), "1.08s is as wide as 1.80s");
        press(KeyEvent.VK_SPACE);
        assertTrue(Game.currentState instanceof states.Select, "Space goes to the selection");
    }

    @Test
    void aBonusBlockGivesOneBonusToACarHoldingNoneAndHidesUntilItComesBack() {
        // The car is placed 10 px left of and 20 px above the block's first point, close enough to
        // touch it within one tick.
        Line block = blockAt(400, -880);
        place(car, 390, -900);
        tick(1);
        assertTrue(car.bonus >= 1 && car.bonus <= Game.numBonusImplemented);
        assertTrue(block.isHidden);

        int bonus = car.bonus;
        Line next = blockAt(400, -720);
        place(car, 390, -740);
        tick(1);
        // While it already holds a bonus, the car takes nothing from the second block and that
        // block stays shown.
        assertEquals(bonus, car.bonus, "one bonus at a time");
        assertFalse(next.isHidden);

        // Each pass sets ticks back to 1000, so every update sees a multiple of 500. Up to 50
        // passes allow the block's return to take more than one such tick.
        for (int i = 0; i < 50 && block.isHidden; i++) {
            Game.ticks = 1000;
            tick(1);
        }
        assertFalse(block.isHidden, "hidden blocks come back");
    }

    @Test
    void spaceUsesTheBonusHeld() {
        car.setDx(2);
        car.setDy(-3);
        car.bonus = 1;
        press(KeyEvent.VK_SPACE);
        // Bonus 1 scales the speed by 1.2, from 2 to 2.4 and from -3 to -3.6, and leaves bonus at
        // 0.
        assertEquals(2.4, car.dxModifier, 1e-9, "super speed");
        assertEquals(-3.6, car.dyModifier, 1e-9);
        assertEquals(0, car.bonus);

        int entities = Race.map.entities.size();
        car.bonus = 2;
        press(KeyEvent.VK_SPACE);
        assertEquals(entities + 1, Race.map.entities.size(), "block killer");
        car.bonus = 3;
        press(KeyEvent.VK_SPACE);
        // Bonus 3 adds ten entities, so the count goes from entities + 1 to entities + 11.
        assertEquals(entities + 11, Race.map.entities.size(), "super killer: 10 blocks");

        car.lives = 10;
        car.bonus = 4;
        press(KeyEvent.VK_SPACE);
        // Bonus 4 adds 5 lives, from 10 to 15.
        assertEquals(15, car.lives, "extra life");

        car.bonus = 5;
        press(KeyEvent.VK_SPACE);
        // Bonus 5 moves the car on from checkpoint 1 to checkpoint 2 and puts it at (1300, 200).
        assertEquals(2, car.currentCheckpoint, "checkpoint jump");
        assertEquals(new Point(1300, 200), new Point((int) car.getX(), (int) car.getY()));
    }

    @Test
    void blocksHitCarsOfOtherColoursBounceOffWallsAndDie() {
        car.bonus = 2;
        press(KeyEvent.VK_SPACE);
        // With the two cars at indexes 0 and 1, the block just fired is expected at index 2.
        BlockKiller block = (BlockKiller) Race.map.entities.get(2);
        tick(1);
        assertEquals(20, car.lives, "never its own car");
        assertTrue(Race.map.entities.contains(block));

        // Block and other car share (300, 0); the hit takes all 20 of the other car's lives and
        // removes the block.
        place(block, 300, 0);
        place(other, 300, 0);
        tick(1);
        assertEquals(0, other.lives, "20 lives off another colour");
        assertFalse(Race.map.entities.contains(block));

        car.bonus = 2;
        press(KeyEvent.VK_SPACE);
        block = (BlockKiller) Race.map.entities.get(2);
        // Driven left into the outer wall with one life, the block bounces like a car, (-3, 0) to
        // (0, -3), and is gone one tick later.
        place(block, -1020, 200);
        block.setDx(-3);
        block.lives = 1;
        tick(1);
        assertEquals(-3, block.getDy(), 1e-9, "bounces");
        assertEquals(0, block.getDx(), 1e-9);
        tick(1);
        assertFalse(Race.map.entities.contains(block), "dies with its last life");
    }

    /** Puts the car at each (x, y) in turn for one tick. */
    private void drive(int... xy) {
        // Pairs are read as x then y, so xy must have an even length; the car ticks at rest on
        // each point.
        for (int i = 0; i < xy.length; i += 2) {
            place(car, xy[i], xy[i + 1]);
            tick(1);
        }
    }

    private static Line blockAt(int x, int y) {
        for (Line line : Race.map.lines) {
            // Lines with id 7 are matched as bonus blocks, and only by an exact match on their
            // first point.
            if (line.getId() == 7 && line.getPoints().get(0).equals(new Point(x, y))) {
                return line;
            }
        }
        throw new AssertionError("no bonus block at " + x + "," + y);
    }

    /** True if the results row with its baseline at y is drawn in the colour. */
    private static boolean holds(BufferedImage image, int y, Color colour) {
        return width(image, y, colour) >= 0;
    }

    /** The width of the results row with its baseline at y in the colour, negative if it has none. */
    private static int width(BufferedImage image, int y, Color colour) {
        // Scans a 20 px band ending at the baseline, x from 50 to 350. GameDriver.width starts
        // with min at 350 and max at 50, so when nothing matches it returns 50 - 350 = -300, and a
        // single matching column gives 0.
        return GameDriver.width(image, colour.getRGB(), y - 20, y, 50, 350);
    }
}
