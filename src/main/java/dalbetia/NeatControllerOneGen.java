package dalbetia;

import jNeatCommon.EnvConstant;
import jNeatCommon.IOseq;

import java.util.StringTokenizer;

import jneat.Genome;
import jneat.NNode;
import jneat.Network;
import jneat.Organism;

import simplerace.Controller;
import simplerace.SensorModel;
import simplerace.Utils;
import simplerace.Vector2d;

/**
 *	The class NeatControllerOneGen is a NEAT based controller. It controls the speed(forward,still or backward)
 * and the orientation (left,middle or right) of the vehicle. 
 * The angles and distances to the next and next to next waypoints, for the car and for the other vehicle,
 * determine the controller inputs.
 */

public class NeatControllerOneGen implements Controller
{
    //constants
     static final int width=400; //width of the track
     static final int height=400; //height of the track
     /**
      * Integer diagonal of the track, 565, used to scale the other vehicle's distances.
      */
     static final int diagonal=(int)Math.sqrt((width*width)+(height*height)); //diagonal of the track.
	 Organism org;
	 Genome g;
	 String filename;

	//Network.
    Network _net; 

	/**
	  *		Loads the organism and uses its network
	  *
	  * @param m_org - the best fit organism
	  */
	public void loadOrganism(Organism m_org)
	{
		org=m_org;
		// The network comes from the organism. loadGenome does not change it.
		_net=org.net;
	}

	/**
	* Load m_g in the controller
	*
	* @param m_g the genome which constitutes to the best fit organism
	*/
	public void loadGenome(Genome m_g) {
		// Only stores the genome; control keeps using the current network.
		g = m_g;
	}
	
	/**
	 *	stores the genome of the loaded organism into the given file
	 *	and disassociates the organism from the controller
	 */
	public void clearOrganism(String m_filename)
	{
		// Requires a loaded organism. Once cleared, the next control call reloads the genome from
		// m_filename.
		g = org.getGenome();
		filename=m_filename;
		g.print_to_filename(filename);
		org=null;
		g=null;
		_net=null;
	}


	/**
	 *	basic constructor
	 *	initialize the network variables
	 *
	 */
	public NeatControllerOneGen(String m_dirroot_name)
	{
		System.out.println("what the heck - cons called");
		setup(m_dirroot_name);
		_net=null;
	}
	
	/**
	 *
	 *	NeatControllerOneGen constructor
	 */
	public NeatControllerOneGen()
	{
		setup("");
		// Starts with no organism, so control loads from filename, which only clearOrganism sets.
		_net=null;
	}

