package model.zonegraph.action;

/**
 * An action given by its text, such as "a!", "a?" or "a".
 */
public class CustomAction implements IAction {
	private final String name;

	public CustomAction(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CustomAction && name.equals(((CustomAction) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
