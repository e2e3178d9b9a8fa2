package model.zonegraph;

import java.util.List;

/**
 * Parses the comma-separated clock constraints of a guard or invariant.
 */
public class ClockConstraintSet {

	private ClockConstraintSet() {}

	/**
	 * "x <= 4, y > 2" gives the constraints x ≤ 4 and y &gt; 2.
	 */
	public static List<ClockConstraint> parseTIOAConstraints(String tioaConstraints) {
		return AbstractZoneGraphFactory.extractConstraints(tioaConstraints);
	}
}
