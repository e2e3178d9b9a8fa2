/*
 * Checks ProductFactory on two automata. A send a! paired with a receive a? becomes one product
 * transition that joins both guards and both resets. Two sends on b! give no transition, and their
 * target pair is not created as a location. Product locations are named by joining the component
 * names with "_".
 */
package model.ta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Synchronization.SyncType;

import org.junit.jupiter.api.Test;

class ProductFactoryTest {

    /**
     * Guard and reset are set even when empty, so each edge gets both labels.
     */
    private static Transition edge(Automaton ta, Location s, Location t, String ch, SyncType type, String guard, String reset) {
        Transition tr = new Transition(ta, s, t);
        tr.setSync(new Synchronization(ch, type));
        tr.setGuard(guard);
        tr.addUpdate(reset);
        return tr;
    }

    @Test
    void pairsSendWithReceive() {
        Automaton a = new Automaton("A");
        Location a0 = new Location(a, "A0");
        Location a1 = new Location(a, "A1");
        Location a2 = new Location(a, "A2");
        a.setInit(a0);
        edge(a, a0, a1, "a", SyncType.INITIATOR, "x <= 3", "x = 0");
        edge(a, a0, a2, "b", SyncType.INITIATOR, "", "");

        Automaton b = new Automaton("B");
        Location b0 = new Location(b, "B0");
        Location b1 = new Location(b, "B1");
        Location b2 = new Location(b, "B2");
        b.setInit(b0);
        edge(b, b0, b1, "a", SyncType.RECEIVER, "y > 1", "y = 0");
        edge(b, b0, b2, "b", SyncType.INITIATOR, "", "");

        Automaton product = new ProductFactory().create(a, b, "AB");
        assertEquals("A0_B0", product.getInit().getName().toString());
        // Only the a!/a? pair synchronises; the two b! sends do not meet a receiver.
        assertEquals(1, product.getTransitions().size(), "b! meets no b?");
        assertNull(product.getLocation("A2_B2"));
        Transition t = product.getTransitions().get(0);
        assertNotNull(product.getLocation("A1_B1"));
        assertEquals("A1_B1", t.getTarget().getName().toString());
        assertEquals("a!", t.getSync().toString());
        // Guards are joined A first, then B, with ", " between them; the resets below follow the
        // same order.
        assertEquals("x <= 3, y > 1", t.getGuardAsString());
        assertEquals("x = 0, y = 0", t.getUpdate().toString());
    }
}
