/*
 * Builds a zone graph of HZones from an automaton by worklist exploration that starts from the
 * all-zero zone of the initial location. Each successor zone comes from delay, source invariant,
 * guard, resets and target invariant. Only consistent successors are normalized, added to the
 * graph with an edge, and queued. The automaton's clocks are copied with one extra clock χ for the
 * zones' histories, and b sets how many history elements History keeps.
 */
package model.bisim;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import model.zonegraph.AbstractZoneGraphFactory;
import model.zonegraph.ClockResetSet;
import model.zonegraph.DBM;
import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZoneHistoryGraphFactory extends AbstractZoneGraphFactory<ZoneGraph<HZone>> {

    private static final Logger logger = LoggerFactory.getLogger(ZoneHistoryGraphFactory.class);

    private BiMap<String, Integer> hClocks;
    /**
     * Same as clockToK with χ mapped to Integer.MAX_VALUE; the normalization below uses clockToK
     * instead.
     */
    private Map<Integer, Integer> hClockToK;

    /**
     * With the default, History keeps every element; with b = 2 and five elements it keeps only
     * the last one, and the update then appends one more.
     */
    private int b = Integer.MAX_VALUE;

    @Override
    public ZoneGraph<HZone> create(Automaton automaton) {
        // This must run first, because clocks and clockToK are read right after it.
        initClocks(automaton);

        hClocks = HashBiMap.create(clocks);
        hClockToK = new HashMap<>(clockToK);

        // One more than the number of ordinary clocks, so χ takes the index after the last clock,
        // matching the last column that History adds with addClocks.
        int chi = hClocks.size() + 1;
        hClocks.put("χ", chi);
        hClockToK.put(chi, Integer.MAX_VALUE);

        Deque<HZone> worklist = new LinkedList<>();
        Set<HZone> visited = new HashSet<>();

        Location initialLocation = automaton.getInit();
        DBM init = DBM.allClocksEqualZero(clocks.size());
        HZone initialZone = new HZone(initialLocation.getName().toString(), init, hClocks, this);
        ZoneGraph<HZone> zoneGraph = new ZoneGraph<>(initialZone);
        worklist.add(initialZone);

        while (!worklist.isEmpty()) {
            HZone currentZone = worklist.poll();
            // A zone can be queued more than once; repeats are skipped using HZone's equals and
            // hashCode.
            if (visited.contains(currentZone)) {
                continue;
            }
            Location currentLocation = automaton.getLocation(currentZone.getState());
            DBM invariant = dbmFromGuardOrInvariant(currentLocation.getInvariant());

            for (Transition transition : currentLocation.getOutgoingTransitions()) {
                DBM guard = dbmFromGuardOrInvariant(transition.getGuard());
                // Invariant of the target zone.
                DBM invariantOfTarget = dbmFromGuardOrInvariant(transition.getTarget().getInvariant());
                ClockResetSet resets = extractResets(transition);
                // The clone keeps the current zone's own DBM unchanged.
                DBM dbm = currentZone.getDBM().clone();
                // The order matters: the delay and the source invariant and guard apply before the
                // resets, and the target invariant applies after them, so a guard is never tested
                // on clocks that were just reset.
                dbm.up();
                dbm.and(invariant);
                dbm.and(guard);
                resetDBM(dbm, resets);
                dbm.and(invariantOfTarget);
                // An inconsistent DBM is an empty zone, so the transition cannot fire and gets no
                // edge.
                if (dbm.consistent()) {
                    // k-normalization with the ordinary clock bounds keeps the number of distinct
                    // zones finite.
                    dbm.normK(clockToK);
                    HZone computed = new HZone(transition.getTarget().getName().toString(), dbm, hClocks, currentZone,
                            resets, guard, invariant, invariantOfTarget);
                    // The edge and the worklist use the zone returned by the graph, not the
                    // computed one.
                    HZone targetZone = zoneGraph.addZoneWithGeneratedId(computed);
                    Edge edge = new Edge(currentZone,
                            targetZone,
                            extractAction(transition),
                            resets,
                            guard);

                    currentZone.addOutgoingTransition(edge);
                    zoneGraph.addTransition(edge);
                    worklist.add(targetZone);
                }
            }

            // The zone is marked visited only after all its outgoing transitions have been
            // expanded.
            visited.add(currentZone);
        }

        return zoneGraph;
    }

    /**
     * Sets the bounding.
     *
     * @param b Bounding integer.
     */
    public void setB(int b){
        this.b = b;
    }

    /**
     * Gets the bounding.
     *
     * @return Bounding.
     */
    public int getB(){
        return b;
    }

    /**
     * The extra arguments are ignored, and the call is delegated to create(automaton).
     */
    public ZoneGraph<HZone> create(final Automaton automaton,
                                   ArrayList<Pair<Pair<Transition, Pair<Location, Location>>, Pair<Location, Location>>> listOfSpecialTransitions,
                                   Automaton bezugsAutomaton) {
        return create(automaton);
    }
}
