package model.tioco;

import model.zonegraph.DelayActionPair;
import model.zonegraph.Edge;

/**
 * One step chosen by a testing strategy: a transition of the specification
 * with the delay and action that take it.<br>
 * A step without a transition marks the start of a path, that is, a return
 * to the initial state.
 */
public class NextStep {

    /**
     * The transition taken, or {@code null} for the marker step.
     */
    private final Edge transition;

    /**
     * The delay and action that take the transition, or {@code null} for the
     * marker step.
     */
    private final DelayActionPair step;

    /**
     * Creates the step that marks the start of a path: it has no transition.
     */
    public NextStep() {
        this(null, null);
    }

    public NextStep(Edge transition, DelayActionPair step) {
        this.transition = transition;
        this.step = step;
    }

    /**
     * @return the transition of this step, or {@code null} for the marker step
     */
    public Edge getTransition() {
        return transition;
    }

    @Override
    public String toString() {
        return transition == null ? "start" : step.toString();
    }
}
