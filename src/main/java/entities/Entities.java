/*
 * Holds the shared state of every game object (position, box size, rotation, velocity with its
 * limits, decaying push modifiers and control flags) and advances it once per logic tick in
 * update. Each tick, update first eases Game.cameraPosition toward the entity when cameraAttached
 * is set. Once the state has run long enough, it then applies spin, modifiers, movement with
 * acceleration or friction, a velocity-derived heading and finally keyboard input. Because input
 * is read at the end of a tick, a key change moves the entity only on the next tick. startRotation
 * and endRotation let drawing code turn the canvas around the box centre and back.
 */
package entities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import logic.Game;

import states.States;

public abstract class Entities {

    protected int w, h;
    protected String name;
    /**
     * r is the heading in radians as handed to Graphics2D.rotate; dr is added to r every tick, and
     * while dr is 0 update derives r from the velocity instead.
     */
    protected double r, dr, drMax, drMin;
    /**
     * Speed change per tick on an axis whose move flag is held.
     */
    protected double acceleration;
    /**
     * friction pulls dx and dy toward zero by this much per tick on an axis with no move flag
     * held.
     */
    protected double dx, dy, friction;
    /**
     * Limits reached while move_right (dxMax) or move_left (dxMin) is held; dyMax and dyMin work
     * the same way with move_down and move_up.
     */
    protected double dxMax, dxMin;
    protected double dyMax, dyMin;
    protected double x, y;
    /**
     * Extra displacement per tick, such as a push, that shrinks toward zero by frictionModifier
     * each tick whether or not the entity is moveable.
     */
    protected double dxModifier, dyModifier, frictionModifier;
    protected boolean isPlayerControllable;
    protected boolean isAI, isMoveable, ignoreFriction, cameraAttached;
    /**
     * Movement intent; for player-controlled entities update overwrites these from Game.keyState,
     * otherwise they keep what the setters put in.
     */
    protected boolean move_up, move_down, move_left, move_right;
    protected boolean isInvincibile;
    protected Color color;
    /**
     * 0 makes update read the arrow keys; any other value makes it read W, A, S and D.
     */
    public int playerId = 0;
    private int id;
    /**
     * Shared counter: each constructor takes its current value as the new id and then increments
     * it, so ids follow construction order.
     */
    public static int lastId = 0;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double getDxMax() {
        return dxMax;
    }

    public double getDxMin() {
        return dxMin;
    }

    public double getDyMax() {
        return dyMax;
    }

    public double getDyMin() {
        return dyMin;
    }

    public double getR() {
        return r;
    }

    public double getDr() {
        return dr;
    }

    public double getDrMax() {
        return drMax;
    }

    public double getDrMin() {
        return drMin;
    }

    public String getName() {
        return name;
    }

    public boolean isPlayerControllable() {
        return isPlayerControllable;
    }

    public void setDx(double dx) {
        this.dx = dx;
    }

    public boolean isCameraAttached() {
        return cameraAttached;
    }

    public void setDxModifier(double dxModifier) {
        this.dxModifier = dxModifier;
    }

    public void setDrMin(double drMin) {
        this.drMin = drMin;
    }

    public void setDrMax(double drMax) {
        this.drMax = drMax;
    }

    public void setDr(double dr) {
        this.dr = dr;
    }

    public void setDxMax(double dxMax) {
        this.dxMax = dxMax;
    }

    public void setDxMin(double dxMin) {
        this.dxMin = dxMin;
    }

