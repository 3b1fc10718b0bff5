/*
 * Drives a one-car race on the shipped map through keys, the mouse and ticks, then checks the car,
 * the camera, the HUD as drawn by render, pause and quit, music, zoom, camera switching and the
 * numbered debug keys. HUD checks measure the width of one exact blue inside fixed bands of the
 * rendered screen, so they depend on where the HUD draws its text.
 */
package states;

import static logic.GameDriver.key;
import static logic.GameDriver.mouse;
import static logic.GameDriver.player;
import static logic.GameDriver.press;
import static logic.GameDriver.render;
import static logic.GameDriver.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import entities.Car;
import entities.Entities;
import logic.Game;
import logic.GameDriver;

/** A race with the player alone on the shipped map, car 0 (white). */
class RaceTest {

    /**
     * The comparison is exact RGB, so pixels of any other shade, such as blended text edges, are
     * not counted.
     */
    private static final int HUD_BLUE = new Color(50, 50, 255).getRGB();

    @BeforeEach
    void startRace() {
        GameDriver.reset();
        GameDriver.startRace(0, 1);
    }

    @Test
    void theRaceStartsOnTheGridZoomedOutAndHoldsTheCarsForTheCountdown() {
        Car car = player();
        assertEquals(-875, car.getX(), "spawn x + 400, first grid column");
        assertEquals(0, car.getY(), "spawn y + 300");
        assertTrue(car.isCameraAttached());
        assertEquals(0.1, Game.zoomScale, 1e-9);

        // Up is held from the start, yet y stays at 0 through 255 ticks of countdown and changes
        // within the next 20.
        key(KeyEvent.VK_UP, true);
        tick(255);
        assertEquals(0, car.getY(), "held for 255 ticks");
        assertTrue(Game.zoomScale > 0.3, "the intro zooms in");
        tick(20);
        assertTrue(car.getY() < 0, "Go!");
    }

    @Test
    void arrowsDriveTheCarWhichTurnsToItsTravelAndTheCameraFollows() {
        tick(255);
        // The camera's y is expected to grow while the car's y falls.
        double cameraY = Game.cameraPosition.getY();
        key(KeyEvent.VK_UP, true);
        key(KeyEvent.VK_RIGHT, true);
        tick(40);
        Car car = player();
        assertTrue(car.getDy() < 0 && car.getDx() > 0);
        // Up-right travel gives dy < 0 and dx > 0, so atan(dy/dx) lies between -pi/2 and 0 and the
        // heading is that angle less pi/2.
        assertEquals(Math.atan(car.getDy() / car.getDx()) - Math.PI / 2, car.getR(), 1e-9);
        assertTrue(Game.cameraPosition.getY() > cameraY, "the camera follows the car up");

        key(KeyEvent.VK_UP, false);
        key(KeyEvent.VK_RIGHT, false);
        // After 100 idle ticks both speeds must be exactly 0, not just near it.
        tick(100);
        assertEquals(0, car.getDx());
        assertEquals(0, car.getDy(), "friction stops the car");

        key(KeyEvent.VK_DOWN, true);
        key(KeyEvent.VK_LEFT, true);
        for (int i = 0; i < 70; i++) {
            // The cap is checked after every tick, not only at the end, so a single tick beyond it
            // fails.
            tick(1);
            assertTrue(car.getDy() <= 5 && car.getDx() >= -5, "the speed stays within 5");
        }
        // tan(3pi/4) is -1, so this needs dy = -dx. The angle is pi more than atan(dy/dx) = -pi/4
        // would give, unlike the up-right case above.
        assertEquals(3 * Math.PI / 4, car.getR() + Math.PI / 2, 1e-9, "faces down-left, its travel");
    }

    @Test
    void theHudShowsTheBonusTheLapTimesAndABlinkingLapCounter() {
        tick(300);
        Car car = player();
        // The band at y 5 to 25, x 80 to 400 holds the bonus name; only widths are compared, so
        // any font wide enough to tell the names apart passes.
        int noneWidth = blueWidth(5, 25, 80, 400);
        car.bonus = 2;
        assertTrue(blueWidth(5, 25, 80, 400) > noneWidth, "'block killer' is wider than 'none'");
        // blueWidth clamps a no-match result to 0, so 0 means no blue at all in the lap-time band.
        assertEquals(0, blueWidth(530, 555, 80, 300), "no lap time yet");
        car.timeList.add(1280);
        int width = blueWidth(530, 555, 80, 300);
        assertTrue(width > 0, "lap 1's time");
        car.timeList.set(0, 1208);
        // With 1280 and 1208 drawn as 12.80 and 12.08, equal widths show that the trailing zero is
        // printed.
        assertEquals(width, blueWidth(530, 555, 80, 300), "12.08s is as wide as 12.80s");
        assertTrue(blueWidth(20, 45, 80, 300) > 0, "the running time");

        assertTrue(blueWidth(5, 25, 820, 900) > 0, "the lap counter");
        // A blink timer of 51 hides the counter on the next tick and 0 shows it again; only those
        // two values are tested.
        Race.blinkLapTimer = 51;
        tick(1);
        assertEquals(0, blueWidth(5, 25, 820, 900), "the lap counter blinks");
        Race.blinkLapTimer = 0;
        tick(1);
        assertTrue(blueWidth(5, 25, 820, 900) > 0);
    }

