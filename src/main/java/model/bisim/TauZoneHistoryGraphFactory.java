/*
 * Builds a zone graph with histories for a timed automaton, in which zones entered by internal
 * (tau) transitions get no node of their own and zones that repeat already expanded equivalent
 * zones are redirected to them. create first explores a reference automaton into a graph of its
 * own and then explores the main automaton breadth-first. It then groups the main graph's edges
 * and adds a derived zone and edge for each matching reference edge whose χ interval the grouped
 * histories leave uncovered. The edge-to-transition maps, the tau predecessor map and the
 * inherited clock fields are written by one step and read by the next, so the steps run in this
 * fixed order.
 */
package model.bisim;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import de.evdaro.dbm.ilp.And;
import de.evdaro.dbm.ilp.DBMSolver;
import de.evdaro.dbm.ilp.Neg;
import de.evdaro.dbm.ilp.Or;
import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import model.zonegraph.ClockResetSet;
import model.zonegraph.DBM;
import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for creating zone graphs using the HZone-Implementation. This
 * also considers zone histories.
 * <p/>
 * In order to reduce graph sizes, there are some heuristics happening in this
 * factory. On one hand, we reduce "tau-zones" to one or very few zones within
 * the graph. On the other hand, we can "close up" zones that only differ by
 * their history (i.e. we distinguish zones regarding their state and only the
 * intersection of their current DBM, not the history DBMs).
 */
public class TauZoneHistoryGraphFactory extends ZoneHistoryGraphFactory {
    private static final Logger logger = LoggerFactory.getLogger(TauZoneHistoryGraphFactory.class);

    /**
     * Clock name-to-index map of the automaton being built, extended with the history clock χ;
     * every HZone constructed here receives it, so χ is put in before the first zone is made.
     */
    private BiMap<String, Integer> hClocks;
    /**
     * Copy of clockToK with χ mapped to Integer.MAX_VALUE; it is filled next to hClocks, while the
     * successor computations below extrapolate with clockToK itself.
     */
    private Map<Integer, Integer> hClockToK;
    /**
     * Held only for setB and getB; it stays Integer.MAX_VALUE until setB is called.
     */
    private int b = Integer.MAX_VALUE;
    /**
     * Records tau steps: the key is the internal transition plus the zone it left, the value is
     * that source zone plus the zone reached. A later non-tau step out of the reached zone finds
     * the entry whose stored target equals its current zone and draws its edge from the stored
     * source instead, so the tau zone is bypassed. The reference build and create each start a
     * fresh map, and phase two of create keeps writing into the main one.
     */
    private Map<Pair<Transition, HZone>, Pair<HZone, HZone>> previousZoneInRelationToTransition;
    /**
     * Maps each edge created while exploring the main automaton to the transition that produced
     * it; phase two of create reads it to get an edge's channel name, sync type and source
     * location. The LinkedHashMap keeps insertion order.
     */
    private Map<Edge, Transition> edgeToTransitionRelation;
    /**
     * Same mapping for the edges of the reference graph built by createZoneGraphOfBezugsAutomat.
     * create allocates it before that call, because the build writes into it, and phase two reads
     * each reference transition's sync, guard and resets from it.
     */
    private Map<Edge, Transition> edgeToTransitionRelationBezug;


    /**
     * Sets the b for this zone history factory
     *
     * @param b the b
     */
    @Override
    public void setB(int b) {
        this.b = b;
    }

    /**
     * Retrieves the b of this zone history factory
     *
     * @return the b
     */
    @Override
    public int getB() {
        return b;
    }