	/**
	* Controler of the vehicle- based on the input values, 
	* outputs the direction of motion of the car
	*
	* @param sensors the input values to the controller
	* @return action that the car needs to take
	*/
	public int control(SensorModel sensors) 
	{
		// Lazy load. The first line must hold at least two tokens: the first is ignored and the
		// second must parse as the integer genome id.
		if(org==null)
		{
			int oldnum=0;
			System.out.println("calling org==null");
			IOseq oseq=new IOseq(filename);
			// If the file cannot be opened, this call returns action 0 and the next call tries the
			// open again.
			if(!oseq.IOseqOpenR()) {
				System.out.println(" error open "+filename);
				return 0;
			}
			try {
				String header=oseq.IOseqRead();
				StringTokenizer st= new StringTokenizer(header);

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

		//variables 
	   double oncoming=0;//Oncoming Vehicle Value
	   double anextwaypoint,adistnextwaypoint;	//angle to next waypoint and distance to next waypoint
	   double anextnextwaypoint,adistnextnextwaypoint;
	   //Other vehicle is present
	   double oanextwaypoint=0,oanextnextwaypoint=0;	//angle from the other vehicle to next and next,next waypoint
	   double oadistnextwaypoint=0,oos=0;      	//distance from the other vehicle to next waypoint and its speed
	   double oadistnextnextwaypoint=0;

		anextwaypoint=sensors.getAngleToNextWaypoint(); 
		adistnextwaypoint=sensors.getDistanceToNextWaypoint();
		anextnextwaypoint=sensors.getAngleToNextNextWaypoint(); 
		adistnextnextwaypoint=sensors.getDistanceToNextNextWaypoint();
       	
       	// With no other vehicle, every other-vehicle input stays 0, including the oncoming flag.
       	if(sensors.otherVehicleIsPresent()) //if other vehicle is present
       	{
       	    oncoming = 1;
       	    Vector2d ovposition=sensors.getOtherVehiclePosition();
       	    //get next waypoint and next,next waypoints
            Vector2d next_way_point=sensors.getNextWaypointPosition();
            Vector2d next_next_way_point=sensors.getNextNextWaypointPosition();
			//Other vehicle orientation
            double oorientation=sensors.getOtherVehicleOrientation();
			//Angles between the other vehicle's orientation and the waypoints
			double oxnext=(next_way_point.x-ovposition.x);
			oanextwaypoint=Utils.correctAngle(oorientation-Math.atan2(next_way_point.y-ovposition.y,oxnext));
			double oxnextnext=(next_next_way_point.x-ovposition.x);
			oanextnextwaypoint=Utils.correctAngle(oorientation-Math.atan2(next_next_way_point.y-ovposition.y,oxnextnext));
			
			//Distance calculation 
			oadistnextwaypoint=(ovposition.dist(next_way_point)/diagonal);
			oadistnextnextwaypoint=(ovposition.dist(next_next_way_point)/diagonal);
			
			Vector2d oovel=sensors.getOtherVehicleVelocity();
			oos=(oovel.mag())*(Math.cos(Math.atan2(oovel.y,oovel.x)-oorientation));
		}	// if other vehicle is present   

       	
		// Twelve inputs ending in the constant 1.0. load_sensors assigns them to the net's sensor
		// nodes in this order, so the order must not change.
		double [] input=new double[12];
		input[0]=sensors.getSpeed();
		input[1]=anextwaypoint;
		input[2]=adistnextwaypoint;
		input[3]=anextnextwaypoint;
		input[4]=adistnextnextwaypoint;
		input[5]=oncoming;		// 1 if a car is present, 0 if a car is not present
		input[6]=oos;
		input[7]=oanextwaypoint;
		input[8]=oadistnextwaypoint;
		input[9]=oanextnextwaypoint;
		input[10]=oadistnextnextwaypoint;
		input[11]=1.0;
		
		double rval[]=evaluateNeatOutput(input);
		int xval=0,yval=0;
	        // Each output splits at ±0.3 into 0, 1 or 2. Exactly -0.3 or 0.3 gives 1.
	        if(rval[0] < -0.3 )
			xval=0;
		else if(rval[0] > 0.3 )
			xval=2;
		else
			xval=1;
		if(rval[1] < -0.3 )
			yval=0;
		else if(rval[1] > 0.3 )
			yval=2;
		else
			yval=1;

	    // Action 0..8. Outputs 0.5 and -0.5 give 2*3+0 = 6. A failed activation leaves both
	    // outputs at 0, which gives 1*3+1 = 4.
	    return xval*3 + yval;
	}

	//reset everything
	public void reset() {
        //nothing
    }

	/**
	* main of the program - creates the controller
	*/
	public static void main(String[] args)
	{
		String m_dirroot="";
		if(args.length == 1)
		{
			m_dirroot=args[0];
		}
		new NeatControllerOneGen(m_dirroot);
		
	}

	/**
	 *	setup - nothing to set up, always succeeds
	 *
	 */
	public boolean setup(String m_dirroot)
	{
		return true;
	}

		
	/**
	 *
	 *	evaluate the given input signal(event)
	 *  - m_in input signal array
	 *  - returns the two output activations of the net
	 */
	public double[] evaluateNeatOutput(double[] m_in)
	{

		boolean result=false;
	 	int depth=0;
	 	double[] r_out=new double[2];
		// Depth sets how many extra activation passes run when the activation period is not
		// manual.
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
			 //initial activation
			 result=_net.activate();
			 //propagation to the output neurons
			 for (int count=0; count<=depth; count++) {
			    // One activation plus depth+1 more, so depth 3 gives 5 passes in total.
			    result = _net.activate();
			 }
			}
			// Outputs are read and the net flushed only when the last activation succeeded.
			// Otherwise both outputs stay 0.
			if(result){
		//inspect all output values
			for(int i=0;i<2;i++)
			  r_out[i]=((NNode)_net.getOutputs().elementAt(i)).getActivation();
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
