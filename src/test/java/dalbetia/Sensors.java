package dalbetia;

import java.util.Arrays;

import simplerace.SensorModel;
import simplerace.Vector2d;

/** the sensors of one readings line: 9 numbers, then 5 more when the other vehicle is present */
class Sensors
{
	static SensorModel of(String line)
	{
		double[] r = Arrays.stream(line.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
		return new SensorModel() {
			public double getSpeed() { return r[0]; }
			public double getAngleToNextWaypoint() { return r[1]; }
			public double getDistanceToNextWaypoint() { return r[2]; }
			public double getAngleToNextNextWaypoint() { return r[3]; }
			public double getDistanceToNextNextWaypoint() { return r[4]; }
			public Vector2d getNextWaypointPosition() { return new Vector2d(r[5], r[6]); }
			public Vector2d getNextNextWaypointPosition() { return new Vector2d(r[7], r[8]); }
			public boolean otherVehicleIsPresent() { return r.length == 14; }
			public Vector2d getOtherVehiclePosition() { return new Vector2d(r[9], r[10]); }
			public double getOtherVehicleOrientation() { return r[11]; }
			public Vector2d getOtherVehicleVelocity() { return new Vector2d(r[12], r[13]); }
		};
	}
}
