/*
 * Starts the program through Start.main, waits 300 ms, then checks the visible window and its
 * title, the menu as the first state with its music running, and that the tick count advanced.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import logic.Game;
import states.Menu;

class StartTest {

    @Test
    void startOpensTheWindowOnTheMenuWithItsMusicLooping() throws InterruptedException {
        Start.main(new String[0]);
        int ticks = Game.ticks;
        Thread.sleep(300);

        assertTrue(Game.window.isVisible());
        assertEquals("GRaces!", Game.window.getTitle());
        assertInstanceOf(Menu.class, Game.currentState);
        assertTrue(Menu.backgroundMusic.isRunning());
        assertTrue(Game.ticks > ticks, "the logic loop runs");
    }
}
