package model.tioco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import model.zonegraph.Edge;
import model.zonegraph.Zone;
import model.zonegraph.ZoneGraph;

/**
 * Tests against a specification given as a zone graph, taking the steps a
 * testing strategy chooses and keeping track of the current states and of
 * the visited transitions.
 */
public class Tester {

    /**
     * The specification, e.g. built by
     * {@link model.bisim.ZoneHistoryGraphFactory}.
     */
    private final ZoneGraph<? extends Zone> spec;

    /**
     * The states the tester is currently in.
     */
    private final List<ZoneDBMPair> currentStates;

    public Tester(ZoneGraph<? extends Zone> spec) {
        this.spec = spec;
        this.currentStates = new ArrayList<>();
        resetToInitialState();
    }

    public ZoneGraph<? extends Zone> getSpec() {
        return spec;
    }

    /**
     * @return the states the tester is currently in
     */
    public Collection<ZoneDBMPair> getCurrentStates() {
        return currentStates;
    }

    /**
     * Puts the tester back to the initial state with no transition visited.
     */
    public void fullReset() {
        spec.getVisitedTransitions().clear();
        resetToInitialState();
    }

    /**
     * Takes the given step.<br>
     * A step without a transition takes the tester back to the initial state.
     * Any other step marks its transition visited and makes its target zone
     * the current state.
     *
     * @param step the step chosen by the testing strategy
     */
    public void takeStep(NextStep step) {
        Edge transition = step.getTransition();
        if (transition == null) {
            resetToInitialState();
            return;
        }

        spec.getVisitedTransitions().add(transition);
        Zone target = transition.getTarget();
        currentStates.clear();
        currentStates.add(new ZoneDBMPair(target, target.getDBM()));
    }

    private void resetToInitialState() {
        Zone initial = spec.getInitialZone();
        currentStates.clear();
        currentStates.add(new ZoneDBMPair(initial, initial.getDBM()));
    }
}
