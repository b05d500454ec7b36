// The example: it does the racing host's part, saving controllers and handing them sensor readings.
package dalbetia;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import simplerace.Controller;
import simplerace.Play;
import simplerace.SensorModel;
import simplerace.Vector2d;

/**
 *	Drive save OUT GENOME          stores a single-net controller's genome into OUT.genome, the controller into OUT
 *	Drive save OUT TARGET MOTION   the same for a modular controller, into OUT.target and OUT.motion
 *	Drive FILE < readings          the saved controller drives: one action a readings line
 *	Drive ONE TWO < readings       a MultipleController over the two saved controllers drives
 */
public class Drive
{
	public static void main(String[] args) throws Exception
	{
		if (args[0].equals("save"))
		{
			save(args);
			return;
		}
		Controller controller;
		if (args.length == 1)
			controller = Play.load(args[0]);
		else
		{
			MultipleController multiple = new MultipleController();
			multiple.controlleronefile = args[0];
			multiple.controllertwofile = args[1];
			controller = multiple;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
			if (!line.isBlank())
				System.out.println(controller.control(sensors(line)));
	}

	static void save(String[] args) throws Exception
	{
		Controller controller;
		if (args.length == 3)
		{
			NeatControllerOneGen one = new NeatControllerOneGen();
			one.loadOrganism(new NeatMotionController(args[2]).org);
			one.clearOrganism(args[1] + ".genome");
			controller = one;
		}
		else
		{
			AdvancedModularNeat modular = new AdvancedModularNeat();
			modular.loadOrganism(new TargetControllerAdvanced(args[2]).org, new NeatMotionController(args[3]).org);
			modular.clearOrganism(args[1] + ".target", args[1] + ".motion");
			controller = modular;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(args[1])))
		{
			out.writeObject(controller);
		}
	}

	/**
	 *	the sensors of one readings line: speed angleNext distNext angleNextNext distNextNext
	 *	nextX nextY nextNextX nextNextY, then otherX otherY otherOrientation otherVelX otherVelY
	 *	when the other vehicle is present
	 */
	static SensorModel sensors(String line)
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
