package model.bisim;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.util.Pair;

import model.zonegraph.DBM;
import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;
import model.zonegraph.action.IAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of bisimulation property.
 * First, the {@link ZoneGraph zone graphs} of both input automata are generated. <br>
 * Now, the bisimulation checker maintains sets of already checked zone pairs.
 * Starting from the initial zones, the equality of all successors
 * of both input zones are checked.
 */
public class BisimulationChecker {
    
    private static final Logger logger = LoggerFactory.getLogger(BisimulationChecker.class);

    private final Automaton taP;
    private final Automaton taQ;
    private final ZoneGraph<HZone> zgP;
    private final ZoneGraph<HZone> zgQ;
    
    private Automaton PPtaP;
    private Automaton PPtaQ;
    
    private final ZoneHistoryGraphFactory factoryP;
    private final ZoneHistoryGraphFactory factoryQ;
    
    /**
     * bisim holds pairs assumed bisimilar, added before their successors are checked so that
     * cycles in the zone graph end. notBisim holds refuted pairs. check() clears both.
     */
    private final Set<ZonePair> bisim = new HashSet<>();
    private final Set<ZonePair> notBisim = new HashSet<>();
    

    /**
     * With no bound given, Integer.MAX_VALUE is passed to setB.
     */
    public BisimulationChecker(Automaton taP, Automaton taQ) {
        this(taP, taQ, Integer.MAX_VALUE);
    }

    /**
     * Builds two composite automata, one with taP first and one with taQ first, then a zone
     * history graph from each. The composite of each graph is also kept for the invariant lookup
     * in isBisimilar.
     */
    public BisimulationChecker(Automaton taP, Automaton taQ, int bound) {
        this.taP = taP;
        this.taQ = taQ;
        
        Pair<Automaton, ArrayList<Pair<Pair<Transition, Pair<Location, Location>>, Pair<Location, Location>>>> taPCombi = new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(taP, taQ);
        Pair<Automaton, ArrayList<Pair<Pair<Transition, Pair<Location, Location>>, Pair<Location, Location>>>> taQCombi = new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(taQ, taP);
        
        PPtaP = taPCombi.getKey();
        PPtaQ = taQCombi.getKey();
        
        NTA ntaParallel = new NTA();
        ntaParallel.addAutomaton(PPtaP);
        ntaParallel.addAutomaton(PPtaQ);
        
        // Output only; nothing in this class reads the file back.
        ntaParallel.writePrettyLayoutModelToFile("/Users/user/Desktop/MA-Testfiles/ParallelProdukt.xml");
        
        factoryP = new TauZoneHistoryGraphFactory();
        factoryP.setB(bound);
        factoryQ = new TauZoneHistoryGraphFactory();
        factoryQ.setB(bound);
        zgP = factoryP.create(taPCombi.getKey(),taPCombi.getValue(),taP);
        zgQ = factoryQ.create(taQCombi.getKey(),taQCombi.getValue(),taQ);
    }
    
    /**
     * Builds plain zone history graphs directly from the inputs, so the invariant lookup in
     * isBisimilar uses the inputs themselves.
     */
    public BisimulationChecker(Automaton taP, Automaton taQ, int bound, int limit) {
        this.taP = taP;
        this.taQ = taQ;
        PPtaP = taP;
        PPtaQ = taQ;
        factoryP = new ZoneHistoryGraphFactory();
        factoryP.setB(bound);
        factoryQ = new ZoneHistoryGraphFactory();
        factoryQ.setB(bound);
        zgP = factoryP.create(taP);
        zgQ = factoryQ.create(taQ);
    }
    
    /**
     * Clears the memo sets so repeated calls do not reuse earlier results, then starts from both
     * initial zones.
     */
    public boolean check() {
        bisim.clear();
        notBisim.clear();
        
        return check(zgP.getInitialZone(), zgQ.getInitialZone());
    }
    
    /**
     * The pair enters bisim before its successors are explored, so reaching it again through a
     * cycle returns true instead of recursing forever. A failing successor moves the pair to
     * notBisim and drops the pairs accepted while it was assumed.
     */
    private boolean check(HZone p, HZone q) {
        logger.info("Checking \n{} and \n{}: ", p, q);

        ZonePair pq = new ZonePair(p, q);
        if(notBisim.contains(pq)) {
            return false;
        } else if(bisim.contains(pq)) {
            logger.info("Already checked this pair -> They are bisimilar.");
            return true;
        }

        if(!isBisimilar(p, q)) {
            notBisim.add(pq);
            return false;
        } else {
            bisim.add(pq);
        }
        // Pairs accepted from here on may rest on the assumption about pq.
        Set<ZonePair> assumedBefore = new HashSet<>(bisim);

        Set<ActionTargetPair> pSuccessors = getSuccessors(p);
        Set<ActionTargetPair> qSuccessors = getSuccessors(q);

        logger.info("Going for successors");
        logger.info("   successors of p: {}", pSuccessors);
        logger.info("   successors of q: {}", qSuccessors);
        
        boolean result = true;

        // Both directions are needed: every move of p must be matched by q, and every move of q by
        // p. The second direction runs only if the first succeeds.
        if(!checkSuccessors(pq, pSuccessors, qSuccessors)) {
            result = false;
        } else if(!checkSuccessors(pq, qSuccessors, pSuccessors)) {
            result = false;
        }

        if(!result) {
            logger.info("Successors of {} and {} are not bisimilar", p, q);
            bisim.retainAll(assumedBefore);
        }
        
        return result;
    }

