// Stand-in for the racing host's SensorModel (stubs/): what a controller's car senses of the race.
package simplerace;

public interface SensorModel
{
	double getSpeed();

	double getAngleToNextWaypoint();

	double getDistanceToNextWaypoint();

	double getAngleToNextNextWaypoint();

	double getDistanceToNextNextWaypoint();

	Vector2d getNextWaypointPosition();

	Vector2d getNextNextWaypointPosition();

	boolean otherVehicleIsPresent();

	Vector2d getOtherVehiclePosition();

	double getOtherVehicleOrientation();

	Vector2d getOtherVehicleVelocity();
}
