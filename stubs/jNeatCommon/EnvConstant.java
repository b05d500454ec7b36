// Replacement for JNEAT's EnvConstant (stubs/): how a net is activated.
package jNeatCommon;

public class EnvConstant
{
	public static final int MANUAL = 1;
	/** MANUAL: ACTIVATION_TIMES passes; else the caller runs as many as the net's depth needs */
	public static int ACTIVATION_PERIOD = 0;
	public static int ACTIVATION_TIMES = 1;
}
