/*
 * Holds the game's global settings and runtime state as static fields, and starts the game. init
 * creates the maximised window, installs a Menu through setState and attaches one EventListener
 * for keys and mouse. It then starts two endless threads: one repaints the current state every 5
 * ms, and the other calls its update and counts ticks every gameSpeed ms. Both threads read
 * currentState on every pass, so setState changes what they drive without restarting them.
 */
package logic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JFrame;

import maps.Map;

import states.Menu;
import states.States;

public class Game {

    public final static boolean IDE_MODE = false;
    public static JFrame window;
    /**
     * the pause between game logic updates in milliseconds
     */
    public static int gameSpeed = 5;
    public static boolean DEBUG_WHAT[] = new boolean[9];
    /**
     * Offset that Entities.update eases toward whichever entity has cameraAttached set.
     */
    public static Point2D cameraPosition = new Point();
    public static Map currentMap;
    public static String currentMapName = "";
    public static States currentState;
    /**
     * Indexed by key code. EventListener skips the codes that do not fit.
     */
    public static boolean[] keyState = new boolean[255];
    public static boolean displayRaceScore = false, muteMusic = false;
    public static double zoomScale = 1.0;
    public static int selectedCar = -1, ticks = 0, playerCarId;
    public static int racerNumber = 4, numBonusImplemented = 5, cameraAttachedIndex = 0, totalRaceLap = 3;
    /**
     * Fraction of the remaining camera gap closed each logic tick; at 0, its default, the camera
     * stays put.
     */
    public static double cameraSpeed;
    public static boolean multiplayer = false;
    public static Color[] playerColors = {new Color(245, 245, 245), new Color(50, 50, 255), new Color(20, 255, 20), new Color(250, 50, 50), new Color(50, 50, 50), new Color(255, 255, 0), new Color(0, 255, 144), new Color(205, 0, 205)};

    public static void init() {

        System.out.println("IDE_MODE: " + IDE_MODE);

        // Initialize game window properties
        window = new JFrame("GRaces!");
        window.setSize(new Dimension(900, 600));
        window.setExtendedState(JFrame.MAXIMIZED_BOTH);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The window has to exist before this call, because setState sets the content pane on it.
        setState(new Menu());

        window.setContentPane(currentState);
        window.setVisible(true);

        // Create event listener
        EventListener listener = new EventListener();
        window.addKeyListener(listener);
        window.addMouseListener(listener);
        window.addMouseMotionListener(listener);

        // Update ui
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    Game.currentState.repaint();
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        // Timer for the game logic
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    Game.currentState.update();
                    Game.ticks++;
                    try {
                        // gameSpeed is read on every loop, so a change to it takes effect at the
                        // next sleep.
                        Thread.sleep(Game.gameSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    public static int getW() {
        return window.getWidth();
    }

    public static int getH() {
        return window.getHeight();
    }

    /**
     * Runs the new state's init and resets the shared tick counter before publishing it as
     * currentState, so the logic thread never updates an uninitialised state, and Entities freeze
     * movement for the first 255 ticks.
     */
    public static void setState(States state) {
        state.init();
        States.stateTick = 0;
        currentState = state;
        window.setContentPane(state);
        window.setVisible(true);
    }

}
