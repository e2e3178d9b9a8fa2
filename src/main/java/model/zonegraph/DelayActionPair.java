package model.zonegraph;

import model.zonegraph.action.IAction;

/**
 * A test step: wait {@code delay} time units, then perform {@code action}.
 */
public class DelayActionPair {
	private final int delay;
	private final IAction action;

	public DelayActionPair(int delay, IAction action) {
		this.delay = delay;
		this.action = action;
	}

	@Override
	public String toString() {
		return "(" + delay + ", " + action + ")";
	}
}
