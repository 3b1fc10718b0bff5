package entities;

import java.awt.Color;
import java.awt.Graphics2D;

import logic.CollisionChecker;
import logic.Game;

import states.Race;

public class BlockKiller extends Entities {
	
	protected int lives = 50; // object have 50 lives by default
	
	/**
	 * BlockKiller constructor, children of the Entities class
	 * @param name
	 * @param x
	 * @param y
	 * @param dx
	 * @param dy
	 * @param color
	 * @param lifes
	 */
	public BlockKiller(String name, double x, double y, double dx, double dy, Color color, int lifes) {
		super(name);
		this.dr = 0.02;
		this.color = color;
		this.w = 50;
		this.h = 50;
		this.dx = dx;
		this.dy = dy;
		this.x = x;
		this.y = y;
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
		
		// draw a black and a colored rectangle
		ctx.setColor(Color.black);
		ctx.fillRect((int)(x-Math.abs(Math.sin(Game.ticks*0.05)*8)), 
				(int)(y-Math.abs(Math.sin(Game.ticks*0.05)*8)), 
				(int)(w+Math.abs(Math.sin(Game.ticks*0.05)*16)), 
				(int)(h+Math.abs(Math.sin(Game.ticks*0.05)*16)));
		ctx.setColor(color);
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
		
		// if this lifes count reaches 0, kill it
		if (this.lives <= 0) {
			// iterate entities list to remove this
			for (int i = 0; i < Race.map.entities.size(); i++) {
				if (this.equals(Race.map.entities.get(i))) {
					// remove this object
					Race.map.entities.remove(i);
					break;
				}
			}
		}
			
		// check collision with wall
        if (CollisionChecker.checkBetween(this.x, this.y, w, h, 0)) {
        	// swap dx and dy on collision with a wall
        	double tempDx = this.dx;
        	this.dx = -this.dy;
        	this.dy = tempDx;
        	
        	// remove 1 live each time it collide with a wall
        	this.lives--;
        }
	}

}
