/*
 * Holds a mutable pair of float x and y coordinates with public fields.
 */
package app.ui.knob;

public class Point2f
{
	public float x, y;
	
	public Point2f(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
