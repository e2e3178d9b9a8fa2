// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal;

import java.util.ArrayList;
import java.util.List;

/**
 * A timed automaton: its locations, its transitions and its initial location.
 */
public class Automaton {
	private final Name name;
	private final ArrayList<Location> locations = new ArrayList<>();
	private final List<Transition> transitions = new ArrayList<>();
	private Location init;

	public Automaton(String name) {
		this.name = new Name(name);
	}

	public Name getName() {
		return name;
	}

	public Location getInit() {
		return init;
	}

	public void setInit(Location init) {
		this.init = init;
	}

	/**
	 * The first location with the given name, or null if there is none.
	 */
	public Location getLocation(String name) {
		for (Location location : locations) {
			if (location.getName().toString().equals(name)) {
				return location;
			}
		}
		return null;
	}

	/**
	 * The automaton's own list, not a copy.
	 */
	public ArrayList<Location> getLocations() {
		return locations;
	}

	/**
	 * A copy, so callers may add and remove transitions while they iterate it.
	 */
	public List<Transition> getTransitions() {
		return new ArrayList<>(transitions);
	}

	/**
	 * Takes the transition off this automaton's list only; the lists of its source and target keep
	 * it.
	 */
	public void removeTransition(Transition transition) {
		transitions.remove(transition);
	}

	public void removeLocation(Location location) {
		locations.remove(location);
	}

	void addLocation(Location location) {
		locations.add(location);
	}

	void addTransition(Transition transition) {
		transitions.add(transition);
	}
}
