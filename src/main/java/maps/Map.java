/*
 * Holds a loaded map's polylines and the entities on it, and renders both each frame. MapsLoader
 * builds a Map and calls setLines. init then reads those lines to find the spawn point, moves the
 * camera there and creates the racing cars. draw colors each visible line by its id and spins id-7
 * shapes around a pivot. update and draw then walk the entity list in order. Several steps read
 * shared static state in Game, such as ticks, debug flags, car selection and currentMap.
 */
package maps;

import entities.Car;
import entities.Entities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import logic.Game;

public class Map {

	public List<Line> lines = new ArrayList<>();
	public List<Entities> entities = new ArrayList<>();
	/**
	 * Rotation angle and pivot for the current id-7 line. They are kept so the same transform can
	 * be undone after that line is drawn.
	 */
	private double tempRotateX = 0, tempRotateY = 0, tempR = 0;
	private Color lineColor = null;
	static final BasicStroke roadStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	public Map() {
	}
	
	public void setLines(List<Line> lines) {
		this.lines = lines;
	}
	
	public void update() {
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).update();
		}
	}
	
	public void draw(Graphics2D ctx) {
		ctx.setStroke(roadStroke);
		for (int i = 0; i < lines.size(); i++) {
			if(!lines.get(i).isHidden) {
				// lineColor is a field, so an id not listed here keeps the color of the last line
				// that set one.
				switch (lines.get(i).getId()) {
					case 0: lineColor = Color.white; break; // id 0 = White line
					case 1: lineColor = Color.blue; break; // id 1 = blue line
					case 2: lineColor = Color.red; break; // id 2 = start point
					case 3: // id 3 = ai nodes
					case 4: // id 4 = bezier nodes
					case 5: // id 5 = player spawn point
						if(Game.DEBUG_WHAT[6]) {
							lineColor = Color.magenta;
						} else {
							// This continue applies to the enclosing for loop, not the switch, so
							// ids 3-5 are not drawn at all unless debug flag 6 is on.
							continue; // Don't show the current line if DEBUG_WHAT(6) is false
						}break; 
					case 6: lineColor = Color.yellow; break; // id 6 = collectibles nodes
					case 7: lineColor = Color.cyan; // id 7 = rotating rectangle
						// The angle is in radians and grows 0.01 per tick, offset by the line
						// index so shapes turn out of phase. For example, tick 100 at index 3
						// gives 1 + 3 = 4 rad. The pivot is 20 px right of and below the first
						// point.
						tempR = (Game.ticks*0.01)+i;
						tempRotateX = lines.get(i).getPoints().get(0).getX()+20;
						tempRotateY = lines.get(i).getPoints().get(0).getY()+20;
						ctx.rotate(tempR, tempRotateX, tempRotateY);
					break;
				}
				// A line needs at least one point, because get(0) below throws on an empty list.
				GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD, lines.get(i).getPoints().size());
				polyline.moveTo(lines.get(i).getPoints().get(0).getX(), lines.get(i).getPoints().get(0).getY());
				for (int j = 0; j < lines.get(i).getPoints().size(); j++) {
					// Debug flag 7 labels every vertex with its coordinates, drawn 20 px above it
					// (-5 - 15).
					if (Game.DEBUG_WHAT[7]) {
						Point currentPoint = lines.get(i).getPoints().get(j);
						ctx.setFont(new Font("Consolas", Font.BOLD, 15));
						int currentWritingY = -5;
						String coordinateText = "{X: " + (int)currentPoint.getX() + ",Y: " + (int)currentPoint.getY() + "}";
						ctx.drawString(coordinateText, (int)currentPoint.getX(), (int)currentPoint.getY()+(currentWritingY-15));
					}
					polyline.lineTo(lines.get(i).getPoints().get(j).getX(), lines.get(i).getPoints().get(j).getY());
				}
				ctx.setColor(lineColor);
				// Filled lines get both a fill and an outline in the same color.
				if (lines.get(i).isFilled()) {
					ctx.fill(polyline);
				}
				ctx.draw(polyline);
				// Reverses the rotation with the same pivot, so later lines and the entities are
				// drawn unrotated.
				if (lines.get(i).getId() == 7) {
					ctx.rotate(-tempR, tempRotateX, tempRotateY);
				}
			}
		}
		// Entities are drawn after all lines, so they appear on top of the track.
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).draw(ctx);
		}
	}
	
	/**
	 * Creates the player's car first, then an AI car for every other index below racerNumber. Each
	 * car sits in a grid. Its x offset is 100*((index%4)-1.75), which gives -175, -75, 25 or 125.
	 * Its y offset is index*40. For example, selectedCar 5 gives 5%4 = 1, so the car is placed at
	 * (x-75, y+200).
	 */
	private void addCar(int x, int y) {
		Car playerCar = new Car((int) (x+(100.0*((Game.selectedCar%4)-1.75))), y+(Game.selectedCar*40), 0, Game.playerColors[Game.selectedCar%Game.playerColors.length]);
		playerCar.setPlayerControllable(true);
		playerCar.attachCamera();
		Game.playerCarId = playerCar.getId();
		entities.add(playerCar);
		for (int i = 0; i < Game.racerNumber; i++) {
			if(i != Game.selectedCar) {
				Car car = new Car((int) (x+(100.0*((i%4)-1.75))), y+(i*40), 0, Game.playerColors[i%Game.playerColors.length]);
				car.setAI(true);
				entities.add(car);
				if(Game.multiplayer) {
					// In multiplayer, car 0 becomes the second human car. If the player picked 0,
					// car 1 takes that role. get(size()-1) is the car just added.
					if(i == 0 || (Game.selectedCar == 0 && i == 1)) {
						entities.get(entities.size()-1).playerId = 1;
						entities.get(entities.size()-1).setAI(false);
						entities.get(entities.size()-1).setPlayerControllable(true);
						entities.get(entities.size()-1).attachCamera();
					}
				}
			}
		}
	}
	
	/**
	 * Must run after setLines. The camera goes to the negated first point of the first id-5 line.
	 * If there is none, the camera position is left as it was.
	 */
	public void init() {
		for (int i=0; i < lines.size(); i++) {
			if(lines.get(i).getId() == 5) {
				Game.cameraPosition.setLocation(-lines.get(i).getPoints().get(0).getX(), -lines.get(i).getPoints().get(0).getY());
				break;
			}
		}
		// Undoes the negation and adds 400/300. A spawn point at (100, 200) sets the camera to
		// (-100, -200) and places the car grid at (500, 500).
		addCar(-(int)Game.cameraPosition.getX()+400, -(int)Game.cameraPosition.getY()+300);
	}
	
	/**
	 * Counts lines with this id in Game.currentMap, not in the instance it is called on.
	 */
	public static int getNumberOf(int id) {
		int numElement = 0;
		for (int i = 0; i < Game.currentMap.lines.size(); i++) {
			if(Game.currentMap.lines.get(i).getId() == id) { numElement++; }
		}
		return numElement;
	}
	
	/**
	 * Sums points minus one per matching line. A closed 13-point shape like the one in Line's
	 * example, whose last point repeats its first, adds 12.
	 */
	public static int getNumberOfNode(int id) {
		int numElement = 0;
		for (int i = 0; i < Game.currentMap.lines.size(); i++) {
			if(Game.currentMap.lines.get(i).getId() == id) { numElement += (Game.currentMap.lines.get(i).getPoints().size()-1); }
		}
		return numElement;
	}

}
