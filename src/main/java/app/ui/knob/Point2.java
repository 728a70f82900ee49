/*
 * Holds a mutable pair of float coordinates; CubicScale keeps its minimum in x and maximum in y.
 */
package app.ui.knob;

public class Point2
{
	public float x, y;
	
	public Point2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
