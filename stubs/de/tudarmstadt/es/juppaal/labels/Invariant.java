// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal.labels;

/**
 * The invariant of a location.
 */
public class Invariant extends Label {

	/**
	 * An empty invariant.
	 */
	public Invariant() {
		super("");
	}

	public Invariant(String text) {
		super(text);
	}

	@Override
	public Object clone() {
		return new Invariant(toString());
	}
}
