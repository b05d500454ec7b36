// Stand-in for the racing host's Controller (stubs/): the host asks it for an action each step.
package simplerace;

public interface Controller extends java.io.Serializable
{
	int control(SensorModel sensors);

	void reset();
}
