package entities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import logic.CollisionChecker;
import logic.Game;
import logic.PathFinder;

import maps.Map;

import states.Race;
import states.States;

public class Car extends Entities {
	
	// protected attributs
	protected Color color; // color of the car
	protected int previousCheckPoint = 0; // previous checkpoint touched
	protected int currentNodeTargetId = 0; // id of the node that will be targeted
	protected int precision = 0; // the precision offset, like it the more little the more faster you go
	protected int nodeJump = 1; // the nodeJump apply on the currentNodeTargetId each time the car is on a node and increment the id variable 
	protected int playerId = 0; // id of the AI
	protected int hitBoxSize = 0; // hitbox of the car, used for the dodge detector, the bigger it is the farther the view distance
	protected boolean isDead = false; // if the car is dead
	protected int timeBeforeRespawn = 0; // the time it need before the respawn
	public int lapCounter = 0; // how many lap done
	public int currentCheckpoint = 1; // what actual checkpoint you touched
	public boolean won = false; // this car has won or not
	public int bonus = 0; // here is the bonus id it will be between 0 and the bonus max goal stocked in the Game
	public int time; // how many ticks it used to finish the lap
	public List<Integer> timeList = new ArrayList<Integer>(); // a list of how long the car take tick for each lap
	public double lives = 0; // the life number of the car, there is 20 lives by default

	/**
	 * The car constructor, extends the Entities class
	 * @param x
	 * @param y
	 * @param r
	 * @param color
	 */
	public Car(int x, int y, double r, Color color) {
		super("car", x, y, r);
		this.w = 50;
		this.h = 90;
		this.isMoveable = true;
		this.acceleration = 0.08;
		this.dyMax = 5; // update max move speed
		this.dyMin = -5; // update max move speed
		this.dxMax = 5; // update max move speed
		this.dxMin = -5; // update max move speed
		this.friction = 0.05;
		this.frictionModifier = 0.05;
		this.bonus = 0;
		this.lives = 20;
		precision = 60 + (int)(Math.random()*100);
		hitBoxSize = 150 + (int)(Math.random()*100);
		nodeJump = (int)(Math.random()*3)+1;
		this.color = color;
	}

