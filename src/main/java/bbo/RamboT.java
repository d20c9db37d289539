package bbo;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.MoveCompleteCondition;
import robocode.ScannedRobotEvent;
import robocode.TurnCompleteCondition;
import robocode.WinEvent;


public class RamboT extends AdvancedRobot
{

	
	private boolean indMovement = true;	// True when Robot should be moving
	private boolean indScanning = true; // True when Robot should be scanning
	private boolean indFiring   = true; // True when Robot should be Firing at targets
	
	private boolean indOtherRobotScanned = false ; // Has the other Robot been scanned at least once ?
	
	// Attributes of the Other Robot
	//
	private double dOtherRobotBearing = 0.00 ; // Last bearing of the other Robot
	private double dOtherRobotHeading = 0.00 ;  // Last Heading of the other Robot
	private double dOtherRobotHeadingRadar = 0.00 ; // Last Heading of the Robots Radar when scanning the other Robot
	private double dOtherRobotHeadingRobot = 0.00 ;  // Last Heading of the Robot when scanning the other Robot
	private double dOtherRobotDistance = 0.00 ; // Last Distance of Robot from the Other Robot
	private double dOtherRobotSpeed = 0.00 ; // Speed of the Other Robot

	private int iState = 0 ; // State of the Robot
	
	//
	//........+---------------------------------------- iState = 0  Move towards other Robot
	//........|
	//........|+--------------------------------------- iState = 2  Moved a bit too close to the other robot, Move back
	//........||
	//........||  +------------------------------------ iState = 3  Moved to far away from other robot, Move back
	//........||  |
	//........||  |+----------------------------------- iState = 4  Won, Doing Victory Dance
	//........||  ||
	//........VV  VV

	
// Function to Calc the new turn
// The bot will make the quickest turn it can to match the bearing of the last Other Robbot
// Important to consider the turn it makes when the turn could be done in two ways
// Example - Turn 20 Right, or Turn 340 Left
// 20 Right is quicker

	private double newturn ( double currentheading , double scanheading , double scanbearing ) 
	{
		// Subtracting the current heading allows for any turn made since the scan, so the bearing
		// is measured from where the robot faces now.
		double turn = scanheading - currentheading; // What turn is needed to add bearing to 0
		turn = turn + scanbearing; // Turn so that the bearing is 0 plus the bearing
								   // When there is a bearing the heading of the robot needs to be recalculated
		if ( turn > 180 ) // Take the shorter way round
			turn = turn - 360 ;
		else if ( turn < -180 )
			turn = turn + 360 ;
		return turn;
	}

	
// Function to Move around the field
//
// iState = 0 - Move Towards the other Robot until distance to the other Robot is not more than 100 then
//              move to another state
//
 
	private void move () 
	{
		
		double	dRobotTurn = 0.00 ;
		
	    switch (iState) 
	    {
	    case 0: // Move Towards Robot
	    	// Until the first scan the robot holds still, because the stored bearing and distance
	    	// are still zero.
	    	if ( indOtherRobotScanned )
	    	{
	    		dRobotTurn = newturn ( getHeading()  , dOtherRobotHeadingRobot  , dOtherRobotBearing );
	    		setTurnRight( dRobotTurn );
				if ( dOtherRobotDistance > 100)
				{
					// Each step moves at most 200 units and at least 100, since the distance is
					// over 100 here.
					if ( dOtherRobotDistance < 200)
					{
						setAhead( dOtherRobotDistance );  // Move Forwards the distance needed to be closer to the Robot
					}
					else
					{
						setAhead( 200 );
					}
				}
				else
				{										// Slightly too close
			    	setAhead( 100 );
					iState = 2 ;
				}
				
	    	}
			break;

		case 2: // Moved a bit too close to the other robot Move Back and Forward to move further away 
		case 3: // Moved far too close to the other robot Move Back and Forward to move much further away 
		
			if ( indOtherRobotScanned )
		    {
				dRobotTurn = newturn ( getHeading()  , dOtherRobotHeadingRobot  , dOtherRobotBearing );

				if ( dOtherRobotDistance > 100)
				{
					setTurnRight( dRobotTurn );
			    	setAhead( 50 );
					iState = 0 ;
				}
				else
				{
					setTurnRight( dRobotTurn );
					// State 3 backs off 20 and drops to state 2 when almost touching. State 2
					// always drives 400 past the other robot and moves to state 3.
					if ( iState != 2 && dOtherRobotDistance <= 10  )
					{
						setBack( 20 );  // Move back 20
						iState = 2 ;
					}
					else
					{
						setAhead( dOtherRobotDistance + 400 );
						iState = 3 ;
					}
				}
			}
			break;
			
		case 4: // Won
			indFiring = false ;
			setTurnGunLeft(360);
			setTurnRadarRight(360);
			setTurnRight( 360 );
			break;
			
	    } 

	    // The set calls above only queue actions, and this call sends them all in one turn.
	    execute();
	    
	} // End function
 
	
// Main Run Program to start the Robot
	
