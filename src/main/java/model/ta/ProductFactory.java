/*
 * Builds the synchronous product of two timed automata by a breadth-first walk from their pair of
 * initial locations. At each reached pair, every outgoing transition of one side is tried against
 * every outgoing transition of the other. Each matching pair becomes one product transition, and
 * its target pair is queued. The map field gives each location pair a single product location. The
 * map and product fields are rebuilt by each create call and are read by the helpers.
 */
package model.ta;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Name;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Synchronization;

import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import model.zonegraph.ClockResetSet;

public class ProductFactory {
    /**
     * Relies on PairOfLocations equality, so every transition into the same pair lands on one
     * shared product location.
     */
    private Map<PairOfLocations, Location> map;

    private Automaton product;

    public Automaton create(Automaton a, Automaton b, String name) {
        product = new Automaton(name);

        Set<PairOfLocations> visited = new HashSet<>();
        Deque<PairOfLocations> queue = new LinkedList<>();
        map = new HashMap<>();

        PairOfLocations initPair = new PairOfLocations(a.getInit(), b.getInit());
        queue.add(initPair);
        product.setInit(getLocation(initPair));

        while (!queue.isEmpty()) {
            PairOfLocations pair = queue.poll();

            // A pair is queued once per matching transition into it. Only its first poll expands
            // it, so no product transition is made twice.
            if (visited.contains(pair)) {
                continue;
            } else {
                Location locA = pair.first;
                Location locB = pair.second;
                Location loc = getLocation(pair);

                for (Transition tA : locA.getOutgoingTransitions()) {
                    for (Transition tB : locB.getOutgoingTransitions()) {
                        if (equal(tA.getSync(), tB.getSync())) {
                            combineTransitions(tA, tB, loc);
                            queue.add(new PairOfLocations(tA.getTarget(), tB.getTarget()));
                        }
                    }
                }
                visited.add(pair);
            }
        }
        return product;
    }

    /**
     * A match needs equal channel names and differing sync types: "coffee" INITIATOR with "coffee"
     * RECEIVER matches, but two "coffee" RECEIVERs or two different channels do not. A null sync
     * throws rather than being skipped.
     */
    private static boolean equal(Synchronization a, Synchronization b) {
        if (a == null || b == null)
            throw new RuntimeException("A transition must always have an action");
        else
            return !a.getSyncType().equals(b.getSyncType()) && a.getChannelName().equals(b.getChannelName());
    }

    private Location getLocation(PairOfLocations pair) {
        return map.computeIfAbsent(pair, p -> new Location(product, combineNames(pair)));
    }

    private static String combineNames(PairOfLocations pair) {
        Name nameA = pair.first.getName();
        Name nameB = pair.second.getName();

        if (nameA == null || nameB == null)
            throw new RuntimeException("Every location of a TA must have a name");
        else
            return nameA.toString() + "_" + nameB.toString();
    }

    private Transition combineTransitions(Transition tA, Transition tB, Location src) {
        Location target = getLocation(new PairOfLocations(tA.getTarget(), tB.getTarget()));
        Transition transition = new Transition(product, src, target);

        transition.setSync(tA.getSync());
        transition.addUpdate(combineResets(tA, tB));
        transition.setGuard(combineGuards(tA, tB));

        return transition;
    }

    /**
     * Both updates go into one ClockResetSet and are written back as zero resets, for example "t =
     * 0, x = 0". When neither side has an update, the result is "".
     */
    private static String combineResets(Transition tA, Transition tB) {
        ClockResetSet resets = new ClockResetSet();

        if(tA.getUpdate() != null)
            resets.addAll(new ClockResetSet(tA.getUpdate().toString()));
        if (tB.getUpdate() != null)
            resets.addAll(new ClockResetSet(tB.getUpdate().toString()));

        StringBuilder resetStr = new StringBuilder();
        Iterator<String> iter = resets.iterator();
        if (iter.hasNext()) {
            resetStr.append(iter.next()).append(" = 0");
            while (iter.hasNext()) {
                resetStr.append(", ").append(iter.next()).append(" = 0");
            }
        }
        return resetStr.toString();
    }

    private static String combineGuards(Transition tA, Transition tB) {
        String guardA = tA.getGuardAsString();
        String guardB = tB.getGuardAsString();

        // An empty guard is dropped rather than joined, so "t>=1" with "" stays "t>=1". "t>=1"
        // with "x<2" gives "t>=1, x<2".
        if (guardA.isEmpty()) {
            return guardB;
        } else if (guardB.isEmpty()) {
            return guardA;
        }
        return guardA + ", " + guardB;
    }
}