    /**
     * For each successor of p, searches the successors of q for one with an equal action and equal
     * history whose targets are bisimilar. The first match ends the search. An unmatched successor
     * refutes pq. An empty pSuccessors returns true.
     */
    private boolean checkSuccessors(ZonePair pq, Set<ActionTargetPair> pSuccessors, Set<ActionTargetPair> qSuccessors) {
        for(ActionTargetPair pSuccessor : pSuccessors) {
            boolean r = false;

            for(ActionTargetPair qSuccessor : qSuccessors) {
                if(!pSuccessor.action.equals(qSuccessor.action)) {
                    continue;
                }
                
                HZone p = pSuccessor.target;
                HZone q = qSuccessor.target;
                
                History historyP = p.getHistory();
                History historyQ = q.getHistory();
                // Enclosure is required both ways, which makes the histories equal; one-way
                // enclosure is not enough.
                if(!historyP.encloses(historyQ) || !historyQ.encloses(historyP)) {
                    continue;
                }

                r = check(p, q);

                if(r) {
                    break;
                }
            }
            
            if(!r) {
                bisim.remove(pq);
                notBisim.add(pq);
                return false;
            }
        }
        
        return true;
    }

    /**
     * Local test: first the sets of outgoing actions must be equal, ignoring how often each
     * occurs. Then the time-elapse spans must be compatible. The DBMs are cloned so that up() and
     * and() leave the stored zones unchanged.
     */
    private boolean isBisimilar(HZone p, HZone q) {

        Set<IAction> aActions = new HashSet<>();
        Set<IAction> bActions = new HashSet<>();

        for(Edge edge : p.getOutgoingTransitions()) {
            aActions.add(edge.getAction());
        }
        for(Edge edge : q.getOutgoingTransitions()) {
            bActions.add(edge.getAction());
        }

        boolean result = aActions.equals(bActions);
        logger.info("Comparing sets " + aActions + " with " + bActions + " -> They are " + (result ? "equal." : "not equal."));

        // spans are only compared if both zones offer the same actions
        if(result) {
            // compare elapsing spans
            DBM dbmP = p.getDBM().clone();
            DBM dbmQ = q.getDBM().clone();

            // up() lets time elapse without limit. Intersecting with the invariant then caps it at
            // how long the location may be stayed in.
            dbmP.up();
            dbmQ.up();
            
            // overwrite original invariants on locations
            DBM invP;
            // State names absent from the composite automaton are resolved from the original
            // automata by splitting the name at its comma.
            if(PPtaP.getLocation(p.getState()) == null) {
                invP = factoryP.dbmFromGuardOrInvariant(getTheCorrectInvariant(p.getState(),taP,taQ));
            }
            else {
                invP = factoryP.dbmFromGuardOrInvariant(getTheCorrectInvariantCopyOld(PPtaP.getLocation(p.getState())));
            }
            DBM invQ;
            if(PPtaQ.getLocation(q.getState()) == null) {
                invQ = factoryQ.dbmFromGuardOrInvariant(getTheCorrectInvariant(q.getState(),taQ,taP));
            }
            else {
                invQ = factoryQ.dbmFromGuardOrInvariant(getTheCorrectInvariantCopyOld(PPtaQ.getLocation(q.getState())));
            }

            dbmP.and(invP);
            dbmQ.and(invQ);
            
            result = Span.isCompatible(dbmP, dbmQ);
            logger.debug("Comparing spans:"
                    + "\np: " + factoryP.toStr(dbmP)
                    + "\nq: " + factoryQ.toStr(dbmQ) + "\nare " + (result ? "compatible." : "not compatible."));
        }
        
        return result;
    }