	public void run() 
    {

		new MoveCompleteCondition(this);
        new TurnCompleteCondition(this);

		setColors(Color.cyan,Color.yellow,Color.red);
			
		setAdjustRadarForGunTurn(true);   // Rotate Radar Independent of the Gun
		setAdjustRadarForRobotTurn(true);  // Rotate Radar Independent of the Robot
		setAdjustGunForRobotTurn(true);   // Rotate the Gun Independent of the Robot        
		
		setMaxVelocity( 8 ) ; // Set the Maximum Velocity
	
		while ( true ) 
	    {
			setTurnRadarLeft(360);
			scan();

			move();
			
	        // Firing needs a cold gun, and the shot is queued until the next execute or scan.
	        if ( indFiring && getGunHeat() == 0 && getEnergy() > 0.0 )
	        {
		        if ( dOtherRobotDistance < 100 )
		        	setFire(3) ;  // Close insead Fire harder
		        else
	        		setFire(1);

	        }
	        
	    }

    }
	
// Handle Scanning the other Robots

	public void onScannedRobot(ScannedRobotEvent e) 
    {
	    double tRobotHeading = 0.0 ; // Absolute heading to the target
	    double tTurnRight = 0.0 ; 
	    double tTurnLeft = 0.0 ;
 
	    dOtherRobotBearing = e.getBearing() ; // Bearing to the other Robot
	    dOtherRobotHeading = e.getHeading() ;  // Heading of the Other Robot
	    dOtherRobotHeadingRadar = getRadarHeading(); // Heading of the Robots Radar when scanning the other Robot
	    dOtherRobotHeadingRobot = getHeading() ;  // Heading of the Robot when scanning the other Robot
	    dOtherRobotDistance = e.getDistance(); // Distance of Robot from the Other Robot
	    dOtherRobotSpeed	= e.getVelocity(); // Speed of the Other Robot

	    indOtherRobotScanned = true; // Flag that the other Robot has been scanned at least once
	 
		//	This code works out the Gun turn required to make the Gun point at the target
		
		tRobotHeading = ( dOtherRobotHeadingRobot + dOtherRobotBearing ) % 360.0 ; // Work out the heading to the other Robot when it was spotted
	
		// Work out if the Gun needs to be turned left or right to get it to point at target
		// Calculating the turn needed using -- tTurn = ( a - b ) % 360 -- appears to work nicely ??
		
		tTurnRight = ( tRobotHeading - getGunHeading() ) % 360  ;
		// Java's % keeps the sign of the left operand. A target at 10 with the gun at 350 gives
		// -340 here, which becomes 20 after the wrap below.
		tTurnLeft  = ( getGunHeading() - tRobotHeading ) % 360 ;
		
		if ( tTurnRight < 0 )	// Make sure angle is in the range 0 - 360	
			tTurnRight = tTurnRight + 360;
		
		if ( tTurnLeft < 0 )
			tTurnLeft = tTurnLeft + 360;
		
		// The smaller of the two turns is chosen, so the gun never turns more than 180.
		if ( tTurnLeft < tTurnRight )
			setTurnGunLeft ( tTurnLeft );
		else
			setTurnGunRight ( tTurnRight );
		
    } 
	
	public void onHitByBullet(HitByBulletEvent e)
    {
    } 
	
	public void onWin(WinEvent event)
	{
		// Move then stops firing and spins in place.
		iState = 4;
	}


} // End Class
