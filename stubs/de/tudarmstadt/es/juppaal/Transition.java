// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal;

import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

/**
 * An edge between two locations, with an optional guard, synchronisation and update.
 */
public class Transition {
	private Location source;
	private final Location target;
	private Guard guard;
	private Synchronization sync;
	private Update update;

	/**
	 * Creates the transition and adds it to the automaton, to the source's outgoing and to the
	 * target's incoming transitions.
	 */
	public Transition(Automaton automaton, Location source, Location target) {
		this.source = source;
		this.target = target;
		automaton.addTransition(this);
		source.getOutgoingTransitions().add(this);
		target.getIncommingTransitions().add(this);
	}

	public Location getSource() {
		return source;
	}

	/**
	 * Adds the transition to the new source's outgoing transitions; the old source's list is left
	 * as it is.
	 */
	public void setSource(Location source) {
		this.source = source;
		source.getOutgoingTransitions().add(this);
	}

	public Location getTarget() {
		return target;
	}

	/**
	 * Null when no guard was set.
	 */
	public Guard getGuard() {
		return guard;
	}

	public void setGuard(Guard guard) {
		this.guard = guard;
	}

	public void setGuard(String guard) {
		this.guard = new Guard(guard);
	}

	/**
	 * The guard's text, or "" when there is no guard.
	 */
	public String getGuardAsString() {
		return guard == null ? "" : guard.toString();
	}

	/**
	 * Null when no synchronisation was set.
	 */
	public Synchronization getSync() {
		return sync;
	}

	public void setSync(Synchronization sync) {
		this.sync = sync;
	}

	/**
	 * Null when no update was set.
	 */
	public Update getUpdate() {
		return update;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}

	/**
	 * Appends the assignments to this transition's update, creating it when there is none.
	 */
	public void addUpdate(Update other) {
		if (update == null) {
			update = new Update(other);
		} else {
			update.add(other);
		}
	}

	public void addUpdate(String other) {
		addUpdate(new Update(other));
	}
}
