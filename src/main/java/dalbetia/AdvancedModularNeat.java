package dalbetia;

import jneat.Organism;

import simplerace.Controller;
import simplerace.SensorModel;
import simplerace.Utils;
import simplerace.Vector2d;

/**
 *
 *	AdvancedModularNeat is an implementation of a NEAT controller for the simplerace package.
 *  The controller uses both TargetControllerAdvanced and NeatMotionController to control the speed
 *  and orientation of the car. 
 *  Additionally, it takes into account the position of the "other vehicle"
 *  on the racetrack.
 */
public class AdvancedModularNeat implements Controller
{
        //static constants
        static final int width=400; //width of the track
        static final int height=400; //height of the track
        /**
         * Integer diagonal of the 400x400 track: sqrt(320000) is about 565.69, truncated to 565.
         * It scales the other vehicle's distances.
         */
        static final int diagonal=(int)Math.sqrt((width*width)+(height*height)); //diagonal of the track.


    /**
	*	Takes the Organisms of the two controllers and loads them into TargetControllerAdvanced
	*	and NeatMotionController, creating the controllers if needed. 
	*
	* @param a_org Organism of TargetControllerAdvanced
	* @param t_org Organism of NeatMotionController
	*/
	public void loadOrganism(Organism a_org,Organism t_org)
	{
		// Recreates any controller that clearOrganism dropped, then hands each its organism. a_org
		// goes to the target controller and t_org to the motion controller.
		if (neat_motion == null)
			neat_motion = new NeatMotionController();
		neat_motion.loadOrganism(t_org);
		if (neat_target==null) 
			neat_target = new TargetControllerAdvanced();
		neat_target.loadOrganism(a_org);
	}
	
	/**
	*	empties the currently loaded organisms into two files, given as arguments.
	*
	* 	@param targetcontrollerfile name of the file for storing the loaded organism
	*										corresponding to TargetControllerAdvanced
	*	@param motioncontrollerfile name of the file for storing the loaded organism
	*								 corresponding to NeatMotionController
	*/
	public void clearOrganism(String targetcontrollerfile,String motioncontrollerfile)
	{
		// Both controllers must hold an organism here, since each reads its genome from it. After
		// this call the next control call rebuilds both controllers from these two files.
		this.motioncontrollerfile = motioncontrollerfile;
		this.targetcontrollerfile = targetcontrollerfile;
		neat_motion.clearOrganism(this.motioncontrollerfile); //store and disassociate the loaded nets
		neat_target.clearOrganism(this.targetcontrollerfile);
		this.neat_motion=null;
		this.neat_target=null;
	}

	/**
	 * These start without a network, so loadOrganism must run before control. control only loads
	 * from file when a field is null.
	 */
	NeatMotionController neat_motion=new NeatMotionController();	//neat motion controller
	TargetControllerAdvanced neat_target=new TargetControllerAdvanced(); 	//neat target controller