	/**
	 * draw the object in the graphics2d
	 * @param ctx
	 */
	@Override
	public void draw(Graphics2D ctx) {
		// set color
		ctx.setColor(color);
		
		// if this object has a rotation, start it 
		super.startRotation(ctx);
		
		// draw the square
		if (!isDead)
			ctx.fillRect((int) this.x, (int) this.y, this.w, this.h);
		else { // here when this car is dead
			this.lives = 0;
			int distance = (100-this.timeBeforeRespawn)*(100-this.timeBeforeRespawn)/15;
			// make a little shift from the origin
			int tempX = (int) (this.x + (Math.sin(Game.ticks/2) * 30));
			int tempY = (int) (this.y + (Math.sin(Game.ticks/2) * 30));
			ctx.fillRect(tempX - distance, tempY - distance, 50, 50);// top
			ctx.fillRect(tempX + distance, tempY - distance, 50, 50);
			ctx.fillRect(tempX - distance, tempY + distance, 50, 50);
			ctx.fillRect(tempX + distance, tempY + distance, 50, 50);
			ctx.fillRect(tempX - distance, tempY, 50, 50);
			ctx.fillRect(tempX + distance, tempY, 50, 50);
			ctx.fillRect(tempX, tempY - distance, 50, 50);
			ctx.fillRect(tempX, tempY + distance, 50, 50);
		}
		
	    // end the rotation of this item if rotation apply to him
		super.endRotation(ctx);
		
		// draw a path to the next checkpoint if this car have the checkpoint jump bonus
		if (this.bonus == 5 && this.cameraAttached) {
			int tempCheckPoint = this.currentCheckpoint;
			if (tempCheckPoint == Map.getNumberOf(4))
				tempCheckPoint = 1;
			else
				tempCheckPoint += 1;
			
			ctx.setStroke(new BasicStroke(10f));
			ctx.setColor(this.getColor());
			Point lastCheckPoint = PathFinder.getRespawnPoint(this.getX(), this.getY(), tempCheckPoint, 4);
			GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
			polyline.moveTo(this.getX() + this.getW()/2, this.getY() + this.getH()/2);
			polyline.lineTo(lastCheckPoint.getX(), lastCheckPoint.getY());
			ctx.draw(polyline);
			ctx.setStroke(new BasicStroke(2f));
		}
		
		// draw a particle effect when you finish 
		if (this.won && this.timeBeforeRespawn > 0) {
			// modify rotation for victory
			int distance = this.timeBeforeRespawn;
			this.dr = 0.1;
			// if this object has a rotation, start it 
			this.startRotation(ctx);
			// compute the temp x and y
			int tempX = (int) this.x + this.w/2-25;
			int tempY = (int) this.y + this.h/2-25;
			ctx.fillRect(tempX - distance, tempY - distance, 50, 50);// top
			ctx.fillRect(tempX + distance, tempY - distance, 50, 50);
			ctx.fillRect(tempX - distance, tempY + distance, 50, 50);
			ctx.fillRect(tempX + distance, tempY + distance, 50, 50);
			ctx.fillRect(tempX - distance, tempY, 50, 50);
			ctx.fillRect(tempX + distance, tempY, 50, 50);
			ctx.fillRect(tempX, tempY - distance, 50, 50);
			ctx.fillRect(tempX, tempY + distance, 50, 50);
		    // end the rotation of this item if rotation apply to him
			this.endRotation(ctx);
		}
		
		// draw this car info's if the car is not dead
		if (!this.isDead) {
			// draw shadow
			ctx.setColor(Color.black);
			ctx.setFont(new Font("Verdana", Font.BOLD, 25));
			ctx.drawString(""+(int)this.lives, (int)this.x+7, (int)(this.y + h/2 +12.5));
			ctx.drawString(""+(int)this.lives, (int)this.x+9, (int)(this.y + h/2 +12.5));
			ctx.drawString(""+(int)this.lives, (int)this.x+8, (int)(this.y + h/2 +13.5));
			ctx.drawString(""+(int)this.lives, (int)this.x+8, (int)(this.y + h/2 +11.5));
			// draw live text
			ctx.setColor(Color.white);
			ctx.setFont(new Font("Verdana", Font.BOLD, 25));
			ctx.drawString(""+(int)this.lives, (int)this.x+8, (int)(this.y + h/2 +12.5));
		}
		
		// draw a debug info if enabled
		if (Game.DEBUG_WHAT[0]) {
			// draw a fonted text
			ctx.setColor(this.color);
			ctx.setFont(new Font("Consolas", Font.BOLD, 15));
			int currentWritingY = -5;
			ctx.drawString("{X: "+(int)this.x+",Y: "+(int)this.y+"}", (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Node jump   : "+ this.nodeJump, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Node        : "+ this.currentNodeTargetId, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Check point : "+ this.currentCheckpoint, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Lap         : "+ this.lapCounter, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Precision   : "+ this.precision, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Hit size    : "+ this.hitBoxSize, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Respawn in  : "+ this.timeBeforeRespawn, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Lives       : "+ this.lives, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Invincible  : "+ this.isInvincibile, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("isPlayer    : "+ this.isPlayerControllable, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("isMoveable  : "+ this.isMoveable, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("isAi        : "+ this.isAI, (int)this.x, (int)this.y+(currentWritingY -= 15));
			ctx.drawString("Movement    : ["+ this.move_left+","+this.move_up+","+this.move_down+","+this.move_right+"]", (int)this.x, (int)this.y+(currentWritingY -= 15));
		}
		if (Game.DEBUG_WHAT[1]) {
			// draw a line from the entity to the next target point
			ctx.setColor(this.color);
			GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
			polyline.moveTo(this.x + this.w/2, this.y + this.h/2);
			Point nodeTargetCoords = PathFinder.getNodePoint(this.currentNodeTargetId);
			polyline.lineTo(nodeTargetCoords.getX(), nodeTargetCoords.getY());
			ctx.draw(polyline);
			ctx.fillRect((int) PathFinder.getNodePoint(this.currentNodeTargetId).getX()-5,
					(int) PathFinder.getNodePoint(this.currentNodeTargetId).getY()-5, 10, 10);
		}
		if (Game.DEBUG_WHAT[2] && this.cameraAttached) {
			// draw opacity color
			ctx.setColor(new Color(255,255,255,50));
			// filling it
			ctx.fillRect((int)this.x-this.hitBoxSize, (int)this.y-this.hitBoxSize, this.w+this.hitBoxSize*2, this.h+this.hitBoxSize*2);
		}
		if (Game.DEBUG_WHAT[3] && this.cameraAttached) {
			// draw opacity color
			ctx.setColor(new Color(0,255,0,50));
			// draw the precision view path
			
			// draw the horizontal line
			ctx.fillRect((int)(this.x-this.precision-Game.getW()/2/Game.zoomScale), (int)(this.y-this.precision), 
					(int)(this.w+this.precision*2+Game.getW()/Game.zoomScale), (int)this.h+this.precision*2);
			// draw the vertical line
			ctx.fillRect((int)(this.x-this.precision), (int)(this.y-this.precision-Game.getH()/2/Game.zoomScale), 
					(int)(this.w+this.precision*2), (int)(this.h+this.precision*2+Game.getH()/Game.zoomScale));
			
			// draw direction line
			if (this.move_left)
				ctx.fillRect((int)(this.x-this.precision-Game.getW()/2/Game.zoomScale), (int)(this.y-this.precision), 
					(int)(this.w+this.precision*2+Game.getW()/2/Game.zoomScale), (int)this.h+this.precision*2);
			if (this.move_right)
				ctx.fillRect((int)(this.x-this.precision), (int)(this.y-this.precision), 
					(int)(this.w+this.precision*2+Game.getW()/2/Game.zoomScale), (int)this.h+this.precision*2);
			if (this.move_up)
				ctx.fillRect((int)(this.x-this.precision), (int)(this.y-this.precision-Game.getH()/2/Game.zoomScale), 
					(int)(this.w+this.precision*2), (int)(this.h+this.precision*2+Game.getH()/2/Game.zoomScale));
			if (this.move_down)
				ctx.fillRect((int)(this.x-this.precision), (int)(this.y-this.precision), 
					(int)(this.w+this.precision*2), (int)(this.h+this.precision*2+Game.getH()/2/Game.zoomScale));
		}
		if (Game.DEBUG_WHAT[4] && this.cameraAttached) {
			// draw a line from the car to the nearest respawn node
			Point lastCheckPoint = PathFinder.getRespawnPoint(this.x, this.y, this.currentCheckpoint, 4);
			ctx.setColor(this.color);
			GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
			polyline.moveTo(this.x + this.w/2, this.y + this.h/2);
			polyline.lineTo(lastCheckPoint.getX(), lastCheckPoint.getY());
			ctx.draw(polyline);
			ctx.fillRect((int)lastCheckPoint.getX()-5, (int)lastCheckPoint.getY()-5, 10, 10);
		}
		if (Game.DEBUG_WHAT[5]) {
			// draw a square from the car to the nearest running node
			ctx.setColor(this.color);
			ctx.fillRect((int) PathFinder.getNearestNodePoint(this.x, this.y, 3).getX() -10, 
					(int) PathFinder.getNearestNodePoint(this.x, this.y, 3).getY() - 10, 15, 15);
		}
	}

	/**
	 * update the object
	 */
	@Override
	public void update() {
		// call super update for physics computation
		super.update();
		
		// if the car is not alive anymore
		if (this.isDead && this.timeBeforeRespawn == 0) {
			// reset data
			this.dr = 0;
			this.lives = 20;
			this.isDead = false;
			this.dx = 0;
			this.dy = 0;
			this.isMoveable = true;
			// find the nearest running node
			this.currentNodeTargetId = PathFinder.getNearestNodeIndex(this.x, this.y, 3);
			// target the most rapide respawn node
			Point lastCheckPoint = PathFinder.getRespawnPoint(this.x, this.y, this.currentCheckpoint, 4);
			// get the nearest running node
			Point respawnPoint = PathFinder.getNearestNodePoint(lastCheckPoint.getX(), lastCheckPoint.getY(), 3);
			// replace this car at the point
			this.x = respawnPoint.getX();
			this.y = respawnPoint.getY();
			// reduce his precision offset
			if (this.precision > 10)
				this.precision -= 10;
		}
		
		// if the state tick is over 255
		if (States.stateTick > 255) {
			if (States.stateTick % 2 == 0)
				this.time++;
		}
		
		// if wall collision
		if (CollisionChecker.checkBetween(this.x, this.y, w, h, 0)) {
			// swap dx and dy on collision with a wall
			double tempDx = this.dx;
			this.dx = -this.dy;
			this.dy = tempDx;
			// reset modifier
			this.dxModifier = 0;
			this.dyModifier = 0;
			// remove lives if not invincible
			if (!this.isInvincibile)
				this.lives--;
		}
		
		// if colliding with a damaging zone, lose half a life
		if (CollisionChecker.checkBetween(this.x, this.y, w, h, 2)) {
			this.lives -= 0.5;
		}
		
		// if touch a speed boost
		if (CollisionChecker.checkBetween(this.x, this.y, w, h, 6)) {
			this.dxModifier = dx*1.15;
			this.dyModifier = dy*1.15;
		}
		
		// if touch a bonus block
		if (CollisionChecker.checkBetween(this.x, this.y, w, h, 7)) {
			if (this.bonus == 0) {
				// hide the touched bonus block
				CollisionChecker.hideOnCollision(this.x, this.y, w, h, 7);
				// set this random bonus to this car
				this.bonus = (int)(Math.random()*Game.numBonusImplemented)+1;
			}
		}
		
		// if touching magic line
		if (CollisionChecker.checkBetween(this.x, this.y, w, h, 1)) {
			if (this.currentCheckpoint == Map.getNumberOf(4)) {
				if (!this.won) {
					if (this.isCameraAttached())
						Race.blinkLapTimer = 500;
					this.timeList.add(this.time); // add the time to the time list
					this.time = 0; // reset time chronometer
					this.lapCounter++; // add lap
					this.currentCheckpoint = 1; // reset checkpoint counter
					if (this.lapCounter == Game.totalRaceLap) { // if he finished all lap
						this.isAI = true; // the car become an ai
						this.won = true; // this car won
						this.nodeJump = 1; // reset the node jump, if there are high jump on the car, it will interfie the back of the car on a jump
						this.timeBeforeRespawn = 200; // duration of the victory particle effect
						boolean allFinished = true; // all car finished the race by default
						for (int i = 0; i < Race.map.entities.size(); i++) { // fin if all people finished the race
							if (Race.map.entities.get(i).name == "car")
								if (!((Car)Race.map.entities.get(i)).won) {
									// cancel the search
									allFinished = false;
									break;
								}
						}
						if (allFinished) // if all finished
							Game.displayRaceScore = true; // make the score visible
					}
				}
			}
		}
		
		// if the car is not invincible, check if it has no more lives
		if (!this.isInvincibile) {
			if (this.lives < 1 && !this.isDead) {
				this.isDead = true; // is dead
				this.isMoveable = false; // cannot move
				this.dr = 0.08; // make it rotate
				this.timeBeforeRespawn = 100; // will respawn in 100 frame
			}
		} else {
			this.lives = 20;
		}
		this.timeBeforeRespawn--;
		
		// if the number of ticks is a multiple of 500 and the car do not have max lives
		if (Game.ticks % 500 == 0 && this.lives < 20)
			this.lives++;
		
		// get the checkpoint index of the car
		int checkPointIndex = CollisionChecker.getCheckPointIndex(this.x+this.dx, this.y+this.dy, this.w, this.h);

		// if checkpoint touched is the next checkpoint
		if (checkPointIndex != -1) {
			// if checkpoint is the one after the previous checkpoint and not -1
			if (checkPointIndex == this.currentCheckpoint + 1 || (checkPointIndex == 1)) {
				// if the car touch a new checkpoint
				this.currentCheckpoint = checkPointIndex;
			} // if not the one after, do not take this checkpoint
		}
		
		// get the actual node coordinates
		Point nextNode = PathFinder.getNodePoint(currentNodeTargetId);
		
		// if the first target node, make the jump before the first one
		// because the key 0 is for the most efficient way, not the (0,0) point
		if (this.currentNodeTargetId == 0)
			this.currentNodeTargetId++;
		
		// if the car is on the node, increment the target way
		if (this.x - hitBoxSize < nextNode.getX() && this.x + this.w + hitBoxSize > nextNode.getX() &&
				this.y - hitBoxSize < nextNode.getY() && this.y + this.h + hitBoxSize > nextNode.getY())
			this.currentNodeTargetId = PathFinder.incrementCurrentNodeIndex(this.currentNodeTargetId, this.nodeJump, 3);
		
		// get the actual next node
		Point nodeTargetCoords = PathFinder.getNodePoint(currentNodeTargetId);
		
		// if there is a collision between the car and the target node
		if (PathFinder.checkIntersectWith(this.x+this.w/2, this.y+this.h/2, nodeTargetCoords.getX(), nodeTargetCoords.getY(), 0)) {
			// if not to the first node on the way
			if (this.currentNodeTargetId > 1)
				this.currentNodeTargetId--; // just step back
			else // if it is the first node on the way
				this.currentNodeTargetId = Map.getNumberOfNode(3)-1; // go to the last node on the way
		}
		
		int nearestNodeIndex = PathFinder.getNearestNodeIndex(this.x, this.y, 3);
		
		// if the node ID of the nearest node is above the current node key and the node ID is not too far ahead
		if (nearestNodeIndex > this.currentNodeTargetId && nearestNodeIndex - this.currentNodeTargetId < Map.getNumberOfNode(3)/10)
			this.currentNodeTargetId = PathFinder.getNearestNodeIndex(this.x, this.y, 3);
		
		// if car must dodge walls
		if (this.isAI) {
			// reset move attributes
			this.move_down = false;
			this.move_left = false;
			this.move_right = false;
			this.move_up = false;
			
			// compute what key you need to press
			// right / left
			if (nextNode.getX() - this.x > this.precision)
				this.move_right = true;
			else if (nextNode.getX() - this.x < -this.precision)
				this.move_left = true;

			// bottom / top
			if (nextNode.getY() - this.y > this.precision)
				this.move_down = true;
			else if (nextNode.getY() - this.y < -this.precision)
				this.move_up = true;
			
			// if no direction is needed
			if (!this.move_down && !this.move_left && !this.move_right && !this.move_up) {
				// increase this AI next node reference
				for (int i = 0; i < 3; i++) {
					if (Math.random() > 0.7)
						break;
					this.currentNodeTargetId = PathFinder.incrementCurrentNodeIndex(this.currentNodeTargetId, 1, 3);
				}
			}
		}
	}
	
	/**
	 * use the bonus given to this object or not
	 */
	public void useBonus() {
		// check what bonus you have
		switch (this.bonus) {
			case 1 : // speed boost, just multiply by the actual speed
				// multiply dy and dx modifier for dynaming speed
				this.setDxModifier(this.getDx()*1.2);
				this.setDyModifier(this.getDy()*1.2);
				break;
			case 2 : // push block
				// push a block in the car's x and y direction
				Race.map.entities.add(new BlockKiller("blockKiller", this.getX(), this.getY(), this.getDx()*1.2, 
						this.getDy()*1.2, this.getColor(), 50));
				break;
			case 3 : // block bomb
				// push 10 random block in more random part
				for (int i = 0; i < 10; i++) {
					int blockDx = (int) ((dx+(Math.random()*4-2)) * (Math.random()*3));
					int blockDy = (int) ((dy+(Math.random()*4-2)) * (Math.random()*3));
					Race.map.entities.add(new BlockKiller("blockKiller", this.getX(), this.getY(), blockDx, 
							blockDy, this.getColor(), 2));
				}
				break;
			case 4 : // heal you of +5 lives
				lives += 5;
				break;
			case 5 :
				// here get the next checkpoint for the most rapid route
				if (this.currentCheckpoint == Map.getNumberOf(4))
					this.currentCheckpoint = 1;
				else
					this.currentCheckpoint += 1;
				// himself where this car should respawn
				Point lastCheckPoint = PathFinder.getRespawnPoint(this.x, this.y, this.currentCheckpoint, 4);
				// replace this car in x
				this.x = lastCheckPoint.getX();
				// replace this car in y
				this.y = lastCheckPoint.getY();
				break;
			default : break;
		}
		this.bonus = 0;
	}
	
	@Override
	public Color getColor() {
		return this.color;
	}
}
