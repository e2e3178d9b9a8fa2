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
        new Transition(ta, l0, l1).setSync(new Synchronization(action, SyncType.INITIATOR));
        return ta;
    }

    @Test
    void normalisationClosesTheLoop() {
        ZoneHistoryGraphFactory factory = new ZoneHistoryGraphFactory();
        factory.setB(0);
        ZoneGraph<HZone> graph = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> factory.create(loop("b")));
        // l0 with x = y = 0, then after a: x >= 1 and after that x > 1 (k(x) = 1), both y = 0;
        // each of the three l0 zones also reaches l1
        long l0 = graph.getZones().stream().filter(z -> z.getState().equals("l0")).count();
        assertEquals(3, l0);
        int x = factory.getClocks().get("x");
        HZone last = graph.getZones().stream()
                .filter(z -> z.getState().equals("l0") && z.getDBM().getElements()[0][x].equals(new DBMEntry(-1, true)))
                .findFirst().get();
        assertTrue(last.getOutgoingTransitions().stream().anyMatch(e -> e.getTarget() == last));
        assertTrue(last.getHistory().getElements().isEmpty(), "b = 0 keeps no history");
    }

    @Test
    void historyKeepsAtMostBElements() {
        ZoneHistoryGraphFactory factory = new ZoneHistoryGraphFactory();
        factory.setB(2);
        ZoneGraph<HZone> graph = factory.create(loop("b"));
        int max = graph.getZones().stream().mapToInt(z -> z.getHistory().size()).max().getAsInt();
        assertEquals(2, max);
    }

    @Test
    void bisimulationOnPlainGraphs() {
        assertTrue(new BisimulationChecker(loop("b"), loop("b"), 2, 0).check());
        assertFalse(new BisimulationChecker(loop("b"), loop("c"), 2, 0).check());
    }
}
