// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal.labels;

/**
 * The guard of a transition.
 */
public class Guard extends Label {

	/**
	 * An empty guard.
	 */
	public Guard() {
		super("");
	}

	public Guard(String text) {
		super(text);
	}

	/**
	 * A copy of the other guard; null gives an empty guard.
	 */
	public Guard(Guard other) {
		super(other == null ? "" : other.toString());
	}
}
