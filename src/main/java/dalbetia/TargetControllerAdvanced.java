package dalbetia;

import jNeatCommon.EnvConstant;
import jNeatCommon.IOseq;

import java.util.StringTokenizer;

import jneat.Genome;
import jneat.NNode;
import jneat.Network;
import jneat.Organism;

/**
 *
 *	The class TargetControllerAdvanced is one of the controller used in AdvancedModularNeat
 *  to choose the waypoint the car aims at.
 */
public class TargetControllerAdvanced
{
    //constants
     static final int width=400; //width of the track in simplerace package
     static final int height=400; //height of the track
     /**
      * Only the first output node is read.
      */
     static final int OUTPUTS=1; //Output size of the neural net
     /**
      * targetvalue accepts exactly INPUTS+1 = 8 values, the last being the constant input.
      */
     static final int INPUTS = 7; //number of inputs for the neural net, without the constant input
     static final int diagonal=(int)Math.sqrt((width*width)+(height*height)); //diagonal of the track.
	 Organism org=null; //object of the organism created for the this class
	 Genome g=null; //Genome of the organism 
	 String filename; //name of the file from which the organism is loaded
	 
	//Network.
    Network _net=null; //Neural Net


	/**
	 *	set the file from which the controller is served
	 * @param m_filename the file from which the controller would be created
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
			st.nextToken();

			// The first header token is skipped. The second must parse as the integer genome id, or
			// parseInt throws.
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
	 * @param m_org the given organism in the class variable "org"
	 */
	public void loadOrganism(Organism m_org)
	{
		org=m_org;
		_net=org.net; // get the network
	}
	

	/**
	 *	clears the existing organism into the filename given to it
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
	 *	TargetControllerAdvanced constructor
	 */
	public TargetControllerAdvanced(String m_filename)
	{
		loadFromFile(m_filename);
	}
	
	/**
	 *
	 *	TargetControllerAdvanced constructor
	 */
	public TargetControllerAdvanced()
	{
		
	}


	/**
	 *	returns the value by passing the passed values to neural net
	 *
	 * @param m_in the values from which the target value needs to be returned
	 * @returns target value
	 */
	public double targetvalue(double[] m_in) throws Exception
	{
		double returnval = 0;
		// Both too few and too many inputs throw.
		if (m_in.length != INPUTS + 1)
			throw new Exception("Number of inputs to Target controller exceeds :" + INPUTS);

		// use the neural net to get the values
		returnval=evaluateNeatOutput(m_in);

	    return returnval;
	}
	

	//reset everything
	public void reset() {
        //nothing
    }


	/**
	 *	Calculates the target value
	 * by substituting the values in the NNet.
	 *
	 *	@param m_in the values from which the target value needs to be returned
	 * @returns target value
	 */
	public double evaluateNeatOutput(double[] m_in)
	{
		boolean result=false;
	 	int depth=0;
	 	double rval = 0;
		// Depth sets how many extra activation passes run in the non-manual mode: depth+2 in
		// total.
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
			 for (int count=0; count<=depth; count++) {
			    result = _net.activate();
			 }
			}
			// If the last activation fails, the result stays 0, which AdvancedModularNeat treats
			// as aiming at the next-next waypoint.
			if(result){
		//getting the result to output one
		   rval=((NNode)_net.getOutputs().elementAt(0)).getActivation();
		   _net.flush();
		  } //end if
	    }//end try
	   catch(Exception err){
	     System.out.print("\n Error generic in Generation.input signal : err-code = \n"+err);
		 System.out.print("\n re-run this application when the class is ready\n\t\t thank! ");
	     // Any exception during evaluation ends the process with status 8.
	     System.exit(8);
	    }
	    return rval;
	} //end of run evaluation methods
	
}
