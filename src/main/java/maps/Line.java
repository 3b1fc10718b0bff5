/*
 * Holds one map polyline as Gson reads it from the map JSON: a type id, a fill flag and its
 * ordered points. It also carries a hidden flag that Map.draw checks before drawing.
 */
package maps;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class Line {

	// {"id":5,"fill":false,"points":[{"x":-475,"y":-500},{"x":-475,"y":-250},{"x":475,"y":-250},{"x":475,"y":-550},{"x":625,"y":-550},{"x":625,"y":500},{"x":-450,"y":500},{"x":-450,"y":250},{"x":-75,"y":250},{"x":-75,"y":550},{"x":-600,"y":550},{"x":-600,"y":-525},{"x":-475,"y":-500}]}
	private List<Point> points = new ArrayList<>();
	private int id;
	private boolean fill;
	
	public int getId() {
		return id;
	}
	public boolean isFilled() {
		return fill;
	}
	public List<Point> getPoints() {
		return points;
	}
	
	/**
	 * When true, Map.draw skips this line completely, whatever its id.
	 */
	public boolean isHidden = false;
	
	@Override
	public String toString() {
		return "DataObject [id=" + id + ", fill=" + fill + ", points="
				+ points.size() + "]";
	}
	
	
}
