// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal;

import de.tudarmstadt.es.juppaal.labels.Invariant;

import java.util.ArrayList;
import java.util.List;

/**
 * A location of an automaton, with an optional invariant and the transitions leaving and entering
 * it.
 */
public class Location {
	private final Name name;
	private final List<Transition> outgoing = new ArrayList<>();
	private final List<Transition> incoming = new ArrayList<>();
	private Invariant invariant;

	/**
	 * Creates the location and adds it to the automaton.
	 */
	public Location(Automaton automaton, String name) {
		this.name = new Name(name);
		automaton.addLocation(this);
	}

	public Name getName() {
		return name;
	}

	/**
	 * Null when no invariant was set.
	 */
	public Invariant getInvariant() {
		return invariant;
	}

	public void setInvariant(Invariant invariant) {
		this.invariant = invariant;
	}

	/**
	 * The invariant's text, or the literal "" when there is none or it is empty.
	 */
	public String getInvariantAsString() {
		if (invariant == null || invariant.toString().isEmpty()) {
			return "";
		}
		return invariant.toString();
	}

	/**
	 * The location's own list, not a copy.
	 */
	public List<Transition> getOutgoingTransitions() {
		return outgoing;
	}

	/**
	 * The location's own list, not a copy.
	 */
	public List<Transition> getIncommingTransitions() {
		return incoming;
	}
}
