// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal.labels;

/**
 * The common type of guards and invariants: a text such as "x<=3, y>1".
 */
public abstract class Label {
	private String text;

	Label(String text) {
		this.text = text;
	}

	/**
	 * Changes this label to the conjunction with the other: where one side is empty the result is
	 * the other's text, else "(a) && (b)".
	 */
	public void conjoin(Label other) {
		if (text.isEmpty()) {
			text = other.text;
		} else if (!other.text.isEmpty()) {
			text = "(" + text + ") && (" + other.text + ")";
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && text.equals(((Label) obj).text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
