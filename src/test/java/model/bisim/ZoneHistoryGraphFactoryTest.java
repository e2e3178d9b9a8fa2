/*
 * Builds small automata in code and checks zone history graphs, bisimulation and composition.
 * ZoneHistoryGraphFactory with history bound b builds one automaton's graph, BisimulationChecker
 * compares two automata, TauZoneHistoryGraphFactory handles internal steps, and
 * CompositeZoneHistoryGraphFactory interleaves two automata. A further test checks ZoneGraph's id
 * lookup after a zone replaces an equal one. The helpers automaton and edge make the first-named
 * location initial, and edge sets only a synchronisation.
 */
package model.bisim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Synchronization.SyncType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import model.zonegraph.DBM;

import model.zonegraph.DBMEntry;
import model.zonegraph.ZoneGraph;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

class ZoneHistoryGraphFactoryTest {

    /**
     * l0 (y &lt;= 2) loops on "a!" with guard y &gt;= 1, x &gt;= 1 and reset y; l0 can also leave
     * on "action!" to l1.
     */
    static Automaton loop(String action) {
        Automaton ta = new Automaton("loop");
        Location l0 = new Location(ta, "l0");
        l0.setInvariant(new Invariant("y <= 2"));
        Location l1 = new Location(ta, "l1");
        ta.setInit(l0);
        Transition t = new Transition(ta, l0, l0);
        t.setGuard("y >= 1, x >= 1");
        t.addUpdate("y = 0");
        t.setSync(new Synchronization("a", SyncType.INITIATOR));
        // This exit has no guard or reset, so every l0 zone also reaches l1; only its action
        // differs between loop("b") and loop("c").
        new Transition(ta, l0, l1).setSync(new Synchronization(action, SyncType.INITIATOR));
        return ta;
    }

