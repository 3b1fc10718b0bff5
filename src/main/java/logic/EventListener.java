/*
 * Relays window input to whatever state Game.currentState holds, and keeps Game.keyState in step
 * with the keys that are held. Mouse presses and moves go to the state's clickListener and
 * mouseListener; the other mouse events are ignored. A key press reaches the state's keyListener
 * first, so the state still sees keyState from before this press; only then is the key marked as
 * held, and a release clears it.
 */
package logic;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import states.Help;
import states.Menu;
import states.Race;
import states.Select;

public class EventListener implements MouseListener, KeyListener, MouseMotionListener {

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        Game.currentState.clickListener(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
		Game.currentState.keyListener(e);
		
		// Codes of 255 or more have no slot in keyState and are dropped.
		if (e.getKeyCode() < Game.keyState.length) {
			Game.keyState[e.getKeyCode()] = true;
		}
        // M flips muteMusic and, separately, toggles the current clip by whether it is running:
        // the Menu clip for Menu, Help and Select, and the Race clip for any other state.
        if (e.getKeyCode() == KeyEvent.VK_M) {
            Game.muteMusic = !Game.muteMusic;
            if (Game.currentState instanceof Menu || Game.currentState instanceof Help || Game.currentState instanceof Select) {
                if (Menu.backgroundMusic != null) {
                    if (Menu.backgroundMusic.isActive()) {
                        Menu.backgroundMusic.stop();
                    } else {
                        Menu.backgroundMusic.start();
                    }
                }
            } else {
                if (Race.backgroundMusic != null) {
                    if (Race.backgroundMusic.isActive()) {
                        Race.backgroundMusic.stop();
                    } else {
                        Race.backgroundMusic.start();
                    }
                }
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() < Game.keyState.length) {
			Game.keyState[e.getKeyCode()] = false;
		}
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Game.currentState.mouseListener(e);
    }

}
