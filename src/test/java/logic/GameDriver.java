package logic;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import entities.Car;
import entities.Entities;
import states.Menu;
import states.Race;
import states.Select;
import states.States;

/**
 * Drives the game as its loops and EventListener do, one tick or one key at a time.
 */
public final class GameDriver {

    private static final EventListener LISTENER = new EventListener();

    private GameDriver() {
    }

    /** Puts the static state back as a fresh start leaves it, with a 900x600 window. */
    public static void reset() {
        if (Game.window == null) {
            Game.window = new JFrame("GRaces!");
            Game.window.setSize(900, 600);
        }
        Game.window.setContentPane(new JPanel());
        Arrays.fill(Game.keyState, false);
        Arrays.fill(Game.DEBUG_WHAT, false);
        Game.ticks = 0;
        States.stateTick = 0;
        Game.gameSpeed = 5;
        Game.zoomScale = 1.0;
        Game.selectedCar = -1;
        Game.racerNumber = 4;
        Game.cameraAttachedIndex = 0;
        Game.displayRaceScore = Game.muteMusic = Game.multiplayer = false;
        Race.gamePaused = false;
        Race.backgroundMusic = Menu.backgroundMusic = null;
    }

    public static void key(int keyCode, boolean down) {
        KeyEvent e = new KeyEvent(Game.window, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        if (down) {
            LISTENER.keyPressed(e);
        } else {
            LISTENER.keyReleased(e);
        }
    }

    public static void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            key(keyCode, true);
            key(keyCode, false);
        }
    }

    public static void mouse(int x, int y, boolean click) {
        LISTENER.mouseMoved(new MouseEvent(Game.window, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        if (click) {
            LISTENER.mousePressed(new MouseEvent(Game.window, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
        }
    }

    /** Runs the logic loop n times. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            Game.currentState.update();
            Game.ticks++;
        }
    }

    /** Runs the logic loop until the current state is of the given class, at most 1000 ticks. */
    public static <T extends States> T tickUntil(Class<T> state) {
        for (int i = 0; i < 1000 && !state.isInstance(Game.currentState); i++) {
            tick(1);
        }
        return state.cast(Game.currentState);
    }

    /** Menu, Space, the car by arrow keys, Enter: a race with that car and racerNumber racers. */
    public static Race startRace(int car, int racers) {
        Game.setState(new Menu());
        press(KeyEvent.VK_SPACE);
        tickUntil(Select.class);
        Game.racerNumber = racers;
        for (int i = -1; i < car; i++) {
            press(KeyEvent.VK_RIGHT);
        }
        press(KeyEvent.VK_ENTER);
        return tickUntil(Race.class);
    }

    /**
     * Draws the current state into a new window-sized image on the event thread, as the paint
     * thread does, so it never draws at the same time as the shown window.
     */
    public static BufferedImage render() {
        BufferedImage image = new BufferedImage(Game.getW(), Game.getH(), BufferedImage.TYPE_INT_RGB);
        try {
            SwingUtilities.invokeAndWait(() -> Game.currentState.draw(image.createGraphics()));
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        return image;
    }

    /** The width of the pixels of the colour in a band of the image, negative if it holds none. */
    public static int width(BufferedImage image, int rgb, int top, int bottom, int left, int right) {
        int min = right, max = left;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (image.getRGB(x, y) == rgb) {
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                }
            }
        }
        return max - min;
    }

    public static Car player() {
        return car(Game.playerCarId);
    }

    public static Car car(int id) {
        for (Entities entity : Race.map.entities) {
            if (entity.getId() == id) {
                return (Car) entity;
            }
        }
        return null;
    }

    /** Puts the entity with its top-left corner at (x, y), at rest. */
    public static void place(Entities entity, double x, double y) {
        entity.setX(x);
        entity.setY(y);
        entity.setDx(0);
        entity.setDy(0);
    }
}
