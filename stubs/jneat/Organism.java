// Replacement for JNEAT's Organism (stubs/): a genome with the net built from it.
package jneat;

public class Organism
{
	public Network net;
	Genome genome;

	public Organism(double m_fitness, Genome m_genome, int m_generation)
	{
		genome = m_genome;
		net = new Network(m_genome);
	}

	public Genome getGenome()
	{
		return genome;
	}
}
