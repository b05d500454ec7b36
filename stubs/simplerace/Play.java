// Stand-in for the racing host's Play (stubs/): loads a controller saved with Java serialization.
package simplerace;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class Play
{
	public static Controller load(String filename)
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename))) {
			return (Controller) in.readObject();
		} catch (Exception e) {
			throw new RuntimeException("cannot load a controller from " + filename, e);
		}
	}
}