	String motioncontrollerfile; //file name of the neat_motion controller
	String targetcontrollerfile; //file name of the neat_target controller

    
    public int control(SensorModel sensors) {
	    int   tcontrol=0;//Motion Controller Return value
      	if (neat_motion == null)
      		neat_motion=new NeatMotionController(motioncontrollerfile);//Instantiate the NeatMotionController,if not inst
     	if (neat_target == null)
     		neat_target=new TargetControllerAdvanced(targetcontrollerfile); //Instantiate the Neat Target Controller,if not inst
	    
	    
	   //Variables used by all controllers
	   double oncoming=0;//Oncoming Vehicle Value
       double anextwaypoint,adistnextwaypoint;	//angle to chosen waypoint and distance to chosen waypoint
       //Other vehicle is present
       double oanextwaypoint=0,oanextnextwaypoint=0;	//angle from the other vehicle to next and next,next waypoint
       double oadistnextwaypoint=0,oos=0;      	//distance from the other vehicle to next waypoint and its speed
       double ootimetonext=0,ootimetonextnext=0;			// time to next and time to next next
       double oadistnextnextwaypoint=0;

       double distnextwaypoint=sensors.getDistanceToNextWaypoint();
       double distnextnextwaypoint=sensors.getDistanceToNextNextWaypoint();

       double speed=sensors.getSpeed();
       // Only an exact zero is replaced, so the two divisions below stay finite. For example,
       // distance 0.4 at speed 0.1 gives time 4.
       if(speed == 0.0) speed = 0.1;
       
       double timetonext=distnextwaypoint/speed;
       double timetonextnext=distnextnextwaypoint/speed;
       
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
			// Heading of the other vehicle minus its bearing to the waypoint, passed through
			// Utils.correctAngle.
			oanextwaypoint=Utils.correctAngle(oorientation-Math.atan2(next_way_point.y-ovposition.y,oxnext));
			double oxnextnext=(next_next_way_point.x-ovposition.x);
			oanextnextwaypoint=Utils.correctAngle(oorientation-Math.atan2(next_next_way_point.y-ovposition.y,oxnextnext));
			
			
			//Distance calculation 
			oadistnextwaypoint=(ovposition.dist(next_way_point)/diagonal);
			// Raw distance divided by the diagonal of 565, as in the line above, so 282.5 becomes
			// 0.5.
			oadistnextnextwaypoint=(ovposition.dist(next_next_way_point)/diagonal);
			
			Vector2d oovel=sensors.getOtherVehicleVelocity();
			
			// Speed along the other vehicle's heading. Velocity (3,4) with heading atan2(4,3)
			// gives 5, and the same velocity with the opposite heading gives -5.
			oos=(oovel.mag())*(Math.cos(Math.atan2(oovel.y,oovel.x)-oorientation));
						
			//avoid dividing by a zero speed
			double ospeed=oos;
			if(ospeed==0.0) ospeed=0.1;

			//Time to Next and Time to Next Next
			ootimetonext=oadistnextwaypoint/ospeed;
			ootimetonextnext=oadistnextnextwaypoint/ospeed;

       }	// if other vehicle is present
      
        //input for target controller
      	double [] input;
      	// Exactly 8 values are needed, or targetvalue throws and the process exits with status 12.
      	// The last value is the constant input 1.
      	input=new double[TargetControllerAdvanced.INPUTS+1];
     	input[0] = sensors.getSpeed(); 			//speed of the car 
     	input[1] = timetonext;		//Time to next waypoint
     	input[2] = timetonextnext;  			//Time Next Next WayPoint
     	input[3]=oncoming;//Is there a car
     	input[4]=oos;   				//Other Vehicle speed
     	input[5]=ootimetonext;	//Time to the next waypoint and next,next
     	input[6]=ootimetonextnext;
     	input[7]=1;	
      
      	double tvalue=0;//Target Controller Return value
      	try{
	      tvalue=neat_target.targetvalue(input);
      	}
		catch(Exception e)
		{
	      System.out.println("exception inside modular neat controller ="+e.toString());
		  System.exit(12);
		}
      
		double oanglewaypoint,odistwaypoint; //other vehicle's angle and distance to the chosen waypoint
       	// A negative target value aims at the next waypoint. Zero or positive aims at the one
       	// after, and that includes the 0 returned when the net fails to activate.
       	if (tvalue < 0.0 ) //Which waypoint to aim at, based on the target value
       	{
	  		anextwaypoint = sensors.getAngleToNextWaypoint();
	  		adistnextwaypoint = distnextwaypoint;
	  		oanglewaypoint = oanextwaypoint;
	  		odistwaypoint = oadistnextwaypoint;
       	}
       	else
       {
	  		anextwaypoint = sensors.getAngleToNextNextWaypoint();
	  		adistnextwaypoint = distnextnextwaypoint;
	  		oanglewaypoint = oanextnextwaypoint;
	  		odistwaypoint = oadistnextnextwaypoint;
       }
        
       //Motion Controller input values
       double [] input_mot;
       // Same length rule as the target input: 8 values ending in the constant 1.0.
       input_mot=new double[NeatMotionController.INPUTS+1];
       input_mot[0] = sensors.getSpeed(); 	//speed of the car
       input_mot[1]=anextwaypoint;
       input_mot[2]=adistnextwaypoint;
       input_mot[3]=oncoming;//Is there a car
       input_mot[4]=oos;   				//Other Vehicle speed
       input_mot[5]=oanglewaypoint;
       input_mot[6]=odistwaypoint;
       input_mot[7]=1.0;

		try{
	 	tcontrol=neat_motion.targetvalue(input_mot);
       	}
       	catch(Exception e)
       	{
           System.out.println("exception inside modular neat controller ="+e.toString());
	   	   System.exit(12);
       	 }
       return tcontrol;	//return the return value
    }

    
    
	public void reset() {
        //nothing
    }
 }
