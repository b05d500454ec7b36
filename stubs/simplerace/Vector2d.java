// Stand-in for the racing host's Vector2d (stubs/): a point or velocity on the track.
package simplerace;

public class Vector2d
{
	public double x;
	public double y;

	public Vector2d(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double dist(Vector2d other)
	{
		return Math.hypot(other.x - x, other.y - y);
	}

	public double mag()
	{
		return Math.hypot(x, y);
	}
}
