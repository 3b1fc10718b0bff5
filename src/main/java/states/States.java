/*
 * Abstract Swing panel base for screen states: subclasses supply setup, per-tick update, drawing
 * and input handlers, and painting enables antialiasing before handing the same Graphics2D to the
 * subclass's draw.
 */
package states;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public abstract class States extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one counter is shared by every States subclass.
	 */
	public static int stateTick;

	public abstract void init();

	public abstract void update();

	public abstract void draw(Graphics2D g);

	public abstract void keyListener(KeyEvent e);

	public abstract void mouseListener(MouseEvent e);

	public abstract void clickListener(MouseEvent e);

	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The cast holds because Swing paints components with a Graphics2D.
		draw((Graphics2D) g);
		
	}
}
