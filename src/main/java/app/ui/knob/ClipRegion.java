package app.ui.knob;

public class ClipRegion
{
	public double left = 0.0, top = 0.0, width = 0.0, height = 0.0;

	// bits: 1 = left of region, 4 = right of it, 2 = above top, 8 = below bottom
	public int outcode(double x, double y)
	{
		int code = 0;
		// Zero or negative width sets both 1 and 4, so any segment clipped against it is rejected.
		// The height check sets 2 and 8 the same way.
		if(width <= 0)
			code |= 5;
		else if(x < left)
			code |= 1;
		else if(x > (left + width))
			code |= 4;

		if(height <= 0)
			code |= 10;
		else if(y < top)
			code |= 2;
		else if(y > (top + height))
			code |= 8;

		return code;
	}
}
