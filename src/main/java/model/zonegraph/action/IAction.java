package model.zonegraph.action;

/**
 * An action of a timed automaton. Two actions are equal when their text is equal.
 */
public interface IAction {
}
