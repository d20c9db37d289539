/*
 * Runs one Robocode battle once before the tests and records, from each turn's snapshot, how close
 * RamboT gets to the duck, the power and distance of each new RamboT bullet, and its headings and
 * any new bullet after the duck dies. The three tests only read these static fields, so they
 * depend on fight having run first.
 */
package bbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

// One round of RamboT against sample.SittingDuck, both started at fixed places, watched turn by turn
public class RamboTTest
{
	/**
	 * Smallest distance between the robots on any turn while the duck lives; it stays at
	 * Double.MAX_VALUE if no such turn occurs.
	 */
	private static double closest = Double.MAX_VALUE ;
	/**
	 * Ids already counted, so a bullet seen on many turns in flight is recorded once.
	 */
	private static final Set<Integer> bulletIds = new HashSet<>();
	private static final List<double[]> shots = new ArrayList<>(); // Power and distance of each bullet of RamboT while the duck lives
	private static boolean firedAfterWin = false ;
	/**
	 * Distinct headings after the duck dies; more than one value shows RamboT still turning.
	 */
	private static final Set<Double> bodyHeadingsAfterWin = new HashSet<>();
	private static final Set<Double> gunHeadingsAfterWin = new HashSet<>();
	/**
	 * Overwritten every turn, so the colour checks read the last turn's snapshot.
	 */
	private static IRobotSnapshot rambot ;
	private static BattleResults[] results ;

	@BeforeClass
	public static void fight()
	{
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
		engine.addBattleListener(new BattleAdaptor()
		{
			public void onTurnEnded(TurnEndedEvent e)
			{
				IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
				// Index 0 is RamboT and index 1 the duck, matching the order of the robot setups
				// below.
				rambot = robots[0];
				boolean duckDead = robots[1].getState().isDead();
				// At the start positions (100,100) and (700,500) this is hypot(600,400), about
				// 721.
				double distance = Math.hypot(rambot.getX() - robots[1].getX(), rambot.getY() - robots[1].getY());
				if ( duckDead )
				{
					bodyHeadingsAfterWin.add(rambot.getBodyHeading());
					gunHeadingsAfterWin.add(rambot.getGunHeading());
				}
				else
					closest = Math.min(closest, distance);
				for (IBulletSnapshot bullet : e.getTurnSnapshot().getBullets())
				{
					// Skips bullets not owned by robot 0 and, because add returns false for a
					// known id, bullets already seen.
					if ( bullet.getOwnerIndex() != 0 || !bulletIds.add(bullet.getBulletId()) )
						continue;
					if ( duckDead )
						firedAfterWin = true ;
					else
						shots.add(new double[] { bullet.getPower(), distance });
				}
			}

			public void onBattleCompleted(BattleCompletedEvent e)
			{
				results = e.getIndexedResults();
			}
		});
		// The final true makes runBattle wait until the battle ends, so all fields and results are
		// filled before any test runs.
		engine.runBattle(new BattleSpecification(new BattlefieldSpecification(800, 600), 1, 450, 0.1, 50, false,
				engine.getLocalRepository("bbo.RamboT*,sample.SittingDuck"),
				new RobotSetup[] { new RobotSetup(100.0, 100.0, 0.0), new RobotSetup(700.0, 500.0, 0.0) }), true);
		engine.close();
	}

	@Test
	public void huntsAndClosesIn()
	{
		assertTrue("closest " + closest, closest < 100);
		assertEquals(Color.cyan.getRGB(), rambot.getBodyColor());
		assertEquals(Color.yellow.getRGB(), rambot.getGunColor());
		assertEquals(Color.red.getRGB(), rambot.getRadarColor());
	}

	@Test
	public void firesLightFromFarAndHardFromClose()
	{
		boolean lightFromFar = false, hardFromClose = false ;
		for (double[] shot : shots)
		{
			// Power 1 counts only beyond 150 pixels and power 3 only under 100; each kind must
			// appear at least once.
			lightFromFar |= shot[0] == 1 && shot[1] > 150;
			hardFromClose |= shot[0] == 3 && shot[1] < 100;
		}
		assertTrue(lightFromFar);
		assertTrue(hardFromClose);
		assertTrue(results[0].getBulletDamage() > 0);
	}

	@Test
	public void winsThenDancesWithoutFiring()
	{
		assertEquals("bbo.RamboT*", results[0].getTeamLeaderName());
		assertEquals(1, results[0].getFirsts());
		assertFalse(firedAfterWin);
		assertTrue(bodyHeadingsAfterWin.size() > 1);
		assertTrue(gunHeadingsAfterWin.size() > 1);
	}
}
