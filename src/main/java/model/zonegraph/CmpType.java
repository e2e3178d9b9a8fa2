/*
 * Defines the five comparison operators used in clock constraints and renders each as text, either
 * in the ASCII form that ClockConstraint parses or in a display form with Unicode symbols for the
 * non-strict comparisons.
 */
package model.zonegraph;

import java.util.Arrays;
import java.util.List;

/**
 * Comparison types for clock constraints.
 */
public enum CmpType {
	LESS_THAN, LESS_OR_EQUAL, EQUALS, GREATER_OR_EQUAL, GREATER_THAN;
	
	/** Simple List of all cmp types. */
	private static final List<CmpType> list = Arrays.asList(values());
	/**
	 * Returns one list built once from values(), so each call gets the same instance.
	 */
	public static List<CmpType> asList() {
		return list;
	}
	
	public String toUppaal() {
		switch (this) {
		case LESS_THAN:
			return "<";
		case LESS_OR_EQUAL:
			return "<=";
		case EQUALS:
			return "==";
		case GREATER_OR_EQUAL:
			return ">=";
		case GREATER_THAN:
			return ">";
		}
		
		// Reached only if a constant without a case is added, since each current constant returns
		// above.
		throw new UnsupportedOperationException();
	}
	@Override
	public String toString() {
		switch (this) {
		case LESS_THAN:
			return "<";
		case LESS_OR_EQUAL:
			return "\u2264";
		case EQUALS:
			return "==";
		case GREATER_OR_EQUAL:
			return "\u2265";
		case GREATER_THAN:
			return ">";
		}
		
		throw new UnsupportedOperationException();
	}
}
