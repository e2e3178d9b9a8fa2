package model.zonegraph;

/**
 * Represent an elementary clock constraint like "x &lt;= 4". See also {@link #ClockConstraint(String)}.
 */
public class ClockConstraint {
	private String clock;
	private CmpType type;
	private int bound;

	ClockConstraint(String clock, CmpType type, int bound) {
		this.clock = clock;
		this.type = type;
		this.bound = bound;
	}
	
	/**
	 * Creates a Clock instance from a string like "x <= 5"
	 * @param def A string representation of an elementary clock constraint like "x &lt;= 4"
	 */
	public ClockConstraint(String def) {
		// Just in case remove all whitespaces
		parseDefinition(def.replaceAll("\\s", ""));
	}
	
	/**
	 * Only upper-bound types are produced: a strict entry becomes <, any other becomes <=.
	 */
	public ClockConstraint(String clock, DBMEntry dbmEntry) {
	    this.clock = clock;
	    this.bound = dbmEntry.getBound();
	    this.type = dbmEntry.isStrict() ? CmpType.LESS_THAN : CmpType.LESS_OR_EQUAL;
	}
	
	/**
	 * Parses the given String into its clock name, CmpType and bound
	 * @param def A string representation of the clock constraint
	 */
	private void parseDefinition(String def) {
		// The pattern: starts with alphanumeric string, followed by one of the allowed operators and an integer bound
		if (!def.matches("\\w+(<|<=|==|>=|>)\\d+")) {
			throw new IllegalArgumentException("Couldn't create clock constraint from string: " + def);
		}
		
		// Split the string by the operators
		String splitted[] = def.split("<=|==|>=|<|>");
		
		// The actual clock name is the beginning
		clock = splitted[0];
		
		// The bound is parsed from the integer value following the operator (splitted[1] is always an integer)
		bound = Integer.parseInt(splitted[1]);
		
		// Based on the operator in the define String, we set the CmpType
		if (def.contains("<=")) type = CmpType.LESS_OR_EQUAL;
		else if (def.contains(">=")) type = CmpType.GREATER_OR_EQUAL;
		else if (def.contains("<")) type = CmpType.LESS_THAN;
		else if (def.contains(">")) type = CmpType.GREATER_THAN;
		else type = CmpType.EQUALS;
	}
	
	@Override
	public String toString() {
		// Uses CmpType.toString, so the output shows ≤ and ≥ and does not match the parsed syntax.
		return clock + " " + type + " " + bound;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ClockConstraint) {
			ClockConstraint other = (ClockConstraint) obj;
			return this.bound == other.bound && this.type == other.type && this.clock.equals(other.clock);
		}
		
		return false;
	}
	
	/**
	 * Changes the {@link #type} to the given {@link CmpType}.
	 * @param cmpType The new comparison type
	 */
	public void setType(CmpType cmpType) {
	    this.type = cmpType;
	}

	public String getClock() {
		return clock;
	}

	public CmpType getType() {
		return type;
	}

	public int getBound() {
		return bound;
	}

}