    public void setDyMax(double dyMax) {
        this.dyMax = dyMax;
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    public void setAI(boolean isAI) {
        this.isAI = isAI;
    }

    public void setCameraAttached(boolean cameraAttached) {
        this.cameraAttached = cameraAttached;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setDyMin(double dyMin) {
        this.dyMin = dyMin;
    }

    public void setDyModifier(double dyModifier) {
        this.dyModifier = dyModifier;
    }

    public void setFriction(double friction) {
        this.friction = friction;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setIgnoreFriction(boolean ignoreFriction) {
        this.ignoreFriction = ignoreFriction;
    }

    public void setModifierFriction(double modifierFriction) {
        this.frictionModifier = modifierFriction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setR(double r) {
        this.r = r;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setDy(double dy) {
        this.dy = dy;
    }

    public void setMove_down(boolean move_down) {
        this.move_down = move_down;
    }

    public void setMove_left(boolean move_left) {
        this.move_left = move_left;
    }

    public void setMove_right(boolean move_right) {
        this.move_right = move_right;
    }

    public void setMove_up(boolean move_up) {
        this.move_up = move_up;
    }

    public boolean isMoveable() {
        return isMoveable;
    }

    public void setInvincibile(boolean isInvincibile) {
        this.isInvincibile = isInvincibile;
    }

    public boolean isInvincibile() {
        return isInvincibile;
    }

    public Color getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public boolean isAI() {
        return isAI;
    }

    public void setMoveable(boolean moveable) {
        this.isMoveable = moveable;
    }

    public void setPlayerControllable(boolean isPlayerControllable) {
        this.isPlayerControllable = isPlayerControllable;
    }

    public void attachCamera() {
        this.cameraAttached = true;
    }

    public void detachCamera() {
        this.cameraAttached = false;
    }

    /**
     * Like the two shorter constructors below, this leaves isMoveable false, so update applies
     * only spin and modifiers until setMoveable(true) is called.
     */
    public Entities(String name) {
        id = Entities.lastId++;
        this.name = name;
    }

    public Entities(String name, int x, int y, int w, int h) {
        id = Entities.lastId++;
        this.name = name;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public Entities(String name, int x, int y, double r) {
        id = Entities.lastId++;
        this.name = name;
        this.x = x;
        this.y = y;
        this.r = r;
    }

    /**
     * Takes whole-number speeds, bounds and friction and widens them into the double fields;
     * acceleration, the modifiers and frictionModifier keep their default of 0.
     */
    public Entities(String name, int x, int y, int w, int h, int dx, int dy, int dyMin, int dyMax, int dxMin, int dxMax, double r, double dr, double drMax, double drMin, int friction, boolean isMoveable, boolean isPlayerControllable) {
        id = Entities.lastId++;
        this.name = name;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.dx = dx;
        this.dy = dy;
        this.dxMin = dxMin;
        this.dyMin = dyMin;
        this.dxMax = dxMax;
        this.dyMax = dyMax;
        this.r = r;
        this.dr = dr;
        this.drMax = drMax;
        this.drMin = drMin;
        this.friction = friction;
        this.isMoveable = isMoveable;
        this.isPlayerControllable = isPlayerControllable;
    }

    /**
     * Empty default, so an entity that does not override it paints nothing.
     */
    public void draw(Graphics2D ctx) {

    }

    /**
     * Snapshot taken by startRotation so that endRotation undoes exactly the same turn, even if
     * the logic thread changes r, x or y between the two calls.
     */
    private double tempR, tempRotationX, tempRotationY;

    /**
     * Must be paired with endRotation on the same Graphics2D; the pivot uses integer halves of w
     * and h, so a box 15 wide pivots at x + 7.
     */
    protected void startRotation(Graphics2D ctx) {
        this.tempR = this.r;
        this.tempRotationX = this.x + this.w / 2;
        this.tempRotationY = this.y + this.h / 2;
        ctx.rotate(this.tempR, this.tempRotationX, this.tempRotationY);
    }

    protected void endRotation(Graphics2D ctx) {
        ctx.rotate(-this.tempR, this.tempRotationX, this.tempRotationY);
    }

    public void update() {
        if (this.cameraAttached) {
            // Gap between the camera offset that would centre this entity in the window (scaled by
            // zoomScale) and the current offset, shifted back by 30 ticks of velocity and 25 of
            // modifier so the view leads the motion; Game.getW() / 2 is integer division done
            // before the zoom divide.
            double targetX = -this.x + Game.getW() / 2 * 1 / Game.zoomScale - this.w / 2 - Game.cameraPosition.getX() - this.dx * 30 - this.dxModifier * 25;
            double targetY = -this.y + Game.getH() / 2 * 1 / Game.zoomScale - this.h / 2 - Game.cameraPosition.getY() - this.dy * 30 - this.dyModifier * 25;
            // Moves the camera a cameraSpeed fraction of that gap per tick: with cameraSpeed 0.1
            // and a gap of 100 it moves 10, then 9, easing in.
            double currentX = Game.cameraPosition.getX() + targetX * Game.cameraSpeed;
            double currentY = Game.cameraPosition.getY() + targetY * Game.cameraSpeed;
            Game.cameraPosition.setLocation(currentX, currentY);
        }

        // No movement during the first ticks of a state
        if (States.stateTick < 255) {
            // The camera block above still runs during this wait, so the view can settle on the
            // entity before it starts moving.
            return;
        }

        // Update rotation
        this.r += this.dr;

        // Modifiers
        this.x += this.dxModifier;
        this.y += this.dyModifier;
        // Each modifier shrinks toward zero and clamps at zero instead of overshooting: 0.5 with
        // frictionModifier 0.2 goes 0.3, 0.1, then 0.
        if (this.dxModifier > 0) {
            this.dxModifier = this.dxModifier - this.frictionModifier < 0 ? 0 : this.dxModifier - this.frictionModifier;
        } else {
            this.dxModifier = this.dxModifier + this.frictionModifier > 0 ? 0 : this.dxModifier + this.frictionModifier;
        }
        if (this.dyModifier > 0) {
            this.dyModifier = this.dyModifier - this.frictionModifier < 0 ? 0 : this.dyModifier - this.frictionModifier;
        } else {
            this.dyModifier = this.dyModifier + this.frictionModifier > 0 ? 0 : this.dyModifier + this.frictionModifier;
        }

        // Entities that are not moveable stop here, after spin and modifiers, so they can still
        // turn and be pushed.
        if (!this.isMoveable) {
            return;
        }

        // Position advances with the velocity left by the previous tick, before the acceleration
        // below changes it.
        this.x += this.dx + this.dxModifier;
        this.y += this.dy + this.dyModifier;

        // Down wins over up when both are held; dy steps by acceleration and snaps to the limit
        // once one more step would reach or pass it, for example dyMax 3, acceleration 0.5 and dy
        // 2.7 give 3.
        if (this.move_down) {
            this.dy = this.dy < this.dyMax - this.acceleration ? this.dy + this.acceleration : this.dyMax;
        } else if (this.move_up) {
            this.dy = this.dy > this.dyMin + this.acceleration ? this.dy - this.acceleration : this.dyMin;
        } else if (this.dy > 0) {
            this.dy = this.dy - this.friction < 0 ? 0 : this.dy - this.friction;
        } else {
            this.dy = this.dy + this.friction > 0 ? 0 : this.dy + this.friction;
        }

        // Same scheme horizontally, with right taking priority over left.
        if (this.move_right) {
            this.dx = this.dx < this.dxMax - this.acceleration ? this.dx + this.acceleration : this.dxMax;
        } else if (this.move_left) {
            this.dx = this.dx > this.dxMin + this.acceleration ? this.dx - this.acceleration : this.dxMin;
        } else if (this.dx > 0) {
            this.dx = this.dx - this.friction < 0 ? 0 : this.dx - this.friction;
        } else {
            this.dx = this.dx + this.friction > 0 ? 0 : this.dx + this.friction;
        }

        // Only when no spin is set does the heading follow the velocity: adding PI covers leftward
        // motion, and moving straight down (dx 0, dy positive) gives atan(+Infinity) = PI / 2,
        // minus PI / 2, so r is 0.
        if (this.dr == 0) {
            Double rotation = Math.atan(this.dy / this.dx) + (this.dx < 0 ? Math.PI : 0) - (Math.PI / 2);
            // A standstill makes dy / dx equal 0 / 0, which is NaN, so r keeps its last value.
            if (!rotation.isNaN()) {
                this.r = rotation;
            }
        }

        if (this.isPlayerControllable) {
            if (this.playerId == 0) {
                this.move_down = Game.keyState[KeyEvent.VK_DOWN];
                this.move_up = Game.keyState[KeyEvent.VK_UP];
                this.move_right = Game.keyState[KeyEvent.VK_RIGHT];
                this.move_left = Game.keyState[KeyEvent.VK_LEFT];
            } else {
                this.move_down = Game.keyState[KeyEvent.VK_S];
                this.move_up = Game.keyState[KeyEvent.VK_W];
                this.move_right = Game.keyState[KeyEvent.VK_D];
                this.move_left = Game.keyState[KeyEvent.VK_A];
            }
        }
    }
}
