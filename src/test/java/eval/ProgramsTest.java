package eval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Synchronization.SyncType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import model.bisim.CompositeZoneHistoryGraphFactory;
import model.bisim.CompositeZoneHistoryGraphFactoryTest;
import model.ta.RemoveTau;
import model.ta.RemoveTauTest;

import org.junit.jupiter.api.Test;

/**
 * Runs each program with a main to its end and reads its closing lines.
 */
class ProgramsTest {

    private static String run(Consumer<String[]> main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            main.accept(new String[0]);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void benchmarkTimesEveryBoundOfEveryFile() {
        String out = run(BisimulationOld::main);
        assertEquals(14 * 3, out.split("seconds and").length - 1, out);
    }

    /** The lines after the header of the list of bisimilar pairs; no header fails. */
    private static List<String> bisimilarPairs(String out) {
        return Arrays.asList(out.substring(out.indexOf("Liste aller bisimilaren Testfälle")).split("\\R"));
    }

    @Test
    void coffeeProgramsListTheBisimilarPairs() {
        // CC is C1 and CB is C2 without the tau step; CA differs from C1 in guards and resets.
        List<String> tau = bisimilarPairs(run(Bisimulation_Tau::main));
        assertTrue(tau.containsAll(List.of("(1,3)", "(2,2)")), tau.toString());
        assertFalse(tau.contains("(1,1)"), tau.toString());
        // The same with the a step split on y in CA to CD; C3's sugar guard already holds on
        // entering Fill Cup, as CA's does.
        List<String> combined = bisimilarPairs(run(Bisimulation_CombinedTesting_TauAndNonDeterministic::main));
        assertTrue(combined.containsAll(List.of("(1,3)", "(2,2)", "(3,1)")), combined.toString());
        assertFalse(combined.contains("(1,1)"), combined.toString());
    }

    @Test
    void compositesOfTheSamePairAreBisimilar() {
        String out = run(Bisimulation_CompositeZoneHistoryGraphFactory::main);
        assertTrue(out.contains("Result of bisimulation check: true"), out);
    }

    @Test
    void compositeOfTheFixturesPairsMatchingChannels() {
        NTA nta = new NTA();
        CompositeZoneHistoryGraphFactoryTest.createTA_A1(nta);
        CompositeZoneHistoryGraphFactoryTest.createTA_A2(nta);
        Automaton composite = new CompositeZoneHistoryGraphFactory()
                .createCompositeAutomaton(nta.getAutomata().get(0), nta.getAutomata().get(1)).getKey();
        assertEquals("TA_AxTA_A'", composite.getName().toString());
        assertEquals(Set.of("l0,l0'", "l1,l1'", "l1,l2'", "l3,l0'", "l2,l3'"),
                composite.getLocations().stream().map(l -> l.getName().toString()).collect(Collectors.toSet()));
        assertEquals(Set.of("l0,l0' a l1,l1'", "l0,l0' a l1,l2'", "l0,l0' d l3,l0'", "l1,l1' b l2,l3'", "l1,l2' b l2,l3'"),
                composite.getTransitions().stream().map(t -> t.getSource().getName() + " "
                        + t.getSync().getChannelName() + " " + t.getTarget().getName()).collect(Collectors.toSet()));
    }

    @Test
    void removeTauFoldsInternalStepsIntoTheNextTransition() {
        NTA nta = new NTA();
        RemoveTauTest.createTauTA_A2(nta);
        RemoveTauTest.createTauTA_A7(nta);
        for (Automaton ta : nta.getAutomata()) {
            new RemoveTau(ta).cleanUp();
            assertEquals(2, ta.getTransitions().size());
            assertEquals(3, ta.getLocations().size());
        }
        // A2's internal step resets t, A7's has the guard t>2; c takes their place after a.
        Transition c2 = nta.getAutomata().get(0).getTransitions().get(1);
        assertEquals("c t<5 t:=0", c2.getSync().getChannelName() + " " + c2.getGuard() + " " + c2.getUpdate());
        Transition c7 = nta.getAutomata().get(1).getTransitions().get(1);
        assertEquals("c (t>3) && (t>2)", c7.getSync().getChannelName() + " " + c7.getGuard());
    }

    @Test
    void removeTauCopiesFollowingStepsForSharedTargetsAndGuardsUnguardedOnes() {
        // l1 is also reached by x, so c is copied to start at l0; l4 has tau as its only way in,
        // so the unguarded e moves to l3.
        Automaton ta = new Automaton("T");
        for (String name : List.of("l0", "l1", "l2", "l3", "l4", "l5")) {
            new Location(ta, name);
        }
        ta.setInit(ta.getLocation("l0"));
        Transition tau = new Transition(ta, ta.getLocation("l0"), ta.getLocation("l1"));
        tau.setSync(new Synchronization("tau", SyncType.INTERNAL));
        tau.setGuard("t>2");
        new Transition(ta, ta.getLocation("l2"), ta.getLocation("l1")).setSync(new Synchronization("x", SyncType.RECEIVER));
        Transition c = new Transition(ta, ta.getLocation("l1"), ta.getLocation("l2"));
        c.setSync(new Synchronization("c", SyncType.INITIATOR));
        c.setGuard("t<5");
        Transition tau2 = new Transition(ta, ta.getLocation("l3"), ta.getLocation("l4"));
        tau2.setSync(new Synchronization("tau", SyncType.INTERNAL));
        tau2.setGuard("t>1");
        Transition e = new Transition(ta, ta.getLocation("l4"), ta.getLocation("l5"));
        e.setSync(new Synchronization("e", SyncType.INITIATOR));
        new RemoveTau(ta).cleanUp();
        assertEquals("t<5", c.getGuard().toString());
        Transition copy = ta.getTransitions().get(ta.getTransitions().size() - 1);
        assertEquals("l0 c! (t<5) && (t>2)", copy.getSource().getName() + " " + copy.getSync() + " " + copy.getGuard());
        assertEquals("l3 t>1", e.getSource().getName() + " " + e.getGuard());
    }
}
