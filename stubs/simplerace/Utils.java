// Stand-in for the racing host's Utils (stubs/).
package simplerace;

public class Utils
{
	/** the same angle brought into -pi..pi */
	public static double correctAngle(double angle)
	{
		return Math.atan2(Math.sin(angle), Math.cos(angle));
	}
}