    @Test
    void escapePausesTheRaceAndQEndsItToTheSelection() {
        tick(300);
        key(KeyEvent.VK_UP, true);
        press(KeyEvent.VK_ESCAPE);
        // While paused, stateTick does not move and the car stays still even though Up is held.
        int stateTick = States.stateTick;
        tick(50);
        assertEquals(stateTick, States.stateTick);
        assertEquals(0, player().getY(), "the race is frozen");
        press(KeyEvent.VK_ESCAPE);
        tick(50);
        assertTrue(player().getY() < 0, "Escape resumes");

        press(KeyEvent.VK_Q);
        // Pressing Escape and then Q pauses and quits, and the pause flag is cleared on the way
        // out to Select.
        assertInstanceOf(Race.class, Game.currentState, "Q only works while paused");
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_Q);
        assertInstanceOf(Select.class, Game.currentState);
        assertFalse(Race.gamePaused);
    }

    @Test
    void mStopsAndRestartsTheRaceMusic() {
        press(KeyEvent.VK_M);
        assertFalse(Race.backgroundMusic.isRunning());
        press(KeyEvent.VK_M);
        assertTrue(Race.backgroundMusic.isRunning());
    }

    @Test
    void vStepsTheZoomAndCMovesTheCameraToTheNextEntity() {
        Game.zoomScale = 1;
        press(KeyEvent.VK_V);
        // V steps the zoom through 1, 0.6, 0.2 and back to 1.
        assertEquals(0.6, Game.zoomScale, 1e-9);
        press(KeyEvent.VK_V);
        assertEquals(0.2, Game.zoomScale, 1e-9);
        press(KeyEvent.VK_V);
        assertEquals(1, Game.zoomScale, 1e-9);

        player().bonus = 2;
        press(KeyEvent.VK_SPACE);
        // With the lone car at index 0, the block from bonus 2 is entity 1. C moves the camera to
        // it, and a second C wraps back to entity 0.
        Entities block = Race.map.entities.get(1);
        press(KeyEvent.VK_C);
        assertTrue(block.isCameraAttached());
        assertFalse(player().isCameraAttached());
        press(KeyEvent.VK_C);
        assertTrue(player().isCameraAttached(), "C wraps to the first entity");
    }

    @Test
    void digitKeysShowTheOverlaysAndTheNumpadTogglesTheFollowedCar() {
        tick(200);
        player().bonus = 5;
        BufferedImage plain = render();
        press(KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9);
        for (boolean shown : Game.DEBUG_WHAT) {
            assertTrue(shown);
        }
        BufferedImage overlays = render();
        int changed = 0;
        // Counts the pixels below y 50 that differ between the plain render and the overlay
        // render.
        for (int y = 50; y < Game.getH(); y++) {
            for (int x = 0; x < Game.getW(); x++) {
                changed += plain.getRGB(x, y) != overlays.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 5000, "the overlays are drawn");

        Car car = player();
        // Together, numpad 1 to 4 leave the car no longer player-driven, driven by the AI, unable
        // to move and invincible.
        press(KeyEvent.VK_NUMPAD1, KeyEvent.VK_NUMPAD2, KeyEvent.VK_NUMPAD3, KeyEvent.VK_NUMPAD4);
        assertFalse(car.isPlayerControllable());
        assertTrue(car.isAI());
        assertFalse(car.isMoveable());
        assertTrue(car.isInvincibile());
        press(KeyEvent.VK_NUMPAD7);
        assertEquals(0, car.bonus, "numpad 7 cycles the bonus: 5 wraps to 0");
        press(KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD9);
        // Numpad 8 and 9 together move gameSpeed from the reset value 5 to 14.
        assertEquals(14, Game.gameSpeed);
        press(KeyEvent.VK_NUMPAD5);
        assertTrue(Game.displayRaceScore);
        press(KeyEvent.VK_NUMPAD5);
    }

    @Test
    void numpadSixMovesTheCarWithTheMouseAndNumpadPlusPausesSilently() {
        press(KeyEvent.VK_NUMPAD6);
        // The mouse is 120 px right of the window's centre, yet ten ticks move the car only 20 px,
        // 2 px a tick, so the step does not scale with the distance.
        mouse(Game.getW() / 2 + 120, Game.getH() / 2, false);
        tick(10);
        assertEquals(-875 + 20, player().getX(), 1e-9, "2 px a tick to the right");

        // The second numpad 6 turns mouse driving off before numpad + freezes the race.
        press(KeyEvent.VK_NUMPAD6, KeyEvent.VK_ADD);
        int stateTick = States.stateTick;
        double cameraX = Game.cameraPosition.getX();
        tick(10);
        assertEquals(stateTick, States.stateTick, "the race is frozen");
        assertTrue(Game.cameraPosition.getX() < cameraX, "the camera pans toward the mouse");
        assertFalse(Race.gamePaused, "without the pause overlay");
    }

    /** The width of the HUD-blue pixels in a band of the drawn screen. */
    private int blueWidth(int top, int bottom, int left, int right) {
        // Each call renders afresh, so a HUD change made just before shows without a tick.
        return Math.max(0, GameDriver.width(render(), HUD_BLUE, top, bottom, left, right));
    }
}
