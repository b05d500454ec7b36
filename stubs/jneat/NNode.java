// Replacement for JNEAT's NNode (stubs/): a sensor or a neuron of a net.
package jneat;

import java.util.ArrayList;
import java.util.List;

public class NNode
{
	boolean sensor;
	double activation;
	/** set once a signal from the sensors has come to this node */
	boolean reached;
	List<NNode> incoming = new ArrayList<>();
	List<Double> weights = new ArrayList<>();

	public double getActivation()
	{
		return activation;
	}
}
