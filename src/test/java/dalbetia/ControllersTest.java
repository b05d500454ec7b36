package dalbetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import simplerace.Controller;

class ControllersTest
{
	static final String ALONE = "0 1 0.5 0 0.5 100 100 300 300";
	// the disabled gene from the oncoming flag would turn this into 8
	static final String WITH_OTHER = "0 -1 0.5 0 0.5 100 100 300 300 200 200 0 1 0";
	static final String FAR_NEXT = "0.1 -1 0.5 1 0.5 100 100 300 300";
	static final String NEAR_NEXT = "0.5 -1 0.2 1 0.5 100 100 300 300";
	static final String NEAR_NEXT_OTHER = "0.5 -1 0.2 1 0.5 100 100 300 300 200 200 0 1 0";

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

	String save(Controller c, String name) throws Exception
	{
		Path file = dir.resolve(name);
		try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
			out.writeObject(c);
		}
		return file.toString();
	}

	@Test
	void singleNetDrives()
	{
		NeatControllerOneGen c = oneGen();
		assertEquals(8, c.control(Sensors.of(ALONE)));
		assertEquals(6, c.control(Sensors.of(WITH_OTHER)));
	}

	@Test
	void singleNetReloadsItsStoredGenome() throws Exception
	{
		Path genome = dir.resolve("one.genome");
		NeatControllerOneGen c = oneGen();
		c.clearOrganism(genome.toString());
		assertEquals(8, c.control(Sensors.of(ALONE)));

		c.clearOrganism(genome.toString());
		Files.delete(genome);
		assertEquals(0, c.control(Sensors.of(ALONE)));
		Files.copy(Path.of("data/onegen.genome"), genome);
		assertEquals(6, c.control(Sensors.of(WITH_OTHER)));
	}

	@Test
	void singleNetWhoseOutputIsNotReachedGivesFour() throws Exception
	{
		Path genome = dir.resolve("cut.genome");
		Files.write(genome, Files.readAllLines(Path.of("data/onegen.genome")).stream()
				.map(l -> l.equals("gene 1 2 14 3.0 0 3 0 1") ? "gene 1 2 14 3.0 0 3 0 0" : l).toList());
		NeatControllerOneGen c = new NeatControllerOneGen();
		c.loadOrganism(new NeatMotionController(genome.toString()).org);
		assertEquals(4, c.control(Sensors.of(ALONE)));
	}

	@Test
	void modularAimsByTheTargetValue()
	{
		AdvancedModularNeat c = modular();
		assertEquals(6, c.control(Sensors.of(FAR_NEXT)));
		assertEquals(8, c.control(Sensors.of(NEAR_NEXT)));
		assertEquals(2, c.control(Sensors.of(NEAR_NEXT_OTHER)));
	}

	@Test
	void modularReloadsItsStoredGenomes()
	{
		AdvancedModularNeat c = modular();
		c.clearOrganism(dir.resolve("t.genome").toString(), dir.resolve("m.genome").toString());
		assertEquals(6, c.control(Sensors.of(FAR_NEXT)));
		assertEquals(2, c.control(Sensors.of(NEAR_NEXT_OTHER)));
	}

	@Test
	void partsGiveTheirValueFromEightInputs() throws Exception
	{
		TargetControllerAdvanced target = new TargetControllerAdvanced("data/target.genome");
		NeatMotionController motion = new NeatMotionController("data/motion.genome");
		assertEquals(Math.tanh(1.6), target.targetvalue(new double[] {0.5, 0.4, 0, 0, 0, 0, 0, 1}), 1e-9);
		assertEquals(6, motion.targetvalue(new double[] {0.1, -1, 0, 0, 0, 0, 0, 1}));
		assertThrows(Exception.class, () -> target.targetvalue(new double[7]));
		assertThrows(Exception.class, () -> motion.targetvalue(new double[9]));
	}

	@Test
	void multipleSwitchesBetweenTheSavedControllers() throws Exception
	{
		NeatControllerOneGen one = oneGen();
		one.clearOrganism(dir.resolve("one.genome").toString());
		AdvancedModularNeat two = modular();
		two.clearOrganism(dir.resolve("two.target").toString(), dir.resolve("two.motion").toString());
		MultipleController c = new MultipleController();
		c.controlleronefile = save(one, "one");
		c.controllertwofile = save(two, "two");
		// alone: two; both far from the next waypoint: one; near: one, then two past the angle 1
		int[] actions = {3, 2, 2, 0};
		List<String> lines = Files.readAllLines(Path.of("data/readings.txt"));
		for (int i = 0; i < actions.length; i++)
			assertEquals(actions[i], c.control(Sensors.of(lines.get(i))));
	}
}
