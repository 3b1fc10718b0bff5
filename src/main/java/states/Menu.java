/*
 * Title screen. update computes a blinking alpha from the tick count and advances a wipe animation
 * once space is pressed. draw renders the title text and, while the wipe runs, the moving strips.
 * When the wipe passes the window height, update switches to Select. F1 switches to Help at once.
 * init starts the looping menu music and resets the animation fields.
 */
package states;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.sound.sampled.Clip;

import logic.Game;
import logic.Utils;

/*
 * Main menu
 */
public class Menu extends States {

	private static final long serialVersionUID = 1L;
	private int blinkingAlpha;
	private int transitAnimationY;
	private boolean playTransitAnimation;

	/**
	 * Public and static, so the playing clip can be reached without a Menu instance.
	 */
	public static Clip backgroundMusic;

	@Override
	public void draw(Graphics2D ctx) {
		ctx.setColor(new Color(40, 40, 40));
		ctx.fillRect(0, 0, Game.getW(), Game.getH());
		
		ctx.setColor(Color.white);
		ctx.setFont(new Font("Verdana", Font.BOLD, 72));
		Utils.drawCenteredString(ctx, "GRaces!", Game.getW()/2, Game.getH()/2-100);
		// blinkingAlpha stays within 0..255 because it comes from |sin|, which Color's alpha
		// argument requires.
		ctx.setColor(new Color(50, 50, 255, blinkingAlpha));
		ctx.setFont(new Font("Verdana", Font.BOLD, 24));
		Utils.drawCenteredString(ctx, "- Press space to start -", Game.getW()/2, Game.getH()/2);
		ctx.setFont(new Font("Verdana", Font.BOLD, 12));
		ctx.setColor(Color.white);
		ctx.drawString("©2015 CIFOM-ET - Alex Martin", 10, Game.getH()-70);
		ctx.drawString("Musics from http://nosoapradio.us - [M] to mute", 10, Game.getH()-50);
		ctx.drawString("Press F1 to get help", Game.getW()-160, Game.getH()-50);
		
		// transition animation
		if(playTransitAnimation) {
			// Four vertical strips, each a quarter wide plus 2 px of overlap to hide rounding
			// gaps. Even strips slide down from above and odd strips slide up from below. They
			// cover the screen once transitAnimationY reaches the height.
			for (int i=0; i<4; i++) {
				int x = i*Game.getW()/4;
				ctx.setColor(new Color(255, 255, 255));
				if(i%2 == 0) {
					ctx.fillRect(x, transitAnimationY-Game.getH(), 2+(Game.getW()/4), Game.getH());
				} else {
					ctx.fillRect(x, Game.getH()-transitAnimationY, 2+(Game.getW()/4), Game.getH());
				}
			}
		}
	}

	@Override
	public void update() {
		// Blinking text
		blinkingAlpha = (int) (Math.abs(Math.sin(Game.ticks*0.01))*255);
		
		// If requested, play the transition animation
		if(playTransitAnimation) {
			// Grows by 5% plus 1 per update, truncated. It starts at 0 and goes 1, 2, 3, 4, 5,
			// 6..., and later speeds up: 100 becomes 106.
			transitAnimationY = (int) (transitAnimationY+(transitAnimationY*0.05)+1);
		}
		
		// Transition once the animation has covered the screen
		if (transitAnimationY > Game.getH()) {
			// Go to next state
			Game.setState(new Select());
		}
		States.stateTick++;
	}
	
	public Menu() {
		
	}
	
	@Override
	public void init() {
		// Play the menu theme
		backgroundMusic = Utils.playSound("music_menu_main.wav");
		// The clip starts looping before the mute check, so a muted game stops it right after it
		// starts.
		backgroundMusic.loop(Clip.LOOP_CONTINUOUSLY);
		if(Game.muteMusic) backgroundMusic.stop();
		playTransitAnimation = false;
		blinkingAlpha = 0;
		transitAnimationY = 0;
	}

	@Override
	public void keyListener(KeyEvent e) {
		switch (e.getKeyCode()) {
			// Only sets the flag; the state change happens in update once the wipe finishes.
			case  KeyEvent.VK_SPACE: // When the user press space : start the transition
				playTransitAnimation = true;
				break;
			case  KeyEvent.VK_F1: // Open the help menu
				Game.setState(new Help());
				break;
		}
	}

	@Override
	public void mouseListener(MouseEvent e) {
		
	}

	@Override
	public void clickListener(MouseEvent e) {
		
	}
	
}
