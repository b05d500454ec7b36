/*
 * Checks that controllers built from the genome files in data/ choose the expected action for
 * readings lines parsed by Drive.sensors. Each test builds fresh controllers, and any genomes
 * written by clearOrganism go into the temporary directory.
 */
package dalbetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControllersTest
{
	/**
	 * Nine numbers, so Drive.sensors reports no other vehicle; the lines with fourteen numbers
	 * report one.
	 */
	static final String ALONE = "0 1 0.5 0 0.5 100 100 300 300";
	// the disabled gene from the oncoming flag would turn this into 8
	static final String WITH_OTHER = "0 -1 0.5 0 0.5 100 100 300 300 200 200 0 1 0";
	/**
	 * FAR_NEXT and NEAR_NEXT differ only in speed and distance to the next waypoint (0.5 against
	 * 0.2).
	 */
	static final String FAR_NEXT = "0.1 -1 0.5 1 0.5 100 100 300 300";
	static final String NEAR_NEXT = "0.5 -1 0.2 1 0.5 100 100 300 300";
	static final String NEAR_NEXT_OTHER = "0.5 -1 0.2 1 0.5 100 100 300 300 200 200 0 1 0";

	/**
	 * A new directory for each test, so genome files written by one test are never seen by
	 * another.
	 */
	@TempDir
	Path dir;

	static NeatControllerOneGen oneGen()
	{
		NeatControllerOneGen c = new NeatControllerOneGen();
		c.loadOrganism(new NeatMotionController("data/onegen.genome").org);
		return c;
	}

	static AdvancedModularNeat modular()
	{
		AdvancedModularNeat c = new AdvancedModularNeat();
		c.loadOrganism(new TargetControllerAdvanced("data/target.genome").org,
				new NeatMotionController("data/motion.genome").org);
		return c;
	}

	@Test
	void singleNetDrives()
	{
		NeatControllerOneGen c = oneGen();
		assertEquals(8, c.control(Drive.sensors(ALONE)));
		assertEquals(6, c.control(Drive.sensors(WITH_OTHER)));
	}

	@Test
	void singleNetReloadsItsStoredGenome() throws Exception
	{
		Path genome = dir.resolve("one.genome");
		NeatControllerOneGen c = oneGen();
		c.clearOrganism(genome.toString());
		assertEquals(8, c.control(Drive.sensors(ALONE)));

		// After the file is deleted the action drops to 0, and restoring a genome brings back 6.
		// So the controller's action depends on the file at that path when control runs.
		c.clearOrganism(genome.toString());
		Files.delete(genome);
		assertEquals(0, c.control(Drive.sensors(ALONE)));
		Files.copy(Path.of("data/onegen.genome"), genome);
		assertEquals(6, c.control(Drive.sensors(WITH_OTHER)));
	}

	@Test
	void singleNetWhoseOutputIsNotReachedGivesFour() throws Exception
	{
		Path genome = dir.resolve("cut.genome");
		// Turning the last word of this gene from 1 to 0 makes Network skip the link from node 2
		// to node 14, so that output is never reached.
		Files.write(genome, Files.readAllLines(Path.of("data/onegen.genome")).stream()
				.map(l -> l.equals("gene 1 2 14 3.0 0 3 0 1") ? "gene 1 2 14 3.0 0 3 0 0" : l).toList());
		NeatControllerOneGen c = new NeatControllerOneGen();
		c.loadOrganism(new NeatMotionController(genome.toString()).org);
		assertEquals(4, c.control(Drive.sensors(ALONE)));
	}

	@Test
	void modularAimsByTheTargetValue()
	{
		AdvancedModularNeat c = modular();
		assertEquals(6, c.control(Drive.sensors(FAR_NEXT)));
		assertEquals(8, c.control(Drive.sensors(NEAR_NEXT)));
		assertEquals(2, c.control(Drive.sensors(NEAR_NEXT_OTHER)));
	}

	@Test
	void modularReloadsItsStoredGenomes()
	{
		AdvancedModularNeat c = modular();
		c.clearOrganism(dir.resolve("t.genome").toString(), dir.resolve("m.genome").toString());
		assertEquals(6, c.control(Drive.sensors(FAR_NEXT)));
		assertEquals(2, c.control(Drive.sensors(NEAR_NEXT_OTHER)));
	}

	@Test
	void partsGiveTheirValueFromEightInputs() throws Exception
	{
		TargetControllerAdvanced target = new TargetControllerAdvanced("data/target.genome");
		NeatMotionController motion = new NeatMotionController("data/motion.genome");
		// tanh(1.6) is compared with a tolerance of 1e-9 because the value is a floating-point
		// sum.
		assertEquals(Math.tanh(1.6), target.targetvalue(new double[] {0.5, 0.4, 0, 0, 0, 0, 0, 1}), 1e-9);
		assertEquals(6, motion.targetvalue(new double[] {0.1, -1, 0, 0, 0, 0, 0, 1}));
		assertThrows(Exception.class, () -> target.targetvalue(new double[7]));
		assertThrows(Exception.class, () -> motion.targetvalue(new double[9]));
	}

	@Test
	void multipleSwitchesBetweenTheSavedControllers() throws Exception
	{
		MultipleController c = new MultipleController();
		c.controlleronefile = dir.resolve("one").toString();
		c.controllertwofile = dir.resolve("two").toString();
		// Three arguments save the single-net controller and four save the modular one, to the
		// files the MultipleController reads.
		Drive.main(new String[] {"save", c.controlleronefile, "data/onegen.genome"});
		Drive.main(new String[] {"save", c.controllertwofile, "data/target.genome", "data/motion.genome"});
		// alone: two; both far from the next waypoint: one; near: one, then two past the angle 1
		int[] actions = {3, 2, 2, 0};
		// Only the first four readings lines are used, one for each expected action.
		List<String> lines = Files.readAllLines(Path.of("data/readings.txt"));
		for (int i = 0; i < actions.length; i++)
			assertEquals(actions[i], c.control(Drive.sensors(lines.get(i))));
	}
}