    /**
     * Builds the main zone graph in two passes over shared state. Each entry of list names a
     * transition by its guard, sync, update and from/to location names, and pairs it with two
     * locations whose invariants then replace the source and target invariants of a matching
     * transition. bezugsAutomat is explored first into a reference graph whose edges are later
     * compared against groups of the main graph's edges. The returned graph holds the zones
     * reached from the initial zone plus the extra zones added in phase two.
     */
    @Override
    public ZoneGraph<HZone> create(Automaton automaton, ArrayList<Pair<Pair<Transition,Pair<Location,Location>>,Pair<Location,Location>>> list,Automaton bezugsAutomat) {

        // The reference graph is built before initClocks(automaton) because its build also calls
        // initClocks and reassigns hClocks, hClockToK and previousZoneInRelationToTransition; in
        // this order the main automaton's values are the ones left in place for the rest of
        // create.
        edgeToTransitionRelationBezug = new LinkedHashMap<>();
        ZoneGraph<HZone> bezugsZoneGraph = createZoneGraphOfBezugsAutomat(bezugsAutomat);

        edgeToTransitionRelation = new LinkedHashMap<>();
        // Keyed by zone: the number of consecutive equivalence hits along the path that produced
        // that zone. A successor inherits its parent's count plus one, or starts at 1 if the
        // parent has no entry, and the count decides when a step is folded.
        HashMap<HZone,Integer> abbruchListe = new LinkedHashMap<HZone, Integer>();
        boolean specific = false;
        initClocks(automaton);
        hClocks = HashBiMap.create(clocks);
        hClockToK = new HashMap<>(clockToK);
        previousZoneInRelationToTransition = new LinkedHashMap<Pair<Transition, HZone>, Pair<HZone, HZone>>();

        // χ gets the next index after the existing clocks; with two clocks in the map it becomes
        // index 3. Phase two reads the χ bounds from the last row and column of history DBMs.
        int chi = hClocks.size() + 1;
        hClocks.put("χ", chi);
        hClockToK.put(chi, Integer.MAX_VALUE);

        Deque<HZone> worklist = new LinkedList<>();
        Set<HZone> visited = new HashSet<>();
        //Automat ermitteln
        Location initialLocation = automaton.getInit();  //initiale Location
        // The initial DBM puts every clock of the automaton at zero; its size comes from clocks,
        // so χ is not counted. The initial zone is built with the short constructor that takes the
        // factory instead of a parent zone.
        DBM init = DBM.allClocksEqualZero(clocks.size());
        HZone initialZone = new HZone(initialLocation.getName().toString(), init, hClocks, this);
        ZoneGraph<HZone> zoneGraph = new ZoneGraph<>(initialZone);
        // Equivalence flags: set while scanning visited for a zone matching a new successor and
        // cleared after every reachable successor, so each successor starts with the flag false.
        // The Special flag serves phase two.
        boolean anEquivalentZoneExistsAtThisMoment = false;
        boolean anEquivalentZoneExistsAtThisMomentSpecial = false;
        worklist.add(initialZone);
        // Shared across all zones and transitions: it holds the hit count of the last successor
        // that found an equivalent zone and goes back to 0 once that count has caused a fold.
        int counter = 0;

        // Breadth-first exploration, since add appends and poll takes from the front. The loop
        // ends through the extrapolation by normK and through folding repeated equivalent zones,
        // because tau targets and unfolded zones are all enqueued.
        while (!worklist.isEmpty()) {
            HZone currentZone = worklist.poll();
            // Zone states in this pass are plain location names, so the lookup finds the location
            // the zone sits in.
            Location currentLocation = automaton.getLocation(currentZone.getState());// currentLocationName mit der aktuellen Locaton im Automaten finden
            // Both flags are declared once per zone. currentTau is set anew for each outgoing
            // transition, and previousTau stays set once set.
            boolean previousTau = false;
            boolean currentTau = false;
            // Nehme alle Ausgehenden Transitionen
            for (Transition transition : currentLocation.getOutgoingTransitions()) {
                // Eins weiter gehen, dann ist $T$ ein tau-transition
                currentTau = transition.getSync().getSyncType() == Synchronization.SyncType.INTERNAL;
                // previousTau turns true as soon as the transition's source has any internal
                // incoming transition; it decides whether edges are drawn from the zone itself or
                // from the zone that preceded a tau step into it.
                for(Transition t: transition.getSource().getIncommingTransitions()){
                    if(t.getSync().getSyncType() == Synchronization.SyncType.INTERNAL){
                        previousTau = true;
                        break;
                    }

                }
                // The invariants default to the locations' own ones and are replaced only when an
                // entry of list describes this transition.
                Invariant invSource = null;
                Invariant invTarget = null;
                DBM guard = dbmFromGuardOrInvariant(transition.getGuard());
                for(Pair<Pair<Transition,Pair<Location,Location>>,Pair<Location,Location>> pair: list){
                    Transition t = pair.getKey().getKey();
                    Location from = pair.getKey().getValue().getKey();
                    Location to = pair.getKey().getValue().getValue();
                    // An entry matches when guard, sync and update are equal and its from/to names
                    // equal the transition's source and target names. The loop does not stop at a
                    // match, so with several matching entries the last one decides the invariants;
                    // a null invariant becomes an empty Invariant.
                    if(t.getGuard().equals(transition.getGuard()) && t.getSync().equals(transition.getSync()) && t.getUpdate().equals(transition.getUpdate()) && from.getName().toString().equals(transition.getSource().getName().toString()) && to.getName().toString().equals(transition.getTarget().getName().toString())) {
                        Location  LocInvSource = pair.getValue().getKey();
                        Location LocInvTarget = pair.getValue().getValue();
                        invSource = LocInvSource.getInvariant() == null ? new Invariant() : (Invariant) LocInvSource.getInvariant().clone();
                        invTarget = LocInvTarget.getInvariant() == null ? new Invariant() : (Invariant) LocInvTarget.getInvariant().clone();
                        specific = true;
                    }

                }
                DBM invariantOfTarget = invTarget == null ? dbmFromGuardOrInvariant(transition.getTarget().getInvariant()) : dbmFromGuardOrInvariant(invTarget);
                DBM currentInvariant = invSource == null ? dbmFromGuardOrInvariant(currentLocation.getInvariant()) : dbmFromGuardOrInvariant(invSource);
                ClockResetSet resets = extractResets(transition);

                // "delay" the current zone
                DBM dbm = currentZone.getDBM().clone();
                // Zusammensetzen von Delay,Invariant der Quelle,Guard
                dbm.up();
                // Successor in the usual order: let time pass, stay within the source invariant,
                // satisfy the guard, close to canonical form, apply the resets, close again, then
                // enforce the target invariant. Intersecting the target invariant after the reset
                // restricts only the clock values that hold on entry to the target.
                dbm.and(currentInvariant);
                dbm.and(guard);
                dbm.close();
                resetDBM(dbm, resets);
                dbm.close();
                dbm.and(invariantOfTarget);

                // only if target is reachable
                if (dbm.consistent()) {
                    // Extrapolation with clockToK runs only on reachable zones and before the zone
                    // is built, so the equivalence scan below compares extrapolated DBMs.
                    dbm.normK(clockToK);
                    // The new zone gets currentZone as parent together with the step's resets,
                    // guard, both invariants and previousTau; its history is what the equivalence
                    // test and phase two compare.
                    HZone computed = new HZone(transition.getTarget().getName().toString(), dbm, hClocks, currentZone, resets, guard, currentInvariant, invariantOfTarget, previousTau);

                    //Checken wie der vorherige Knoten ist
                    //"true" wird hier nur übergeben, wenn der Zonen-Vorgänger auch eine Tau-Zone ist
                    HZone targetZone = null;
                    // A tau successor is neither added to the graph nor given an edge. It is
                    // recorded in previousZoneInRelationToTransition and still enqueued, since the
                    // flag is false at this point, so its own non-tau successors are later
                    // attached to currentZone instead.
                    if (currentTau) {
                        targetZone = computed;
                        previousZoneInRelationToTransition.put(new Pair<>(transition, currentZone), new Pair<>(currentZone, targetZone));
                    } else {


                        HZone equivalentZone = null;
                        int history_size = 0;
                        // Only expanded zones are in visited, so a successor is compared with
                        // zones whose outgoing steps are done. A match needs the same state, an
                        // equal DBM and history tails that enclose each other. Among matches the
                        // one with the largest history wins; HashSet order is unspecified, so
                        // among equal sizes any of them may win.
                        for (HZone dup : visited) {
                            if (dup.getState().equals(computed.getState()) && dup.getDBM().equals(computed.getDBM())) {

                                // n is the number of trailing history elements compared. Worked:
                                // k_l 5 and k_k 3 give n 2; k_l 8 and k_k 3 give 5, capped to 3;
                                // k_l 4 and k_k 4 give 0, replaced by 4. A positive n therefore
                                // never exceeds either history size. With k_l 2 and k_k 3, n is
                                // -1, the loop in enclosesAB runs zero times and only the
                                // emptiness checks matter.
                                int k_l = computed.getHistory().size();
                                int k_k = dup.getHistory().size();
                                int n = (k_l - k_k);

                                if (n > k_k) {
                                    n = k_k;
                                }
                                if (k_l == k_k) {
                                    n = k_l;
                                }
                                // Enclosure both ways means each of the last n span pairs encloses
                                // the other. If either history is empty, one of the two calls
                                // returns false, so no match is recorded.
                                if (enclosesAB(dup.getHistory(), computed.getHistory(),n) && enclosesAB(computed.getHistory(), dup.getHistory(),n)) {
                                    if (dup.getHistory().size() > history_size) {
                                        equivalentZone = dup;
                                        history_size = equivalentZone.getHistory().size();

                                        anEquivalentZoneExistsAtThisMoment = true;

                                    }

                                }
                            }
                        }
                        //Überprüfen, ob die Zuweisung noch eine 1 enthält
                        if (anEquivalentZoneExistsAtThisMoment == true) {

                            // Example: the parent currentZone has count 1, so computed is stored
                            // with 2 and counter becomes 2; a parent without an entry gives
                            // computed the count 1. The count only grows along chains in which
                            // every step hit an equivalent zone.
                            if (abbruchListe.containsKey(currentZone)) {
                                counter = abbruchListe.get(currentZone);
                                counter = counter + 1;
                                abbruchListe.put(computed, counter);
                            } else {
                                abbruchListe.put(computed, 1);
                                counter = 1;
                            }
                        }

                        // On the second consecutive hit the step is redirected to the equivalent
                        // zone: no new zone is added, targetZone stays null and nothing is
                        // enqueued, which ends the exploration there. With a count of 1 the zone
                        // is still added as new and enqueued, so one extra round of unfolding
                        // happens before folding.
                        if (anEquivalentZoneExistsAtThisMoment == true && counter >= 2) {
                            //Überprüft ob bereits eine vorherige tau-Zone gegeben ist
                            if (previousTau == true) {

                                // The edge to the equivalent zone starts at the zone that preceded
                                // a tau step into currentZone, found by matching the transition's
                                // target with currentLocation and the stored tau target with
                                // currentZone; one edge is drawn per matching entry.
                                for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {

                                    if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentZone)) {
                                        HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                        Edge edge = new Edge(previousZone, equivalentZone, extractAction(transition), resets, guard);
                                        previousZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                        edgeToTransitionRelation.put(edge, transition);
                                    }
                                }
                            } else {

                                // Without a tau step before it, the edge simply leaves
                                // currentZone.
                                Edge edge = new Edge(currentZone, equivalentZone, extractAction(transition), resets, guard);
                                currentZone.addOutgoingTransition(edge);
                                zoneGraph.addTransition(edge);
                                edgeToTransitionRelation.put(edge, transition);
                            }
                        } else {
                            // The zone returned by addZoneWithGeneratedId, not computed, is used
                            // from here on as edge target and worklist entry.
                            targetZone = zoneGraph.addZoneWithGeneratedId(computed);
                            // With currentTau false, previousTau alone picks the edge source:
                            // currentZone itself, or each zone that led into currentZone by a
                            // recorded tau step.
                            if (currentTau == false && previousTau == false) {
                                Edge edge = new Edge(currentZone, targetZone, extractAction(transition), resets, guard);
                                currentZone.addOutgoingTransition(edge);
                                zoneGraph.addTransition(edge);
                                edgeToTransitionRelation.put(edge, transition);
                            } else if (currentTau == false && previousTau == true) {
                                for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {

                                    if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentZone)) {
                                        HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                        Edge edge = new Edge(previousZone, targetZone, extractAction(transition), resets, guard);
                                        previousZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                        edgeToTransitionRelation.put(edge, transition);
                                    }
                                }
                            }

                        }

                    }
                    //Hier hinzufügen, wenn die Zonen vom Survey gar nicht gefunden werden
                    if (anEquivalentZoneExistsAtThisMoment == false || (anEquivalentZoneExistsAtThisMoment == true && counter <= 1))
                        worklist.add(targetZone);
                    // A fold has used up the count, so counter returns to 0 for the next hit. The
                    // enqueue just above takes the zone unless the step was folded, that is,
                    // unless the flag is set and counter is at least 2.
                    if (counter >= 2) {
                        counter = 0;
                    }
                    anEquivalentZoneExistsAtThisMoment = false;
                }
            }
            // A zone joins visited only after all its outgoing transitions are handled, so the
            // equivalence scans compare against expanded zones only.
            visited.add(currentZone);
        }
        // Phase two state: edges holds the group formed around the current edge, histories the
        // copied history lists of the group's targets, visitedEdges the edges already grouped, and
        // dbmElemente the one-clock χ projections rebuilt for each history position.
        ArrayList<Edge> edges = new ArrayList<Edge>();
        ArrayList<ArrayList<DBM>> histories = new ArrayList<>();
        ArrayList<Edge> visitedEdges = new ArrayList<>();
        ArrayList<DBM> dbmElemente = new ArrayList<>();
        Deque<HZone> worklistSpecial = new LinkedList<>();
        int lengthOfShortestHistory = Integer.MAX_VALUE;

        // The edges are copied into a new list before the loop, so edges added to the graph during
        // this phase are not walked.
        List<Edge> edgesOfZoneGraph = new ArrayList<>(zoneGraph.getEdges());

        // Each ungrouped edge starts a group. lengthOfShortestHistory is reset per group and then
        // only shrinks, through the group's targets and through every matching reference edge.
        for (Edge edgeZoneGraph : edgesOfZoneGraph) {
            lengthOfShortestHistory = Integer.MAX_VALUE;
            if(visitedEdges.contains(edgeZoneGraph))
                continue;
            // Phase one recorded a transition for each edge it created; this lookup supplies the
            // channel name and sync type compared below.
            Transition transitionZoneGraph = edgeToTransitionRelation.get(edgeZoneGraph);

            edges.add(edgeZoneGraph);
            visitedEdges.add(edgeZoneGraph);
            // The inner loop runs over all edges, including the current edge itself, which each
            // fall condition excludes by reference.
            for(Edge edgeZoneGraphZugehoerig: edgesOfZoneGraph){
                Transition transitionZoneGraphZugehoerig = edgeToTransitionRelation.get(edgeZoneGraphZugehoerig);
                HZone s = (HZone) edgeZoneGraph.getSource();
                HZone sZugehoerig = (HZone) edgeZoneGraphZugehoerig.getSource();
                HZone sTarget = (HZone) edgeZoneGraph.getTarget();
                HZone sZugehoerigTarget = (HZone) edgeZoneGraphZugehoerig.getTarget();

                //Zum zusammenklappen muss ja alles gleich sein, also eine gleiche History und das gleiche target, wenn zone und history gleich sind, ist es auch egal wenn der Endpunkt anders ist
                // 3 Fälle:
                //1. Transitionen gleicher Start und gleiche Transitionen mit gleichen Startpunkt,
                //2. Transitionen von gleichen Punkten von History und Zone, fast gleiche Locations (nur Prozess ungleich) und gleiche Quelle -> Kreis zusammenfalten
                //3. gleiche Komponente im Zustandsnamen, gleiche History-Länge und gleiches Ziel

                boolean fall1 = (edgeZoneGraph != edgeZoneGraphZugehoerig && (edgeZoneGraph.getSource().equals(edgeZoneGraphZugehoerig.getSource()) && transitionZoneGraph.getSync().getChannelName().equals(transitionZoneGraphZugehoerig.getSync().getChannelName())) && transitionZoneGraph.getSync().getSyncType() == transitionZoneGraphZugehoerig.getSync().getSyncType());
                // fall2 matches edges whose sources sit in the same automaton location with equal
                // DBMs and whose source histories are both non-empty and begin with equal
                // elements; the size checks run before get(0), so an empty history causes no index
                // error.
                boolean fall2 = (edgeZoneGraph != edgeZoneGraphZugehoerig && automaton.getLocation(edgeZoneGraph.getSource().getState()).equals(automaton.getLocation(edgeZoneGraphZugehoerig.getSource().getState())) && edgeZoneGraph.getSource().getDBM().equals(edgeZoneGraphZugehoerig.getSource().getDBM()) && s.getHistory().getElements().size() != 0 && sZugehoerig.getHistory().getElements().size() !=0 && s.getHistory().getElements().get(0).equals(sZugehoerig.getHistory().getElements().get(0)));
                // fall3 compares the comma-separated parts of the source states: first parts
                // equal, or else second parts equal, which needs both names to contain a comma. It
                // also needs equal source history sizes and targets with equal state, DBM and
                // history size. Example: sources A,B and C,B match on the second part.
                boolean fall3 = (edgeZoneGraph != edgeZoneGraphZugehoerig && (s.getState().trim().split(",")[0].equals(sZugehoerig.getState().trim().split(",")[0]) || s.getState().trim().split(",")[1].equals(sZugehoerig.getState().trim().split(",")[1])) && s.getHistory().getElements().size() == sZugehoerig.getHistory().getElements().size() && sTarget.getState().equals(sZugehoerigTarget.getState()) && sTarget.getDBM().equals(sZugehoerigTarget.getDBM()) && sTarget.getHistory().getElements().size() == sZugehoerigTarget.getHistory().getElements().size());

                // fall1 groups edges that leave the same source zone with the same channel name
                // and sync type. Any of the three conditions adds the edge to the group and marks
                // it visited, so it starts no group of its own.
                if (fall1 || fall2 || fall3 ) {
                    edges.add(edgeZoneGraphZugehoerig);
                    visitedEdges.add(edgeZoneGraphZugehoerig);
                    continue;
                }
            }


            //Historie finden von edges bzw. ziel der beiden kanten
            for (Edge e : edges) {
                // For each grouped edge with an HZone target, the target's history elements are
                // copied into histories and the shortest length is tracked; lengths 4 and 6 leave
                // lengthOfShortestHistory at 4.
                if (e.getTarget() instanceof HZone) {
                    HZone target = (HZone) e.getTarget();
                    int history_size = target.getHistory().getElements().size();
                    if (history_size < lengthOfShortestHistory) {
                        lengthOfShortestHistory = history_size;
                    }
                    histories.add(new ArrayList<DBM>(target.getHistory().getElements()));


                }


            }
            // New zones are derived from the source of the edge that started the group; its
            // location is used by the tau bypass below.
            HZone currentZone = (HZone) edgeZoneGraph.getSource();
            Location currentLocation = automaton.getLocation(currentZone.getState());
            // Every reference edge is tested against the group. It qualifies when its source
            // history has the same size as the group leader's source history, its transition has
            // the same channel name and sync type, and its target is an HZone.
            for (Edge edgeBezugsZoneGraph : bezugsZoneGraph.getEdges()) {
                boolean addTransition = false;
                Transition transitionBezugsZoneGraph = edgeToTransitionRelationBezug.get(edgeBezugsZoneGraph);
                HZone hZoneBezugsZoneGraph = (HZone) edgeBezugsZoneGraph.getSource();
                HZone hZoneZoneGraph = (HZone) edgeZoneGraph.getSource();
                //Einfügen von Action sollte nur Transitionen beeinflussen, denn Transitionen, die sich vom Prozess unterscheiden, sind nicht
                //von der Action beeinflusst, sie gibt es gar nicht
                //Einfügen nur, wenn ein Anwendungsfall im History lesen muss, einmal muss mindestens zutreffen
                if (hZoneBezugsZoneGraph.getHistory().size() == hZoneZoneGraph.getHistory().size() && transitionBezugsZoneGraph.getSync().getChannelName().equals(transitionZoneGraph.getSync().getChannelName()) && transitionBezugsZoneGraph.getSync().getSyncType() == transitionZoneGraph.getSync().getSyncType() && edgeBezugsZoneGraph.getTarget() instanceof HZone) {
                    HZone targetBezug = (HZone) edgeBezugsZoneGraph.getTarget();
                    // The reference target's history can narrow the compared window further.
                    if (targetBezug.getHistory().getElements().size() < lengthOfShortestHistory) {
                        lengthOfShortestHistory = targetBezug.getHistory().getElements().size();
                    }
                    // Only the last lengthOfShortestHistory elements are compared, aligned at the
                    // end. Worked: a history of size 5 with window 3 gives indices 2, 3 and 4 for
                    // elementNr 0, 1 and 2, so the newest elements line up across histories of
                    // different lengths. A window of 0 skips the test and adds nothing.
                    for (int elementNr = 0; elementNr < lengthOfShortestHistory; elementNr++) {
                        //Historie wird gebraucht - als Roh Historie
                        DBM historyBezug = targetBezug.getHistory().getElements().get(targetBezug.getHistory().getElements().size() - lengthOfShortestHistory + elementNr);
                        // Each history DBM is projected onto χ, its last index, as a one-clock
                        // DBM: row chiNr, column 0 carries the upper bound of χ and row 0, column
                        // chiNr the lower bound, each with its strictness.
                        DBM dbmA = new DBM(1);
                        int chiNr = historyBezug.getSize() - 1;
                        dbmA.and(1, 0, historyBezug.getElements()[chiNr][0].isStrict(), historyBezug.getElements()[chiNr][0].getBound());
                        dbmA.and(0, 1, historyBezug.getElements()[0][chiNr].isStrict(), historyBezug.getElements()[0][chiNr].getBound());

                        dbmElemente.clear();
                        // The same projection is built from each grouped history at the same
                        // aligned position; dbmElemente is cleared first so entries from the
                        // previous position are not mixed in.
                        for (int historyListNr = 0; historyListNr < histories.size(); historyListNr++) {
                            ArrayList<DBM> h = histories.get(historyListNr);
                            DBM dbm = h.get(h.size() - lengthOfShortestHistory + elementNr);
                            int chiDBM = dbm.getSize() - 1;
                            DBM d = new DBM(1);
                            d.and(1,0,dbm.getElements()[chiDBM][0].isStrict(), dbm.getElements()[chiDBM][0].getBound());
                            d.and(0,1,dbm.getElements()[0][chiDBM].isStrict(),dbm.getElements()[0][chiDBM].getBound());
                            dbmElemente.add(d);
                        }
                        // The Or is folded from the left over all projections, so three entries
                        // give Or(Or(e0, e1), e2).
                        Or d = new Or(dbmElemente.get(0));
                        for (int i = 1; i < dbmElemente.size(); i++) {
                            d = new Or(d, dbmElemente.get(i));
                        }
                        // result describes χ values inside the reference interval but outside
                        // every grouped interval. Example: reference [0,5] against grouped [0,3]
                        // leaves (3,5], and the first position with such a gap is enough to add a
                        // transition.
                        And result = new And(new Neg(d), dbmA);

                        // solvable if the reference span is not covered by the spans of the grouped edges
                        if (DBMSolver.isSolvable(result, 1)) {
                            addTransition = true;
                            break;
                        }
                    }

                    // The tau flags are derived again from the group leader's transition, the same
                    // way phase one derives them.
                    if (addTransition == true) {
                        //erstelle edge abhänig von der transition
                        boolean currentTau = false;
                        boolean previousTau = false;
                        if (transitionZoneGraph.getSync().getSyncType() == Synchronization.SyncType.INTERNAL) {
                            currentTau = true;
                        }
                        for (Transition t : transitionZoneGraph.getSource().getIncommingTransitions()) {
                            if (t.getSync().getSyncType() == Synchronization.SyncType.INTERNAL) {
                                previousTau = true;
                                break;
                            }
                        }
                        // The new state takes the reference target state as its first part and
                        // keeps the second comma-separated part of the source state. Example:
                        // source A,B with reference target C gives C,B, so the source name needs
                        // at least two parts.
                        String[] names = edgeZoneGraph.getSource().getState().trim().split(",");
                        String nameOfnewState = edgeBezugsZoneGraph.getTarget().getState().trim() + "," + names[1];
                        //Knoten anhand des Bezugsautomat, nicht des aktuellen Automat setzen

                        Location sourceBezugsAutomat = bezugsAutomat.getLocation(edgeBezugsZoneGraph.getSource().getState());
                        Location targetBezugsAutomat = bezugsAutomat.getLocation(edgeBezugsZoneGraph.getTarget().getState());
                        // Invariants, guard and resets all come from the reference automaton's
                        // edge, with a missing invariant turned into an empty Invariant, while the
                        // starting DBM is the main graph's source zone.
                        Invariant invSourceSpecial = sourceBezugsAutomat.getInvariant() == null ? new Invariant() : (Invariant) sourceBezugsAutomat.getInvariant().clone();
                        Invariant invTargetSpecial = targetBezugsAutomat.getInvariant() == null ? new Invariant() : (Invariant) targetBezugsAutomat.getInvariant().clone();
                        DBM guardSpecial = dbmFromGuardOrInvariant(transitionBezugsZoneGraph.getGuard());
                        DBM invariantOfTargetSpecial = dbmFromGuardOrInvariant(invTargetSpecial);
                        DBM currentInvariantSpecial = dbmFromGuardOrInvariant(invSourceSpecial);
                        ClockResetSet resetsSpecial = extractResets(transitionBezugsZoneGraph);
                        DBM dbmSpecial = currentZone.getDBM().clone();
                        dbmSpecial.up();
                        dbmSpecial.and(currentInvariantSpecial);
                        dbmSpecial.and(guardSpecial);
                        // Unlike phase one, this computation extrapolates with normK after the
                        // guard and again after the reset instead of closing, and normalizes once
                        // more when the result is consistent.
                        dbmSpecial.normK(clockToK);
                        resetDBM(dbmSpecial, resetsSpecial);
                        dbmSpecial.normK(clockToK);
                        dbmSpecial.and(invariantOfTargetSpecial);

                        // only if target is reachable
                        if (dbmSpecial.consistent()) {
                            dbmSpecial.normK(clockToK);
                            // previousTau is forced to false and the zone is built with false, so
                            // edges for these zones start at currentZone.
                            previousTau = false;
                            HZone newZone = new HZone(nameOfnewState, dbmSpecial, hClocks, currentZone, resetsSpecial, guardSpecial, currentInvariantSpecial, invariantOfTargetSpecial, false);
                            HZone newHZoneSpecial = null;
                            // A tau reference step only records the pair, keyed by the reference
                            // transition, and newHZoneSpecial is the zone that was not added to
                            // the graph.
                            if (currentTau) {
                                newHZoneSpecial = newZone;
                                previousZoneInRelationToTransition.put(new Pair<>(transitionBezugsZoneGraph, currentZone), new Pair<>(currentZone, newHZoneSpecial));
                            } else {
                                HZone equivalentZone = null;
                                int history_size = 0;
                                // The duplicate search here tests enclosure one way only, new zone
                                // over dup, without the equal-size override, so with equal sizes n
                                // is 0 and the test reduces to dup's history being non-empty. The
                                // flag is set on any enclosing match, while equivalentZone still
                                // keeps the largest history.
                                for (HZone dup : visited) {

                                    if (dup.getState().equals(newZone.getState()) && dup.getDBM().equals(newZone.getDBM())) {

                                        int k_l = newZone.getHistory().size();
                                        int k_k = dup.getHistory().size();
                                        int n = (k_l - k_k);

                                        if (n > k_k) {
                                            n = k_k;
                                        }
                                        if (enclosesAB(newZone.getHistory(), dup.getHistory(),n)) {
                                            if (dup.getHistory().size() > history_size) {
                                                equivalentZone = dup;
                                                history_size = equivalentZone.getHistory().size();
                                            }

                                            anEquivalentZoneExistsAtThisMomentSpecial = true;

                                        }
                                    }
                                }

                                //COUNTER Überprüfen

                                if (anEquivalentZoneExistsAtThisMomentSpecial == true) {
                                    // Here counter is not taken from abbruchListe: each hit adds
                                    // one to the shared counter, which only returns to 0 after a
                                    // fold.
                                    counter = counter + 1;
                                }

                                // From the second counted hit on, the step is redirected to the
                                // equivalent zone and no new zone is created; these edges are not
                                // entered in edgeToTransitionRelation.
                                if (anEquivalentZoneExistsAtThisMomentSpecial == true && counter >= 2) {
                                    //Überprüft ob bereits eine vorherige tau-Zone gegeben ist
                                    if (previousTau == true) {

                                        for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {

                                            if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentZone)) {
                                                HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                                Edge edge = new Edge(previousZone, equivalentZone, extractAction(transitionBezugsZoneGraph), resetsSpecial, guardSpecial);
                                                previousZone.addOutgoingTransition(edge);
                                                zoneGraph.addTransition(edge);
                                            }
                                        }
                                    } else {

                                        Edge edge = new Edge(currentZone, equivalentZone, extractAction(transitionBezugsZoneGraph), resetsSpecial, guardSpecial);
                                        currentZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                    }
                                } else {
                                    // Otherwise the new zone is added with a generated id and,
                                    // with previousTau false, connected directly from currentZone.
                                    newHZoneSpecial = zoneGraph.addZoneWithGeneratedId(newZone);
                                    if (currentTau == false && previousTau == false) {
                                        Edge edge = new Edge(currentZone, newHZoneSpecial, extractAction(transitionBezugsZoneGraph), resetsSpecial, guardSpecial);
                                        currentZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                    } else if (currentTau == false && previousTau == true) {
                                        for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {

                                            if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentZone)) {
                                                HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                                Edge edge = new Edge(previousZone, newHZoneSpecial, extractAction(transitionBezugsZoneGraph), resetsSpecial, guardSpecial);
                                                previousZone.addOutgoingTransition(edge);
                                                zoneGraph.addTransition(edge);
                                            }
                                        }
                                    }

                                }

                            }
                            if (anEquivalentZoneExistsAtThisMomentSpecial == false || (anEquivalentZoneExistsAtThisMomentSpecial == true && counter <= 1))
                                worklistSpecial.addFirst(newHZoneSpecial);
                            // Reset after a fold as in phase one; the flag is cleared below for
                            // the next reference edge.
                            if (counter >= 2) {
                                counter = 0;
                            }
                            anEquivalentZoneExistsAtThisMomentSpecial = false;

                        }
                    }
                }
            }

            // The leader is marked visited, and the group buffers are emptied before the next
            // ungrouped edge is handled.
            visitedEdges.add(edgeZoneGraph);
            histories.clear();
            edges.clear();
        }

        worklistSpecial.clear();
        //Special Construction Combination - WIP
        while (!worklistSpecial.isEmpty()) {
            HZone currentHZone = worklistSpecial.pollLast();
            Location currentLocation = bezugsAutomat.getLocation(currentHZone.getState().trim().split(",")[0]);
            boolean previousTau = false;
            boolean currentTau = false;
            // Nehme alle Ausgehenden Transitionen
            for (Transition transition : currentLocation.getOutgoingTransitions()) {
                // Eins weiter gehen, dann ist $T$ ein tau-transition
                if (transition.getSync().getSyncType() == Synchronization.SyncType.INTERNAL) {
                    currentTau = true;
                }
                for(Transition t: transition.getSource().getIncommingTransitions()){
                    if(t.getSync().getSyncType() == Synchronization.SyncType.INTERNAL){
                        previousTau = true;
                        break;
                    }

                }
                Invariant invSource = null;
                Invariant invTarget = null;
                DBM guard = dbmFromGuardOrInvariant(transition.getGuard());
                Location  LocInvSource = transition.getSource();
                Location LocInvTarget = transition.getTarget();
                invSource = LocInvSource.getInvariant() == null ? new Invariant() : (Invariant) LocInvSource.getInvariant().clone();
                invTarget = LocInvTarget.getInvariant() == null ? new Invariant() : (Invariant) LocInvTarget.getInvariant().clone();
                specific = true;

                DBM invariantOfTarget = dbmFromGuardOrInvariant(invTarget);
                DBM currentInvariant = dbmFromGuardOrInvariant(invSource);
                ClockResetSet resets = extractResets(transition);

                // "delay" the current zone
                DBM dbm = currentHZone.getDBM().clone();
                // Zusammensetzen von Delay,Invariant der Quelle,Guard
                dbm.up();
                dbm.and(currentInvariant);
                dbm.and(guard);
                dbm.normK(clockToK);
                resetDBM(dbm, resets);
                dbm.normK(clockToK);
                dbm.and(invariantOfTarget);

                // only if target is reachable
                if (dbm.consistent()) {
                    dbm.normK(clockToK);
                    String nameOfNewZone = transition.getTarget().getName().toString() + "," + currentHZone.getState().trim().split(",")[1];
                    HZone computed = new HZone(nameOfNewZone, dbm, hClocks, currentHZone, resets, guard, currentInvariant, invariantOfTarget, previousTau);

                    //Checken wie der vorherige Knoten ist
                    //"true" wird hier nur übergeben, wenn der Zonen-Vorgänger auch eine Tau-Zone ist
                    HZone targetZone = null;
                    if (currentTau) {
                        targetZone = computed;
                        previousZoneInRelationToTransition.put(new Pair<>(transition, currentHZone), new Pair<>(currentHZone, targetZone));
                    } else {



                        HZone equivalentZone = null;
                        int history_size = 0;
                        for (HZone dup : visited) {
                            if (dup.getState().equals(computed.getState()) && dup.getDBM().equals(computed.getDBM())) {

                                int k_l = computed.getHistory().size();
                                int k_k = dup.getHistory().size();
                                int n = (k_l - k_k);

                                if (n > k_k) {
                                    n = k_k;
                                }
                                if (enclosesAB(computed.getHistory(), dup.getHistory(),n)) {
                                    if (dup.getHistory().size() > history_size) {
                                        equivalentZone = dup;
                                        history_size = equivalentZone.getHistory().size();
                                        anEquivalentZoneExistsAtThisMoment = true;
                                    }

                                }
                            }
                        }
                        //Überprüfen, ob die Zuweisung noch eine 1 enthält
                        if (anEquivalentZoneExistsAtThisMoment == true) {

                            if (abbruchListe.containsKey(currentHZone)) {
                                counter = abbruchListe.get(currentHZone);
                                counter = counter + 1;
                                abbruchListe.put(computed, counter);
                            } else {
                                abbruchListe.put(computed, 1);
                                counter = 1;
                            }
                        }

                        if (anEquivalentZoneExistsAtThisMoment == true && counter >= 2) {
                            //Überprüft ob bereits eine vorherige tau-Zone gegeben ist
                            if (previousTau == true) {

                                for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {

                                    if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentHZone)) {
                                        HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                        Edge edge = new Edge(previousZone, equivalentZone, extractAction(transition), resets, guard);
                                        previousZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                        edgeToTransitionRelation.put(edge, transition);
                                    }
                                }
                            } else {

                                Edge edge = new Edge(currentHZone, equivalentZone, extractAction(transition), resets, guard);
                                currentHZone.addOutgoingTransition(edge);
                                zoneGraph.addTransition(edge);
                                edgeToTransitionRelation.put(edge, transition);
                            }
                        } else {
                            targetZone = zoneGraph.addZoneWithGeneratedId(computed);
                            if (currentTau == false && previousTau == false) {
                                Edge edge = new Edge(currentHZone, targetZone, extractAction(transition), resets, guard);
                                currentHZone.addOutgoingTransition(edge);
                                zoneGraph.addTransition(edge);
                                edgeToTransitionRelation.put(edge, transition);
                            } else if (currentTau == false && previousTau == true) {
                                for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {


                                    if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentHZone)) {
                                        HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                        Edge edge = new Edge(previousZone, targetZone, extractAction(transition), resets, guard);
                                        previousZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                        edgeToTransitionRelation.put(edge, transition);
                                    }
                                }
                            }

                        }

                    }
                    //Hier hinzufügen, wenn die Zonen vom Survey gar nicht gefunden werden
                    if (anEquivalentZoneExistsAtThisMoment == false || (anEquivalentZoneExistsAtThisMoment == true && counter <= 1))
                        worklistSpecial.addLast(targetZone);
                    if (counter >= 2) {
                        counter = 0;
                    }
                    anEquivalentZoneExistsAtThisMoment = false;
                }
            }
            visited.add(currentHZone);

        }

        // Returns the phase-one graph together with the zones and edges added for uncovered
        // reference edges in phase two.
        return zoneGraph;
    }

    /**
     * Builds the reference zone graph for bezugsAutomat with the same breadth-first exploration,
     * tau bypass and folding as phase one of create, without list overrides, and records each
     * created edge's transition in edgeToTransitionRelationBezug. It calls initClocks and replaces
     * hClocks, hClockToK and previousZoneInRelationToTransition, so it runs before create sets
     * them for the main automaton. abbruchListe, worklist, visited and counter are local, so no
     * folding state carries over into the main exploration.
     */
    private ZoneGraph<HZone> createZoneGraphOfBezugsAutomat(Automaton bezugsAutomat) {
        // initClocks runs before clocks and clockToK are read; the reference automaton's clocks
        // then decide the χ index and the size of the initial DBM.
        initClocks(bezugsAutomat);
        hClocks = HashBiMap.create(clocks);
        hClockToK = new HashMap<>(clockToK);
        HashMap<HZone,Integer> abbruchListe = new LinkedHashMap<HZone, Integer>();
        previousZoneInRelationToTransition = new LinkedHashMap<Pair<Transition, HZone>, Pair<HZone, HZone>>();

        int chi = hClocks.size() + 1;
        hClocks.put("χ", chi);
        hClockToK.put(chi, Integer.MAX_VALUE);

        Deque<HZone> worklist = new LinkedList<>();
        Set<HZone> visited = new HashSet<>();

        Location initialLocation = bezugsAutomat.getInit();  //initiale Location
        DBM init = DBM.allClocksEqualZero(clocks.size());
        HZone initialZone = new HZone(initialLocation.getName().toString(), init, hClocks, this);
        ZoneGraph<HZone> zoneGraph = new ZoneGraph<>(initialZone);
        boolean anEquivalentZoneExistsAtThisMoment = false;
        worklist.add(initialZone);
        int counter = 0;

        while (!worklist.isEmpty()) {
            HZone currentZone = worklist.poll();
            Location currentLocation = bezugsAutomat.getLocation(currentZone.getState());// currentLocationName mit der aktuellen Locaton im Automaten finden
            boolean previousTau = false;
            boolean currentTau = false;
            // Nehme alle Ausgehenden Transitionen
            for (Transition transition : currentLocation.getOutgoingTransitions()) {
                // Eins weiter gehen, dann ist $T$ ein tau-transition
                currentTau = transition.getSync().getSyncType() == Synchronization.SyncType.INTERNAL;
                for(Transition t: transition.getSource().getIncommingTransitions()){
                    if(t.getSync().getSyncType() == Synchronization.SyncType.INTERNAL){
                        previousTau = true;
                        break;
                    }

                }
                // Both invariant variables stay null, so the target and source invariants are
                // those of the locations themselves.
                Invariant invSource = null;
                Invariant invTarget = null;
                DBM guard = dbmFromGuardOrInvariant(transition.getGuard());
                DBM invariantOfTarget = invTarget == null ? dbmFromGuardOrInvariant(transition.getTarget().getInvariant()) : dbmFromGuardOrInvariant(invTarget);
                DBM currentInvariant = invSource == null ? dbmFromGuardOrInvariant(currentLocation.getInvariant()) : dbmFromGuardOrInvariant(invSource);
                ClockResetSet resets = extractResets(transition);

                // "delay" the current zone
                DBM dbm = currentZone.getDBM().clone();
                // Zusammensetzen von Delay,Invariant der Quelle,Guard
                dbm.up();
                dbm.and(currentInvariant);
                dbm.and(guard);
                dbm.close();
                resetDBM(dbm, resets);
                dbm.close();
                dbm.and(invariantOfTarget);

                // only if target is reachable
                if (dbm.consistent()) {
                    dbm.normK(clockToK);
                    HZone computed = new HZone(transition.getTarget().getName().toString(), dbm, hClocks, currentZone, resets, guard, currentInvariant, invariantOfTarget, previousTau);

                    //Checken wie der vorherige Knoten ist
                    //"true" wird hier nur übergeben, wenn der Zonen-Vorgänger auch eine Tau-Zone ist
                    HZone targetZone = null;
                    if (currentTau) {
                        targetZone = computed;
                        previousZoneInRelationToTransition.put(new Pair<>(transition, currentZone), new Pair<>(currentZone, targetZone));
                    } else {



                        HZone equivalentZone = null;
                        int history_size = 0;
                        for (HZone dup : visited) {
                            if (dup.getState().equals(computed.getState()) && dup.getDBM().equals(computed.getDBM())) {

                                int k_l = computed.getHistory().size();
                                int k_k = dup.getHistory().size();
                                int n = (k_l - k_k);

                                if (n > k_k) {
                                    n = k_k;
                                }
                                // As in create, equal history sizes compare the whole history;
                                // otherwise n is the size difference capped at dup's size.
                                if (k_l == k_k) {
                                    n = k_k;
                                }
                                // Mutual enclosure as in phase one of create; a zone with an empty
                                // history on either side never matches.
                                if (enclosesAB(computed.getHistory(), dup.getHistory(),n) && enclosesAB(dup.getHistory(), computed.getHistory(), n)) {
                                    if (dup.getHistory().size() > history_size) {
                                        equivalentZone = dup;
                                        history_size = equivalentZone.getHistory().size();
                                        anEquivalentZoneExistsAtThisMoment = true;
                                    }

                                }
                            }
                        }
                        //Überprüfen, ob die Zuweisung noch eine 1 enthält
                        if (anEquivalentZoneExistsAtThisMoment == true) {

                            if (abbruchListe.containsKey(currentZone)) {
                                counter = abbruchListe.get(currentZone);
                                counter = counter + 1;
                                abbruchListe.put(computed, counter);
                            } else {
                                abbruchListe.put(computed, 1);
                                counter = 1;
                            }
                        }

                        if (anEquivalentZoneExistsAtThisMoment == true && counter >= 2) {
                            //Überprüft ob bereits eine vorherige tau-Zone gegeben ist
                            if (previousTau == true) {

                                for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {

                                    if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentZone)) {
                                        HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                        Edge edge = new Edge(previousZone, equivalentZone, extractAction(transition), resets, guard);
                                        previousZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                        // Edges of the reference graph go into
                                        // edgeToTransitionRelationBezug, which phase two of create
                                        // reads for each reference edge's transition.
                                        edgeToTransitionRelationBezug.put(edge, transition);
                                    }
                                }
                            } else {

                                Edge edge = new Edge(currentZone, equivalentZone, extractAction(transition), resets, guard);
                                currentZone.addOutgoingTransition(edge);
                                zoneGraph.addTransition(edge);
                                edgeToTransitionRelationBezug.put(edge, transition);
                            }
                        } else {
                            targetZone = zoneGraph.addZoneWithGeneratedId(computed);
                            if (currentTau == false && previousTau == false) {
                                Edge edge = new Edge(currentZone, targetZone, extractAction(transition), resets, guard);
                                currentZone.addOutgoingTransition(edge);
                                zoneGraph.addTransition(edge);
                                edgeToTransitionRelationBezug.put(edge, transition);
                            } else if (currentTau == false && previousTau == true) {
                                for (Pair<Transition, HZone> tz : previousZoneInRelationToTransition.keySet()) {


                                    if (tz.getKey().getTarget().equals(currentLocation) && previousZoneInRelationToTransition.get(tz).getValue().equals(currentZone)) {
                                        HZone previousZone = previousZoneInRelationToTransition.get(tz).getKey();
                                        Edge edge = new Edge(previousZone, targetZone, extractAction(transition), resets, guard);
                                        previousZone.addOutgoingTransition(edge);
                                        zoneGraph.addTransition(edge);
                                        edgeToTransitionRelationBezug.put(edge, transition);
                                    }
                                }
                            }

                        }

                    }
                    //Hier hinzufügen, wenn die Zonen vom Survey gar nicht gefunden werden
                    if (anEquivalentZoneExistsAtThisMoment == false || (anEquivalentZoneExistsAtThisMoment == true && counter <= 1))
                        worklist.add(targetZone);
                    if (counter >= 2) {
                        counter = 0;
                    }
                    anEquivalentZoneExistsAtThisMoment = false;
                }
            }
            // Added to visited after expansion, as in create.
            visited.add(currentZone);

        }

        // The edges of this graph are the reference edges scanned for every group in phase two of
        // create.
        return zoneGraph;
    }

    /**
     * checks if the spans of history a enclose those of history b, comparing the last elements of both
     * @param a the enclosing history
     * @param b the enclosed history
     * @return false if b is empty or a span of a does not enclose the matching span of b
     */
    public boolean enclosesAB(History a, History b) {
        if (b.getElements().isEmpty())
            return false;
        int k;
        int o1 = 0;
        int o2 = 0;

        // The histories are aligned at their ends and min(size) elements are compared. Worked: a
        // of size 5 and b of size 3 give o1 2 and k 3, pairing a[2..4] with b[0..2]. An empty a
        // against a non-empty b gives k 0 and returns true.
        if (a.getElements().size() < b.getElements().size()) {
            o2 = b.getElements().size() - a.getElements().size();
            k = b.getElements().size() - o2;
        } else if (a.getElements().size() > b.getElements().size()) {
            o1 = a.getElements().size() - b.getElements().size();
            k = a.getElements().size() - o1;
        } else {
            k = a.getElements().size();
        }

        // Stops at the first pair whose span from a does not enclose the span from b; reaching the
        // end returns true.
        for (int i = 0; i < k; i++) {
            DBM dbm1 = a.getElements().get(o1 + i);
            DBM dbm2 = b.getElements().get(o2 + i);
            // Spans are taken over the last clock index, the one phase two of create treats as χ.
            Span span1 = new Span(dbm1, dbm1.getSize() - 1);
            Span span2 = new Span(dbm2, dbm2.getSize() - 1);

            if (!span1.encloses(span2))
                return false;
        }



        return true;
    }

    /**
     * checks if the spans of the last n elements of history a enclose those of history b
     * @param a the enclosing history
     * @param b the enclosed history
     * @param n the number of trailing elements to compare
     * @return false if b is empty or a span of a does not enclose the matching span of b
     */
    public boolean enclosesAB(History a, History b, int n) {
        if (b.getElements().isEmpty()) {
            return false;
        }
        int k;
        int o1 = 0;
        int o2 = 0;

        // The window is given here: the last n elements of each history. Worked: sizes 5 and 3
        // with n 2 give o1 3 and o2 1, pairing a[3], a[4] with b[1], b[2]. An n larger than either
        // size makes an offset negative and get throws; the callers keep a positive n within both
        // sizes, and a negative n makes the loop run zero times.
        k = n;
        o1 = a.getElements().size() - n;
        o2 = b.getElements().size() - n;

        for (int i = 0; i < k; i++) {
            DBM dbm1 = a.getElements().get(o1 + i);
            DBM dbm2 = b.getElements().get(o2 + i);
            Span span1 = new Span(dbm1, dbm1.getSize() - 1);
            Span span2 = new Span(dbm2, dbm2.getSize() - 1);

            if (!span1.encloses(span2))
                return false;
        }


        return true;
    }
}
