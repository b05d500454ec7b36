// Replacement for JNEAT's Genome (stubs/): the node and gene lines of NEAT's text genome format.
package jneat;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import jNeatCommon.IOseq;

public class Genome
{
	int genome_id;
	/** node ID TRAIT TYPE PLACE, split into words */
	List<String[]> nodes = new ArrayList<>();
	/** gene TRAIT IN OUT WEIGHT RECURRENT INNOVATION MUTATION ENABLED, split into words */
	List<String[]> genes = new ArrayList<>();

	/** reads the lines after the genomestart header up to genomeend; other lines are skipped */
	public Genome(int id, IOseq m_file)
	{
		genome_id = id;
		for (String line = m_file.IOseqRead(); line != null; line = m_file.IOseqRead()) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("genomeend"))
				break;
			if (words[0].equals("node"))
				nodes.add(words);
			else if (words[0].equals("gene"))
				genes.add(words);
		}
	}

	public void print_to_filename(String m_filename)
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(m_filename))) {
			out.println("genomestart " + genome_id);
			for (String[] node : nodes)
				out.println(String.join(" ", node));
			for (String[] gene : genes)
				out.println(String.join(" ", gene));
			out.println("genomeend " + genome_id);
		} catch (Exception e) {
			System.out.println(" error write " + m_filename);
		}
	}
}
