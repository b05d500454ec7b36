package dalbetia;

import simplerace.Controller;
import simplerace.Play;
import simplerace.SensorModel;
import simplerace.Vector2d;

/**
 *  combines two controllers into one decision structure
 */
public class MultipleController implements Controller
{
		static final int width=400;
        static final int height=400;
        /**
         * Integer diagonal of the track, 565, used to scale the other vehicle's distance.
         */
        static final int diagonal=(int)Math.sqrt((width*width)+(height*height));
    
    //the two controllers that we solicit information from,
    // loaded from controlleronefile and controllertwofile respectively

    String controlleronefile;
    String controllertwofile;
    
    Controller controllerone;
    Controller controllertwo;
    

	/**
	 * This field is static, so the choice carries over between calls and is shared by all
	 * instances. reset does not change it.
	 */
	static int currentcontroller=1;  //1 for second, 0 for first

//	controller control method-Methods that combines the two controllers
    public int control(SensorModel sensors) {
	    double angletonextwaypoint= sensors.getAngleToNextWaypoint();

	    // Controllers load lazily on the first call, so both file names must be set before then.
	    if (controllerone == null)
	    controllerone = Play.load(controlleronefile);

	    if (controllertwo == null)
	    controllertwo = Play.load(controllertwofile);
	    // Without another vehicle, controller two always drives and currentcontroller is left
	    // unchanged.
	    if(!sensors.otherVehicleIsPresent())
	    {
	    	return controllertwo.control(sensors);
	    }
	    else
	    {
	   		//decide which controller to use
	      double distnextwaypoint = sensors.getDistanceToNextWaypoint();
	      Vector2d nextwaypoint =  sensors.getNextWaypointPosition();
	      Vector2d ovposition = sensors.getOtherVehiclePosition();
	      double odistnextwaypoint = ovposition.dist(nextwaypoint); // distance of the other vehicle to the next waypoint
	      // For example, 300 / 565 is about 0.53, which passes the 0.5 test below.
	      odistnextwaypoint=odistnextwaypoint/diagonal;

	      //far from the next waypoint while the other vehicle is far from it too: controller one
	      if(distnextwaypoint>.6 && odistnextwaypoint>.5)
	      currentcontroller=0;
	      //otherwise choose on the angle to the next waypoint
	      else
	      {
	      if(currentcontroller==1 && (angletonextwaypoint<1.0 && angletonextwaypoint>-1.0) )
	      currentcontroller=0;

	      // A choice of 0 switches to 1 once the angle lies beyond ±1.0.
	      if(currentcontroller==0 && (angletonextwaypoint>1.0 || angletonextwaypoint<-1.0) )
	      currentcontroller=1;
	      }
	       if(currentcontroller==0)
	       {
				return controllerone.control(sensors);
	       }
	 	   else
	       {
				return controllertwo.control(sensors);
	       }
	    }
    } //end of control method


	public void reset() {
        //nothing
    }
 }
