package model.zonegraph.action;

/**
 * Creates actions from the text of a synchronisation.
 */
public class Actions {

	private Actions() {}

	/**
	 * The action of "a!", "a?" or "a".
	 */
	public static IAction fromString(String sync) {
		return new CustomAction(sync);
	}
}
