package entities;

import java.awt.Color;
import java.awt.Graphics2D;

import logic.Game;

public class CarTrace extends Entities {
	
	protected int lives = 50; // object have 50 lives by default
	protected int opacity = 255; // 255 opacity
	
	/**
	 * CarTrace constructor, children of the Entities class
	 * @param name
	 * @param x
	 * @param y
	 * @param dx
	 * @param dy
	 * @param color
	 * @param lifes
	 * @param r
	 */
	public CarTrace(String name, double x, double y, double dx, double dy, Color color, int lifes, double r) {
		super(name);
		this.r = r;
		this.color = color;
		this.w = 50;
		this.h = 50;
		this.dx = dx;
		this.dy = dy;
		this.x = x;
		this.y = y;
		this.opacity--;
		this.lives = lifes;
		this.isMoveable = true;
	}

	/**
	 * draw the object in the graphics2d
	 * @param ctx
	 */
	@Override
	public void draw(Graphics2D ctx) {
		// if this object has a rotation, start it 
		super.startRotation(ctx);
		
		// draw the square
		ctx.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity));
		ctx.fillRect((int)this.x, (int)this.y, this.w, this.h);
		
	    // end the rotation of this item if rotation apply to him
		super.endRotation(ctx);
		
		// call the draw method from entities for the super operations
		super.draw(ctx);
	}
	
	/**
	 * update the object
	 */
	@Override
	public void update() {
		// update entity
		super.update();
		
		// remove 1 opacity per ticks
		this.opacity--;
		if (this.opacity <= 0) {
			// iterate entities list to remove this
			for (int i = 0; i < Game.currentMap.entities.size(); i++) {
				if (Game.currentMap.entities.get(i) == this) {
					// remove this object
					Game.currentMap.entities.remove(i);
				}
			}
			return;
		}
	}
}
