package dalbetia;

import jNeatCommon.EnvConstant;
import jNeatCommon.IOseq;

import java.util.StringTokenizer;

import jneat.Genome;
import jneat.NNode;
import jneat.Network;
import jneat.Organism;

/**
 *	The class NeatMotionController is one of the controller used in AdvancedModularNeat
 *  to control the motion of the car
 */
public class NeatMotionController
{
    //static constants
     static final int width = 400; //width of the track
     static final int height = 400; //height of the track
     static final int OUTPUTS= 2; //number of outputs of the neural net
     /**
      * control builds arrays of INPUTS+1 = 8 values, and targetvalue rejects any other length.
      */
     static final int INPUTS  = 7;        // number of inputs, without the constant input
     /**
      * Integer diagonal of the track, 565.
      */
     static final int diagonal = (int)Math.sqrt((width * width) + (height * height)); //diagonal of the track.

	 Organism org=null; //Organism used in the Controller creation
	 Genome g=null; //Genome of the organism used
	 String filename; //location from which NeatMotionController would be loaded
	 
	//Network.
    Network _net=null; //Neural Net of the NeatMotionController


	/**
	 * loaded the file into Network by using org
	 *
	 * @param m_filename the filename from which the Net needs to be created
	 */

	public void loadFromFile(String m_filename)
	{
		int oldnum=0;
		filename=m_filename;
		IOseq oseq=new IOseq(filename);
		// A failed open returns early and leaves org and _net as they were.
		if(!oseq.IOseqOpenR()) {
			System.out.println(" error open "+filename);
			return;
		}
		try {
			String header=oseq.IOseqRead();
			StringTokenizer st= new StringTokenizer(header);
			// The first header token is skipped. The second must parse as the integer genome id, or
			// parseInt throws.
			st.nextToken();
			oldnum=Integer.parseInt(st.nextToken());
			System.out.println(" ok! created genome id -> "+oldnum);
			g=new Genome(oldnum,oseq);
		} finally {
			oseq.IOseqCloseR();
		}
		org = new Organism(0.0,g,1);
		_net=org.net; //get the current network of the organism 
		int netsize = _net.getAllnodes().size();
		int numnodes = _net.getNumnodes();
		int numlinks = _net.getNumlinks();
		System.out.println("size="+(netsize)+"numnodes="+(numnodes)+"numlinks="+(numlinks));
	}
	/**
	 *	Loads an Organism
	 * the given organism in the class variable "org" and
	 * uses the network of the organism
	 *	@param m_org Organism whose Network is used
	 */
	public void loadOrganism(Organism m_org)
	{
		org=m_org;
		_net=org.net; // get the network
	}

	/**
	 * stores the given genome
	 *
	 * @param m_g the genome to store
	 */
	public void loadGenome(Genome m_g) {
		g = m_g;
	}
	
	/**
	 *	clears the existing organism into the filename given to it
	 *
	 * @param m_filename filename to which existing organism is stored
	 */
	public void clearOrganism(String m_filename)
	{
		// Requires a loaded organism, since the genome is read from it before writing to
		// m_filename.
		g = org.getGenome();
		filename=m_filename;
		g.print_to_filename(filename);

		org=null;
		g=null;
		_net=null;
	}


	/**
	 *	NeatMotionController constructor
	 */
	public NeatMotionController(String m_filename)
	{
		loadFromFile(m_filename);
	}
	
	/**
	 *
	 *	NeatMotionController constructor
	 */
	public NeatMotionController()
	{
		
	}


	/**
	 *	Calculates the action of the car from the two outputs of the net,
	 *	each mapped to 0, 1 or 2 and combined as first*3 + second
	 *
	 * @param m_in the values from which the action for the car needs to be calculated
	 * @returns action value between 0 and 8
	 */
	public int targetvalue(double[] m_in) throws Exception
	{
		int returnval = 0;
		// Both too few and too many inputs throw.
		if (m_in.length != INPUTS + 1)
			throw new Exception("Number of inputs to Target controller exceeds :" + INPUTS);
	    double rval[]=evaluateNeatOutput(m_in);
		int xval=0,yval=0;
        // Each output splits at ±0.3 into 0, 1 or 2. Exactly -0.3 or 0.3 gives 1.
        if(rval[0] < -(0.3))
		{
			xval=0;
		}
		else if(rval[0] > 0.3)
		{
			xval=2;
		}
		else
		{
			xval=1;
		}
		if(rval[1] < -(0.3))
		{
			yval=0;
		}
		else if(rval[1] > 0.3)
		{
			yval=2;
		}
		else
		{
			yval=1;
		}
		// Range 0..8. Outputs 0.5 and -0.5 give 2*3+0 = 6. A failed activation gives 1*3+1 = 4.
		returnval=xval*3 + yval;
	    return returnval;
	}
	

	//reset everything
	public void reset() {
        //nothing
    }

	/**
	* main : creates the controller from the file given as argument
	*/
	public static void main(String[] args)
	{
		String m_filename="";
		if(args.length == 1)
		{
			m_filename=args[0];
		}
		new NeatMotionController(m_filename);
	}
	
	/**
	 *
	 *	evaluate the given input signal(event)
	 *  @param m_in the value from m_in are used by the output function 
	 *  to get the value from the Neural Net
	 * @returns Input values evaluated by the Neural Op function
	 */
	 public double[] evaluateNeatOutput(double[] m_in)
	{
		boolean result=false;
	 	int depth=0;
	 	double[] r_out=new double[OUTPUTS];
		depth=_net.max_depth(); // maintenance of the old structure

		try{

			//load the inputs signals onto the sensor nodes
			_net.load_sensors(m_in);
			//activate the net
			if(EnvConstant.ACTIVATION_PERIOD==EnvConstant.MANUAL){
			 for(int count=0;count<EnvConstant.ACTIVATION_TIMES;count++){
			   result=_net.activate();
			 }
			}
			else{
			 result=_net.activate();
			 // One activation plus depth+1 more, so depth 3 gives 5 passes.
			 for (int count=0; count<=depth; count++) {
			    result = _net.activate();
			 }
			}
			// Outputs are read and the net flushed only when the last activation succeeded.
			// Otherwise both outputs stay 0.
			if(result){
		//inspect all output values
			for(int i=0;i<OUTPUTS;i++){
			  r_out[i]=((NNode)_net.getOutputs().elementAt(i)).getActivation();
			}
		   _net.flush();
		  } //end if
	    }//end try
	   catch(Exception err){
	     System.out.print("\n Error generic in Generation.input signal : err-code = \n"+err);
		 System.out.print("\n re-run this application when the class is ready\n\t\t thank! ");
	     // Any exception during evaluation ends the process with status 8.
	     System.exit(8);
	    }
	    return r_out;
	} //end of run evaluation methods
	
}