    @Test
    void normalisationClosesTheLoop() {
        ZoneHistoryGraphFactory factory = new ZoneHistoryGraphFactory();
        // With b = 0 no history is kept, so zones can differ only by location and DBM, and the
        // loop can meet a zone it already has.
        factory.setB(0);
        // The test fails after ten seconds instead of running on if the exploration does not end.
        ZoneGraph<HZone> graph = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> factory.create(loop("b")));
        // l0 with x = y = 0, then after a: x >= 1 and after that x > 1 (k(x) = 1), both y = 0;
        // each of the three l0 zones also reaches l1
        long l0 = graph.getZones().stream().filter(z -> z.getState().equals("l0")).count();
        assertEquals(3, l0);
        int x = factory.getClocks().get("x");
        // Row 0, column x bounds 0 - x, so the entry (-1, strict) means x > 1, the normalised zone
        // after the second a.
        HZone last = graph.getZones().stream()
                .filter(z -> z.getState().equals("l0") && z.getDBM().getElements()[0][x].equals(new DBMEntry(-1, true)))
                .findFirst().get();
        // The a-step from the x > 1 zone leads back to that same zone, which closes the loop.
        assertTrue(last.getOutgoingTransitions().stream().anyMatch(e -> e.getTarget() == last));
        assertTrue(last.getHistory().getElements().isEmpty(), "b = 0 keeps no history");
    }

    @Test
    void historyKeepsAtMostBElements() {
        ZoneHistoryGraphFactory factory = new ZoneHistoryGraphFactory();
        factory.setB(2);
        ZoneGraph<HZone> graph = factory.create(loop("b"));
        int max = graph.getZones().stream().mapToInt(z -> z.getHistory().size()).max().getAsInt();
        // The history reaches b = 2 elements on some zone and never grows past it.
        assertEquals(2, max);
    }

    @Test
    void bisimulationOnPlainGraphs() {
        // A loop is bisimilar to itself; with its exit action changed from b to c the two automata
        // differ.
        assertTrue(new BisimulationChecker(loop("b"), loop("b"), 2, 0).check());
        assertFalse(new BisimulationChecker(loop("b"), loop("c"), 2, 0).check());
    }

    private static Transition edge(Automaton ta, String from, String to, String channel, SyncType type) {
        // getLocation returns null for an unknown name, so both names must already be locations of
        // ta.
        Transition t = new Transition(ta, ta.getLocation(from), ta.getLocation(to));
        t.setSync(new Synchronization(channel, type));
        return t;
    }

    private static Automaton automaton(String name, String... locations) {
        Automaton ta = new Automaton(name);
        for (String l : locations) {
            new Location(ta, l);
        }
        // The first name given becomes the initial location.
        ta.setInit(ta.getLocation(locations[0]));
        return ta;
    }

    @Test
    void aRefutedPairTakesThePairsAcceptedUnderItWithIt() {
        // Both have the parts A and A1 (A1 may also step to q3). (A, A1) is tried first, and refuted
        // only after (p1, q1) was accepted on its assumption; (y!, _) is checked before (x!, _),
        // and B and B' reach p1 and q1, so (B, B') must not reuse that answer.
        Automaton p = automaton("P", "r", "A", "p1", "B", "A1", "q1", "q3", "z");
        Automaton q = automaton("Q", "s", "A1", "q1", "q3", "z", "B'", "A", "p1");
        for (Automaton ta : List.of(p, q)) {
            edge(ta, "A1", "q1", "a", SyncType.INITIATOR);
            edge(ta, "A1", "q3", "a", SyncType.INITIATOR);
            edge(ta, "q1", "A1", "b", SyncType.INITIATOR);
            edge(ta, "q3", "z", "d", SyncType.INITIATOR);
            edge(ta, "A", "p1", "a", SyncType.INITIATOR);
            edge(ta, "p1", "A", "b", SyncType.INITIATOR);
        }
        edge(p, "r", "A", "y", SyncType.INITIATOR);
        edge(p, "r", "A1", "y", SyncType.INITIATOR);
        edge(p, "r", "B", "x", SyncType.INITIATOR);
        edge(p, "B", "p1", "a", SyncType.INITIATOR);
        edge(q, "s", "A1", "y", SyncType.INITIATOR);
        edge(q, "s", "A", "y", SyncType.INITIATOR);
        edge(q, "s", "B'", "x", SyncType.INITIATOR);
        edge(q, "B'", "q1", "a", SyncType.INITIATOR);
        // (A, A1) is refuted and the pairs accepted under it go with it, so the whole check must
        // answer false.
        assertFalse(new BisimulationChecker(p, q, 0, 0).check());
    }

    @Test
    void theInvariantOfAnInternalLocationKeepsClocksThatOnlyShareAFirstLetter() {
        // c2 is reset on the way into l1, c1 is not, so l1's bound on c1 still limits the delay.
        Automaton p = automaton("P", "l0", "l1", "l2");
        edge(p, "l0", "l1", "a", SyncType.INITIATOR).addUpdate("c2 = 0");
        edge(p, "l1", "l2", "tau", SyncType.INTERNAL);
        p.getLocation("l1").setInvariant(new Invariant("c1 <= 3"));
        Automaton q = automaton("Q", "l0", "l1", "l2");
        edge(q, "l0", "l1", "a", SyncType.INITIATOR).addUpdate("c2 = 0");
        // Q's l1 has no invariant, and its internal step allows c1 up to 9, so Q can wait longer
        // in l1 than P; the two are not bisimilar.
        edge(q, "l1", "l2", "tau", SyncType.INTERNAL).setGuard("c1 <= 9");
        assertFalse(new BisimulationChecker(p, q, 0, 0).check());
    }

    @Test
    void aTransitionAfterAnInternalOneIsNoInternalStep() {
        Automaton ta = automaton("T", "l0", "l1", "l2");
        edge(ta, "l0", "l1", "tau", SyncType.INTERNAL);
        edge(ta, "l0", "l2", "a", SyncType.INITIATOR);
        ZoneGraph<HZone> graph = new TauZoneHistoryGraphFactory().create(ta, new ArrayList<>(), ta);
        // From l0 the a-send to l2 must be an edge of the initial zone itself, not only reachable
        // after the tau step.
        assertTrue(graph.getInitialZone().getOutgoingTransitions().stream()
                .anyMatch(e -> e.getAction().toString().equals("a!") && e.getTarget().getState().equals("l2")));
    }

    @Test
    void internalStepsOfTheCompositeInterleaveOnce() {
        Automaton a = automaton("A", "a0", "a1");
        edge(a, "a0", "a1", "tau", SyncType.INTERNAL);
        Automaton b = automaton("B", "b0", "b1", "b2", "b3");
        edge(b, "b0", "b1", "tau", SyncType.INTERNAL);
        edge(b, "b0", "b2", "c", SyncType.INITIATOR);
        edge(b, "b0", "b3", "d", SyncType.INITIATOR);
        // createCompositeAutomaton returns a pair whose key is the composite automaton; composite
        // locations are named "first,second".
        Automaton ab = new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(a, b).getKey();
        // Exactly these four internal steps, in this order: each tau appears once from the start
        // and once after the other automaton's tau, and B's c and d sends give no composite
        // transition.
        assertEquals(List.of("a0,b0 tau a1,b0", "a0,b0 tau a0,b1", "a1,b0 tau a1,b1", "a0,b1 tau a1,b1"),
                ab.getTransitions().stream().map(t -> t.getSource().getName() + " " + t.getSync() + " "
                        + t.getTarget().getName()).collect(Collectors.toList()));
        // Reversed, B's step is added with A's first non-internal transition alone.
        Automaton ba = new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(b, a).getKey();
        // With B first, exactly one transition leads from the initial location to b0,a1.
        assertEquals(1, ba.getTransitions().stream().filter(t -> t.getSource() == ba.getInit()
                && t.getTarget().getName().toString().equals("b0,a1")).count());
    }

    @Test
    void aZoneThatReplacesAnEqualOneIsFoundByItsId() {
        // One clock besides the reference clock, both equal to zero.
        DBM dbm = DBM.allClocksEqualZero(1);
        HZone stored = new HZone("l0", dbm, null, new ZoneHistoryGraphFactory());
        ZoneGraph<HZone> graph = new ZoneGraph<>(stored);
        HZone zone = new HZone("l0", dbm.clone(), null, new ZoneHistoryGraphFactory());
        // Adding a zone equal to the stored one returns the new zone, which then replaces the
        // stored one in the graph and is found by its own id.
        assertTrue(graph.addZoneWithGeneratedIdMODIFIED(zone) == zone);
        assertTrue(graph.getZones().iterator().next() == zone);
        assertTrue(graph.getZoneWithId(zone.getId()).isPresent());
    }
}
