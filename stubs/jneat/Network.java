// Replacement for JNEAT's Network (stubs/): the net built from a genome's nodes and enabled genes.
package jneat;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Network
{
	Vector<NNode> allnodes = new Vector<>();
	Vector<NNode> inputs = new Vector<>();
	Vector<NNode> outputs = new Vector<>();
	int numlinks;

	Network(Genome g)
	{
		Map<String, NNode> byId = new HashMap<>();
		for (String[] node : g.nodes) {
			NNode n = new NNode();
			n.sensor = node[3].equals("1");
			byId.put(node[1], n);
			allnodes.add(n);
			if (n.sensor)
				inputs.add(n);
			if (node[4].equals("2"))
				outputs.add(n);
		}
		for (String[] gene : g.genes) {
			if (!gene[8].equals("1") && !gene[8].equals("true"))
				continue;
			NNode out = byId.get(gene[3]);
			out.incoming.add(byId.get(gene[2]));
			out.weights.add(Double.parseDouble(gene[4]));
			numlinks++;
		}
	}

	public Vector<NNode> getAllnodes()
	{
		return allnodes;
	}

	public int getNumnodes()
	{
		return allnodes.size();
	}

	public int getNumlinks()
	{
		return numlinks;
	}

	public Vector<NNode> getOutputs()
	{
		return outputs;
	}

	/** gives the i-th value to the i-th sensor */
	public void load_sensors(double[] values)
	{
		for (int i = 0; i < inputs.size(); i++) {
			inputs.get(i).activation = values[i];
			inputs.get(i).reached = true;
		}
	}

	/** one pass: each neuron takes tanh of the weighted sum of what its inputs held before it;
	 *  true when every output has been reached from the sensors */
	public boolean activate()
	{
		double[] sums = new double[allnodes.size()];
		boolean[] reached = new boolean[allnodes.size()];
		for (int i = 0; i < allnodes.size(); i++) {
			NNode n = allnodes.get(i);
			for (int k = 0; k < n.incoming.size(); k++) {
				sums[i] += n.incoming.get(k).activation * n.weights.get(k);
				reached[i] |= n.incoming.get(k).reached;
			}
		}
		for (int i = 0; i < allnodes.size(); i++) {
			NNode n = allnodes.get(i);
			if (!n.sensor) {
				n.activation = Math.tanh(sums[i]);
				n.reached |= reached[i];
			}
		}
		boolean all = true;
		for (NNode n : outputs)
			all &= n.reached;
		return all;
	}

	/** the most links on a path from a sensor to an output, loops not followed */
	public int max_depth()
	{
		int max = 0;
		for (NNode n : outputs)
			max = Math.max(max, depth(n, new Vector<>()));
		return max;
	}

	int depth(NNode n, Vector<NNode> path)
	{
		int max = 0;
		path.add(n);
		for (NNode in : n.incoming)
			if (!path.contains(in))
				max = Math.max(max, 1 + depth(in, path));
		path.remove(n);
		return max;
	}

	/** clears every node's activation */
	public void flush()
	{
		for (NNode n : allnodes) {
			n.activation = 0;
			n.reached = false;
		}
	}
}
