/*
 * Walks the menu, help and selection screens with keys and the mouse, starting from a fresh Menu
 * in every test. It checks which state follows, the music, the chosen car, map and racer count,
 * and what the race built from those choices holds. tickUntil carries the game through the timed
 * move from the menu to Select, and one test reaches Select's private mapNames by reflection.
 */
package states;

import static logic.GameDriver.mouse;
import static logic.GameDriver.press;
import static logic.GameDriver.tick;
import static logic.GameDriver.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import entities.Entities;
import logic.Game;
import logic.GameDriver;

/** The menu, help and selection screens. */
class ScreensTest {

    @BeforeEach
    void freshGame() {
        GameDriver.reset();
        Game.setState(new Menu());
    }

    @Test
    void spaceOnTheMenuPlaysTheTransitionThenShowsTheSelection() {
        tick(500);
        assertInstanceOf(Menu.class, Game.currentState, "no transition without Space");

        press(KeyEvent.VK_SPACE);
        // Ten ticks after Space the menu is still the current state, so the switch waits for the
        // transition; tickUntil allows up to 1000 ticks.
        tick(10);
        assertInstanceOf(Menu.class, Game.currentState, "the strips cover the screen first");
        assertInstanceOf(Select.class, tickUntil(Select.class));
    }

    @Test
    void f1ShowsTheHelpAndAnyKeyThereGoesToTheSelection() {
        press(KeyEvent.VK_F1);
        assertInstanceOf(Help.class, Game.currentState);
        // Any key on the help screen, A here, opens Select, and F1 there opens Help again.
        press(KeyEvent.VK_A);
        assertInstanceOf(Select.class, Game.currentState);
        press(KeyEvent.VK_F1);
        assertInstanceOf(Help.class, Game.currentState);
    }

    @Test
    void mStopsAndRestartsTheMenuMusic() {
        assertTrue(Menu.backgroundMusic.isRunning());
        press(KeyEvent.VK_M);
        assertFalse(Menu.backgroundMusic.isRunning());
        assertTrue(Game.muteMusic);
        press(KeyEvent.VK_M);
        assertTrue(Menu.backgroundMusic.isRunning());
    }

    @Test
    void arrowsAndTheMouseChooseOneCarAndAClickRacesWithItsColour() {
        press(KeyEvent.VK_SPACE);
        tickUntil(Select.class);
        // selectedCar starts at -1 after reset: two Rights give 0 and then 1, and two Lefts give 0
        // and then wrap to 3, the last of four cars.
        press(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
        assertEquals(1, Game.selectedCar);
        press(KeyEvent.VK_LEFT, KeyEvent.VK_LEFT);
        assertEquals(3, Game.selectedCar, "Left wraps from the first car to the last");

        // Just past half the width falls in the third of four columns, car index 2; the click at
        // the same spot then starts the race.
        mouse(Game.getW() / 4 * 2 + 10, 300, false);
        assertEquals(2, Game.selectedCar);
        mouse(Game.getW() / 4 * 2 + 10, 300, true);
        tickUntil(Race.class);

        // playerColors is indexed by the selected car.
        assertEquals(Game.playerColors[2], GameDriver.player().getColor());
        assertTrue(GameDriver.player().isPlayerControllable());
        assertFalse(Menu.backgroundMusic.isRunning(), "the race music takes over");
        assertTrue(Race.backgroundMusic.isRunning());
        assertEquals(Race.map, Game.currentMap, "the race plays on the loaded map");
    }

    @Test
    void spaceCyclesTheMapsFoundAndTheRaceLoadsTheChosenOne() throws ReflectiveOperationException {
        press(KeyEvent.VK_SPACE);
        Select select = tickUntil(Select.class);
        assertEquals("oval", Game.currentMapName);

        @SuppressWarnings("unchecked")
        List<String> mapNames = (List<String>) field(select, "mapNames");
        assertEquals(List.of("oval"), mapNames);
        mapNames.add("second");
        press(KeyEvent.VK_SPACE);
        assertEquals("second", Game.currentMapName);
        press(KeyEvent.VK_SPACE);
        assertEquals("oval", Game.currentMapName, "Space wraps to the first map");

        // A single Right picks car 0 from -1; cycling ended back on oval, so the race loads
        // map_oval.json.
        press(KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER);
        tickUntil(Race.class);
        assertEquals(16, Race.map.lines.size(), "all the lines of map_oval.json");
    }

    @Test
    void ctrlAndTheNumpadSetTheRacersAndTheRaceSpawnsThemAsAi() {
        press(KeyEvent.VK_SPACE);
        tickUntil(Select.class);
        // Ctrl adds one to the reset value 4, so four presses reach 8 and a fifth wraps to 0.
        press(KeyEvent.VK_CONTROL, KeyEvent.VK_CONTROL, KeyEvent.VK_CONTROL, KeyEvent.VK_CONTROL);
        assertEquals(8, Game.racerNumber);
        press(KeyEvent.VK_CONTROL);
        assertEquals(0, Game.racerNumber, "Ctrl cycles 0..8");
        press(KeyEvent.VK_NUMPAD7, KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD9);
        assertEquals(111, Game.racerNumber);
        press(KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD5, KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD7, KeyEvent.VK_NUMPAD7);
        assertEquals(2, Game.racerNumber);
        // One more Ctrl takes the racer count from 2 to 3, which the race splits into one player
        // car and two AI cars.
        press(KeyEvent.VK_CONTROL, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER);
        tickUntil(Race.class);

        int players = 0, ai = 0;
        for (Entities car : Race.map.entities) {
            players += car.isPlayerControllable() ? 1 : 0;
            ai += car.isAI() ? 1 : 0;
        }
        assertEquals(1, players);
        assertEquals(2, ai);
    }

    @Test
    void numpadPlusAddsASecondHumanCarOnWasd() {
        press(KeyEvent.VK_SPACE);
        tickUntil(Select.class);
        press(KeyEvent.VK_ADD);
        assertTrue(Game.multiplayer);
        press(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER);
        tickUntil(Race.class);

        // The second human car has the id after the player's and playerId 1.
        Entities second = GameDriver.car(Game.playerCarId + 1);
        assertEquals(1, second.playerId);
        assertTrue(second.isPlayerControllable());
        assertFalse(second.isAI());
        double playerY = GameDriver.player().getY(), secondY = second.getY();
        // W held for 400 ticks, countdown included, moves only the second car.
        GameDriver.key(KeyEvent.VK_W, true);
        tick(400);
        assertTrue(second.getY() < secondY - 50, "W drives the second car");
        assertEquals(playerY, GameDriver.player().getY(), "the arrows' car stays");

        double zoom = Game.zoomScale;
        // Moving the second car 4000 px up puts it far from the first; within 50 ticks the zoom
        // must get smaller.
        GameDriver.place(second, second.getX(), second.getY() - 4000);
        tick(50);
        assertTrue(Game.zoomScale < zoom, "the camera zooms out to keep both in view");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the runtime class itself, and
        // setAccessible lets a private one be read.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
