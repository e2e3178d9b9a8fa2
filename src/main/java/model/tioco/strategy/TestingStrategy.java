package model.tioco.strategy;

import java.util.Optional;

import model.tioco.NextStep;
import model.zonegraph.action.IAction;

/**
 * A strategy that decides which step a {@link model.tioco.Tester} takes next.
 */
public interface TestingStrategy {

    /**
     * Handles an action observed in the trace.
     *
     * @param action the observed action
     */
    void handleTraceElement(IAction action);

    /**
     * Handles a delay observed in the trace.
     *
     * @param delay the observed delay
     */
    void handleTraceElement(int delay);

    /**
     * Chooses the next step to take.
     *
     * @return the next step, or an empty optional if there is none left
     */
    Optional<NextStep> nextStep();

    /**
     * Puts the strategy back to its start.
     */
    void reset();
}
