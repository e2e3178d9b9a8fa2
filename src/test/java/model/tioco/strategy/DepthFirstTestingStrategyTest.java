package model.tioco.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Synchronization;

import java.util.HashSet;
import java.util.Optional;

import model.bisim.HZone;
import model.bisim.ZoneHistoryGraphFactory;
import model.tioco.NextStep;
import model.tioco.Tester;
import model.zonegraph.ZoneGraph;

import org.junit.jupiter.api.Test;

class DepthFirstTestingStrategyTest {

    private static Transition transition(Automaton automaton, Location source, Location target, String action) {
        Transition t = new Transition(automaton, source, target);
        t.setSync(new Synchronization(action, Synchronization.SyncType.INITIATOR));
        return t;
    }

    /**
     * A branches into A -a-> D, a dead end, and A -b-> B (guard x >= 2), and B -c-> A (reset x)
     * loops back to the start. From D the branch is resumed by a marker step, which takes the
     * tester back to A.
     */
    @Test
    void visitsEveryEdgeOfTheSpecification() {
        Automaton automaton = new Automaton("Branch");
        Location a = new Location(automaton, "A");
        Location b = new Location(automaton, "B");
        Location d = new Location(automaton, "D");
        automaton.setInit(a);
        transition(automaton, a, d, "a");
        transition(automaton, a, b, "b").setGuard("x>=2");
        transition(automaton, b, a, "c").addUpdate("x=0");

        ZoneHistoryGraphFactory factory = new ZoneHistoryGraphFactory();
        // no history, so B -c-> A leads back to the initial zone itself
        factory.setB(0);
        ZoneGraph<HZone> spec = factory.create(automaton);
        assertEquals(3, spec.getEdges().size());

        Tester tester = new Tester(spec);
        DepthFirstTestingStrategy strategy = new DepthFirstTestingStrategy(tester);
        int markers = 0;
        for (Optional<NextStep> step = strategy.nextStep(); step.isPresent(); step = strategy.nextStep()) {
            if (step.get().getTransition() == null) {
                markers++;
            }
            tester.takeStep(step.get());
        }

        assertTrue(strategy.isFinished());
        assertEquals(1, markers);
        assertEquals(new HashSet<>(spec.getEdges()), spec.getVisitedTransitions());
    }
}
