// Replacement for JNEAT's IOseq (stubs/): reads a text file one line at a time.
package jNeatCommon;

import java.io.BufferedReader;
import java.io.FileReader;

public class IOseq
{
	String filename;
	BufferedReader reader;

	public IOseq(String m_filename)
	{
		filename = m_filename;
	}

	/** opens the file for reading; false when it can't be opened */
	public boolean IOseqOpenR()
	{
		try {
			reader = new BufferedReader(new FileReader(filename));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** the next line, or null at the end of the file */
	public String IOseqRead()
	{
		try {
			return reader.readLine();
		} catch (Exception e) {
			return null;
		}
	}

	/** closes the file opened for reading */
	public void IOseqCloseR()
	{
		try {
			reader.close();
		} catch (Exception e) {
		}
	}
}
