// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal.labels;

import java.util.ArrayList;
import java.util.List;

/**
 * The assignments of a transition, such as "x=0, y=0".
 */
public class Update {
	private final List<String> updates = new ArrayList<>();

	/**
	 * Splits the text at commas; "" gives an empty update.
	 */
	public Update(String text) {
		for (String assignment : text.split(",")) {
			if (!assignment.trim().isEmpty()) {
				updates.add(assignment.trim());
			}
		}
	}

	/**
	 * A copy of the other update; null gives an empty update.
	 */
	public Update(Update other) {
		if (other != null) {
			updates.addAll(other.updates);
		}
	}

	/**
	 * The assignments in order.
	 */
	public List<String> getUpdates() {
		return updates;
	}

	/**
	 * Appends the other's assignments to this update.
	 */
	public void add(Update other) {
		updates.addAll(other.updates);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Update && updates.equals(((Update) obj).updates);
	}

	@Override
	public int hashCode() {
		return updates.hashCode();
	}

	/**
	 * The assignments joined by ", ".
	 */
	@Override
	public String toString() {
		return String.join(", ", updates);
	}
}
