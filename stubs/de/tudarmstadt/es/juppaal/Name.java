// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal;

/**
 * The name of an automaton or a location.
 */
public class Name {
	private final String name;

	Name(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
