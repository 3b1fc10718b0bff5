/*
 * Draws a static key-reference page in two columns, headers in red and key/hint pairs below. Any
 * key press returns to the Select state. The page has no animation, so init and update do nothing.
 */
package states;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import logic.Game;

public class Help extends States {

	private static final long serialVersionUID = 1L;
	
	public Help() {
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public void draw(Graphics2D ctx) {
		// The whole window is painted grey first, which wipes the previous frame.
		ctx.setColor(new Color(40, 40, 40));
		ctx.fillRect(0, 0, Game.getW(), Game.getH());
		
		// Layout rule: a header, then rows 25 px apart, then a 40 px gap before the next header.
		int offset_y = 50;
		int offset_x = 50;
		// This header call must come before any row. It leaves the 20-point font set, and every
		// drawHelpText call uses that font.
		drawHelpTextHeader(ctx, "Miscellaneous", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key M", "Mute the music", offset_x, offset_y);
		offset_y += 40;
		drawHelpTextHeader(ctx, "Race controls", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Arrows", "Move the car", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Space", "Use a bonus item", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Escape", "Pause the game", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key V", "Change the camera zoom", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key C", "Follow another entity", offset_x, offset_y);
		offset_y += 40;
		drawHelpTextHeader(ctx, "Menu controls", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Arrows", "Select a character", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Enter", "Start a race", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Control", "Change the number of racers", offset_x, offset_y);
		offset_y += 40;
		drawHelpTextHeader(ctx, "Map editor controls", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key E", "Export a map", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key I", "Import a map", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key D", "Remove last placed element", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Wheel", "Zoom", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Arrows", "Move the map", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Space", "Reset camera", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 1", "Change tool", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Enter", "Place the selected element", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Editor URL", "maps-editor.example/graces-maker", offset_x, offset_y);
		// The second column starts again at the top, at x = 570. Its hints fall at x = 700.
		offset_y = 50;
		offset_x = 570;
		drawHelpTextHeader(ctx, "Dev tools", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 1", "Show car info", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 2", "Show bot target node", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 3", "Show bot hitbox", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 4", "Show bot precision", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 5", "Show car's check point", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 6", "Show nearest node", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 7", "Show nodes", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Key 8", "Show nodes coordinates", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 1", "Toggle isControlledByPlayer", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 2", "Toggle isAi", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 3", "Toggle isMoveable", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 4", "Toggle invincibility", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 5", "Toggle score visibility", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 6", "Move car with mouse", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 7", "Change bonus item", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 8", "Reduce game loop speed", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 9", "Inrement game loop speed", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num +", "Pause the game without the pause UI", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 7,8,9", "Add racers (Menu only)", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num 4,5,6", "Remove racers (Menu only)", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "Num +", "Toggle multiplayer (Menu only)", offset_x, offset_y);
		offset_y += 25;
		drawHelpText(ctx, "WASD", "Move second car", offset_x, offset_y);
	}
	
	/**
	 * Draws the key name in blue at (x, y) and its hint in white 130 px to the right. It uses
	 * whatever font is currently set.
	 */
	private void drawHelpText(Graphics2D ctx, String key, String hint, int x, int y) {
		ctx.setColor(new Color(50, 50, 255));
		ctx.drawString(key, x, y);
		ctx.setColor(Color.white);
		ctx.drawString(hint, x + 130, y);
	}
	/**
	 * Draws the title in 24-point bold, then switches to 20-point bold. That 20-point font is the
	 * one the following rows use.
	 */
	private void drawHelpTextHeader(Graphics2D ctx, String title, int x, int y) {
		ctx.setColor(Color.red);
		ctx.setFont(new Font("Verdana", Font.BOLD, 24));
		ctx.drawString(title, x, y);
		ctx.setFont(new Font("Verdana", Font.BOLD, 20));
	}

	/**
	 * Any key returns to Select, not to the Menu that opened this page.
	 */
	@Override
	public void keyListener(KeyEvent e) {
		// Return to select once a key is pressed
		Game.setState(new Select());
	}

	@Override
	public void mouseListener(MouseEvent e) {
		
	}

	@Override
	public void clickListener(MouseEvent e) {
		
	}

	@Override
	public void update() {
		
	}


}