    /**
     * l1l2 names one location of each automaton, "a,b", in either order. After the swap below, l1
     * is always the location from first and l2 the one from second. The name must contain a comma,
     * or indexing [1] throws.
     */
    private Invariant getTheCorrectInvariant(String l1l2, Automaton first, Automaton second) {
        
        // FIND RIGHT LOCATIONS 
        
        int index = first.getLocation(l1l2.trim().split(",")[0]) == null ? 2 : 1; // location in taP or in taQ?
        Location l1 = first.getLocation(l1l2.trim().split(",")[0]) == null ? second.getLocation(l1l2.trim().split(",")[0]) : first.getLocation(l1l2.trim().split(",")[0]);
        Location l2 = second.getLocation(l1l2.trim().split(",")[1]) == null ? first.getLocation(l1l2.trim().split(",")[1]) : second.getLocation(l1l2.trim().split(",")[1]);
        
        // SWAP IF THE FIRST PART IS NOT A LOCATION OF THE FIRST AUTOMATON
        
        if(index == 2) {
            Location loc = l1;
            l1 = l2;
            l2 = loc;
        }
        
        boolean onlyTauTransitions = true;
        boolean invLocNotRelevant = true;
        
        HashMap<String,String> clocksToBeReset = new HashMap<String,String>();
        HashMap<String,String> clocksWithUpperBoundLoc = new HashMap<String,String>();
        HashMap<String,String> clocksWithLowerBoundLoc = new HashMap<String,String>();
        HashMap<String,String> clocksWithUpperBoundTarget = new HashMap<String,String>();
        
        // clocks that have been reset at some point
        
        for(Transition t : l1.getIncommingTransitions()) {
            // An update counts as empty when its trimmed text equals that of a new Update("").
            // The word before the first non-word character names the clock, so "x1 = 0" records
            // "x1".
            if(t.getUpdate() != null && !t.getUpdate().toString().trim().equals((new Update("")).toString().trim())) { // COMPARE UPDATE WITHOUT WHITESPACES
                List<String> update = t.getUpdate().getUpdates();
                // WRITE ALL CLOCKS THAT HAVE BEEN RESET INTO A SET
                for(String s : update) {
                    clocksToBeReset.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                }
            }
        }
        // check if outgoing transitions are only tau transitions
        for(Transition t : l1.getOutgoingTransitions()) {
            // Any non-internal outgoing sync clears onlyTauTransitions. With no outgoing
            // transitions it stays true.
            if(!(t.getSync().getSyncType() == Synchronization.SyncType.INTERNAL)) {
                onlyTauTransitions = false;
                break;
            }
        }
        // check if there is an upper bound on clock on target location
        for(Transition t : l1.getOutgoingTransitions()) {
            String invTargetLoc = t.getTarget().getInvariantAsString();
            if(invTargetLoc != "") {
                String[] constraints = invTargetLoc.split(",");
                for(String s : constraints) {
                    // A constraint containing "<" (which covers "<=") is an upper bound. On l1,
                    // every other constraint counts as a lower bound. For example, "x<=5" is an
                    // upper bound on x and "y>2" a lower bound on y.
                    if(s.contains("<") || s.contains("<=")) {
                        clocksWithUpperBoundTarget.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                    }
                }
            }
        }
        // get clocks with upper bound on l1 and clocks with lower bound on l1
        String invLoc = l1.getInvariantAsString();
        if(invLoc != "") {
            String[] constraints = invLoc.split(",");
            for(String s : constraints) {
                if(s.contains("<") || s.contains("<=")) {
                    clocksWithUpperBoundLoc.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                }
                else {
                    clocksWithLowerBoundLoc.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                }
            }
        }
        
        Invariant v;
        
        // CALCULATE RELEVANT INVARIANT
        
        if(onlyTauTransitions) {
            String resultingInv = "";
            String inv = l1.getInvariantAsString();
            // l2's constraints are appended below even when l1 has no invariant.
            if(inv != "" || l2.getInvariantAsString() != "") {
                String[] constraints = inv.isEmpty() ? new String[0] : inv.split(",");
                ArrayList<String> resultingConstraints = new ArrayList<String>();
                for(String s : constraints) {
                    String c = s.trim().split("\\W")[0];
                    if(clocksToBeReset.containsKey(c) && !clocksWithUpperBoundTarget.containsKey(c)) {
                        // case 1 -> skip upper bound
                        if(clocksWithLowerBoundLoc.containsKey(c) && (s.trim().contains(">") || s.trim().contains(">="))) {
                            resultingConstraints.add(s);
                        }
                    }
                    else {
                        // case 2 -> keep upper bound
                        resultingConstraints.add(s);
                    }
                }
                String l2Invariants = l2.getInvariantAsString();
                if(l2Invariants != "") {
                    String[] l2Constraints = l2Invariants.split(",");
                    for(String s : l2Constraints) {
                        resultingConstraints.add(s);
                    }
                }
                for(int i = 0; i < resultingConstraints.size(); i++) {
                    if(i == 0) {
                        resultingInv = resultingInv.concat(resultingConstraints.get(i));
                    }
                    else {
                        resultingInv = resultingInv.concat(",").concat(resultingConstraints.get(i));
                    }
                }
            }
            return new Invariant(resultingInv);
        }
        
        // if outgoing transition is not a tau
        
        Invariant k = (l1.getInvariant() == null ? new Invariant() : (Invariant) l1.getInvariant().clone());
        v = (l2.getInvariant() == null ? new Invariant() : (Invariant) l2.getInvariant().clone());
        
        // Both locations bound the time, as in the composite's own invariants.
        k.conjoin(v);
        return new Invariant(k.toString().replaceAll("[()]", ""));
    }
    
    
    /**
     * Same rule for a single composite location, with no second location appended. In the non-tau
     * case the location's own invariant object is returned, not a clone.
     */
    private Invariant getTheCorrectInvariantCopyOld(Location loc) {
        boolean onlyTauTransitions = true;
        boolean invLocNotRelevant = true;
        
        HashMap<String,String> clocksToBeReset = new HashMap<String,String>();
        HashMap<String,String> clocksWithUpperBoundLoc = new HashMap<String,String>();
        HashMap<String,String> clocksWithLowerBoundLoc = new HashMap<String,String>();
        HashMap<String,String> clocksWithUpperBoundTarget = new HashMap<String,String>();
        
        // clocks that have been reset at some point
        
        for(Transition t : loc.getIncommingTransitions()) {
            if(t.getUpdate() != null && !t.getUpdate().toString().trim().equals((new Update("")).toString().trim())) { // COMPARE UPDATE WITHOUT WHITESPACES
                List<String> update = t.getUpdate().getUpdates();
                // WRITE ALL CLOCKS THAT HAVE BEEN RESET INTO A SET
                for(String s : update) {
                    clocksToBeReset.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                }
            }
        }
        // check if outgoing transitions are only tau transitions
        for(Transition t : loc.getOutgoingTransitions()) {
            if(!(t.getSync().getSyncType() == Synchronization.SyncType.INTERNAL)) {
                onlyTauTransitions = false;
                break;
            }
        }
        // check if there is an upper bound on clock on target location
        for(Transition t : loc.getOutgoingTransitions()) {
            String invTargetLoc = t.getTarget().getInvariantAsString();
            if(invTargetLoc != "") {
                String[] constraints = invTargetLoc.split(",");
                for(String s : constraints) {
                    if(s.contains("<") || s.contains("<=")) {
                        clocksWithUpperBoundTarget.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                    }
                }
            }
        }
        // get clocks with upper bound on loc and clocks with lower bound on loc
        String invLoc = loc.getInvariantAsString();
        if(invLoc != "") {
            String[] constraints = invLoc.split(",");
            for(String s : constraints) {
                if(s.contains("<") || s.contains("<=")) {
                    clocksWithUpperBoundLoc.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                }
                else {
                    clocksWithLowerBoundLoc.put(s.trim().split("\\W")[0], s.trim().split("\\W")[0]);
                }
            }
        }
        
        // CALCULATE RELEVANT INVARIANT
        
        if(onlyTauTransitions) {
            String resultingInv = "";
            String inv = loc.getInvariantAsString();
            if(inv != "") {
                String[] constraints = inv.split(",");
                ArrayList<String> resultingConstraints = new ArrayList<String>();
                for(String s : constraints) {
                    String c = s.trim().split("\\W")[0];
                    if(clocksToBeReset.containsKey(c) && !clocksWithUpperBoundTarget.containsKey(c)) {
                        // case 1 -> skip upper bound
                        if(clocksWithLowerBoundLoc.containsKey(c) && (s.trim().contains(">") || s.trim().contains(">="))) {
                            resultingConstraints.add(s);
                        }
                    }
                    else {
                        // case 2 -> keep upper bound
                        resultingConstraints.add(s);
                    }
                }
                for(int i = 0; i < resultingConstraints.size(); i++) {
                    if(i == 0) {
                        resultingInv = resultingInv.concat(resultingConstraints.get(i));
                    }
                    else {
                        resultingInv = resultingInv.concat(",").concat(resultingConstraints.get(i));
                    }
                }
            }
            return new Invariant(resultingInv);
        }
        
        // if outgoing transition is not a tau
        
        return loc.getInvariant();
    }
    
    /**
     * One (action, target) pair per outgoing edge; equal pairs collapse in the set. Targets are
     * cast to HZone, so the graph must hold HZone nodes.
     */
    public static Set<ActionTargetPair> getSuccessors(HZone zone) {

        Set<ActionTargetPair> successors = new HashSet<>();

        for(Edge edge : zone.getOutgoingTransitions()) {
            successors.add(new ActionTargetPair(edge.getAction(), (HZone) edge.getTarget()));
        }

        return successors;
    }

    public ZoneGraph<HZone> getP() {
        return zgP;
    }

    public ZoneGraph<HZone> getQ() {
        return zgQ;
    }

}
