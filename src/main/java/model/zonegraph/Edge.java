/*
 * Holds one transition of a zone graph: source and target zones, action, clock resets and a guard
 * DBM, all fixed at construction. With no equals or hashCode override, two edges match only when
 * they are the same object.
 */
package model.zonegraph;

import model.zonegraph.action.IAction;

/**
 * A transition of a zone graph. Edges are compared by identity.
 */
public class Edge {
	private final Zone source;
	private final Zone target;
	private final IAction action;
	private final ClockResetSet resets;
	private final DBM guard;

	public Edge(Zone source, Zone target, IAction action, ClockResetSet resets, DBM guard) {
		this.source = source;
		this.target = target;
		this.action = action;
		this.resets = resets;
		this.guard = guard;
	}

	public Zone getSource() {
		return source;
	}

	public Zone getTarget() {
		return target;
	}

	public IAction getAction() {
		return action;
	}

	public ClockResetSet getResets() {
		return resets;
	}

	public DBM getGuard() {
		return guard;
	}

	@Override
	public String toString() {
		// Prints only the locations of both zones, not their DBMs, so edges between different
		// zones of the same locations print alike.
		return source.getState() + " -" + action + "-> " + target.getState();
	}
}
