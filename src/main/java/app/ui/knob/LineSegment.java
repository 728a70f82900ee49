/*
 * Clips a line segment in place to an axis-aligned ClipRegion using the region's outcodes. The
 * caller sets the endpoints, calls clipLine with the region, and reads the shortened endpoints if
 * it returns true.
 */
package app.ui.knob;

public class LineSegment
{
	public double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;
	
	// Cohen-Sutherland clipping of the segment against the region; false if nothing is left
	public boolean clipLine(ClipRegion region)
	{
		// Edges are ordered for negative sizes, but outcode marks every point outside a zero or
		// negative width or height region, so such a region is rejected at the first shared-bit
		// check.
		double	tleft = region.width > 0  ? region.left  : region.left  + region.width,
				tright = region.width < 0 ? region.left  : region.left  + region.width,
				tbottom = region.height < 0 ? region.top : region.top + region.height,
				ttop = region.height > 0  ? region.top   : region.top   + region.height;
		int o1, o2;
		
		o1 = region.outcode(x1, y1);
		o2 = region.outcode(x2, y2);
		// The loop runs until both endpoints are inside; each pass moves one outside endpoint onto
		// a boundary and recomputes its code.
		while ((o1 | o2) != 0)
		{
			// A shared bit means both endpoints lie beyond the same edge, so no part of the
			// segment can be inside.
			if ((o1 & o2) != 0)
				return false;
			else
			{
				// The deltas are recomputed each pass because the previous pass moved an endpoint.
				double dx = x2 - x1, dy = y2 - y1;
				if (o1 != 0)
				{
					if ((o1 & 1) == 1 && dx != 0)
					{	//left
						// Similar triangles give the new point: from (-10,0) to (10,10) with left
						// 0, y1 becomes 0 + 10*10/20 = 5, giving (0,5).
						y1 += (tleft-x1)*dy/dx;
						x1 = tleft;
					}
					else if ((o1 & 4) == 4 && dx != 0)
					{	//right
						y1 += (tright-x1)*dy/dx; 
						x1 = tright;
					}
					else if ((o1 & 8) == 8 && dy != 0)
					{	//bottom
						// The bottom edge is top + height, because outcode bit 8 marks y greater
						// than that.
						x1 += (tbottom - y1)*dx/dy; 
						y1 = tbottom;
					} 
					else if ((o1 & 2) == 2 && dy != 0)
					{	//top 
						x1 += (ttop - y1)*dx/dy; 
						y1 = ttop; 
					}
					o1 = region.outcode(x1, y1);
				}
				else
				{
					// The dx and dy guards cannot block the needed edge here: if both endpoints
					// shared an x or y beyond an edge, the shared-bit check would already have
					// rejected them.
					if ((o2 & 1) == 1 && dx != 0)
					{	//left
						y2 += (tleft - x2) * dy/dx;
						x2 = tleft;
					}
					else if ((o2 & 4) == 4 && dx != 0)
					{	//right
						y2 += (tright - x2) * dy/dx; 
						x2 = tright;
					}
					else if ((o2 & 8) == 8 && dy != 0)
					{	//bottom
						x2 += (tbottom - y2) * dx / dy; 
						y2 = tbottom;
					}
					else if ((o2 & 2) == 2 && dy != 0)
					{	//top
						x2 += (ttop - y2) * dx / dy; 
						y2 = ttop; 
					}
					o2 = region.outcode(x2, y2);
				}
			}
		}
		// Reached only when both codes are zero, so the endpoints now lie in the region.
		return true;
	}
	
	public void setLine(double x1, double y1, double x2, double y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
