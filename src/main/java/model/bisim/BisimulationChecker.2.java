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
 * Decides alpha-bisimilarity of two timed input output automata by a depth-first search over pairs
 * of zones from their zone graphs. Results are memoized in bisim and notBisim.
 */
public class BisimulationChecker {

    private static final Logger logger = LoggerFactory.getLogger(BisimulationChecker.class);

    // timed input output automata P and Q
    private final Automaton taP;
    private final Automaton taQ;
    // zone graphs z_{P} and z_{Q}
    private final ZoneGraph<HZone> zgP;
    private final ZoneGraph<HZone> zgQ;
    private Automaton PPtaP;
    private Automaton PPtaQ;

    private final ZoneHistoryGraphFactory factoryP;
    private final ZoneHistoryGraphFactory factoryQ;

    /**
     * bisim holds pairs that are assumed or found bisimilar. notBisim holds pairs already refuted,
     * and a pair in it is always answered false.
     */
    private final Set<ZonePair> bisim = new HashSet<>();
    private final Set<ZonePair> notBisim = new HashSet<>();



    /**
     * Default bound on clock histories b = inf ensures that
     * each encountered clock history becomes part of the k-bounded
     * zone graph.
     */
    public BisimulationChecker(Automaton taP, Automaton taQ) {
        // Integer.MAX_VALUE acts as an unbounded history bound.
        this(taP, taQ, Integer.MAX_VALUE);
    }

    public BisimulationChecker(Automaton taP, Automaton taQ, int b) {
        this.taP = taP;
        this.taQ = taQ;

        // Each side builds its composite with its own automaton first, so the composites for P and
        // Q are mirror images of each other.
        Pair<Automaton, ArrayList<Pair<Pair<Transition, Pair<Location, Location>>, Pair<Location, Location>>>> taPCombi = new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(taP, taQ);
        Pair<Automaton, ArrayList<Pair<Pair<Transition, Pair<Location, Location>>, Pair<Location, Location>>>> taQCombi = new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(taQ, taP);

        // PPtap <=> PP taP
        PPtaP = taPCombi.getKey();
        PPtaQ = taQCombi.getKey();

        NTA ntaParallel = new NTA();
        ntaParallel.addAutomaton(PPtaP);
        ntaParallel.addAutomaton(PPtaQ);
        ntaParallel.writePrettyLayoutModelToFile("/Users/alexsample/Desktop/MA-Testfiles/ParallelProdukt.xml");



        factoryP = new TauZoneHistoryGraphFactory();
        factoryP.setB(b);

        factoryQ = new TauZoneHistoryGraphFactory();
        factoryQ.setB(b);
        // Each zone graph is built from its composite and its location list, and the original
        // automaton is also passed in.
        zgP = factoryP.create(taPCombi.getKey(), taPCombi.getValue(), taP);
        zgQ = factoryQ.create(taQCombi.getKey(), taQCombi.getValue(), taQ);


    }

    /**
     * Builds plain ZoneHistoryGraphFactory graphs directly from taP and taQ, without composite
     * automata.
     */
    public BisimulationChecker(Automaton taP, Automaton taQ, int b, int c) {
        this.taP = taP;
        this.taQ = taQ;

        factoryP = new ZoneHistoryGraphFactory();
        factoryP.setB(b);

        factoryQ = new ZoneHistoryGraphFactory();
        factoryQ.setB(b);
        zgP = factoryP.create(taP);
        zgQ = factoryQ.create(taQ);


    }
    /**
     * Checks if timed input output automata P and Q are alpha-bisimilar
     * @return TRUE if the initial zones of P and Q are alpha-bisimilar, FALSE otherwise
     */
    public boolean check() {
        // Both caches are cleared so that each call starts from scratch and reuses nothing from an
        // earlier run.
        bisim.clear();
        notBisim.clear();
        // (z_{P}, z_{Q}) <= (z_{P}^{0}, z_{Q}.{0})
        return check(zgP.getInitialZone(), zgQ.getInitialZone());
    }

    /**
     * Checks if a pair of zones are alpha-bisimilar
     *
     * @param p One zone
     * @param q Another zone
     * @return TRUE if zones are alpha-bisimilar w.r.t. some b, FALSE otherwise
     */
    private boolean check(HZone p, HZone q) {
        // A pair is added to bisim before its successors are explored. If a cycle leads back to
        // the pair, the bisim lookup answers true and the recursion stops.
        logger.info("Checking \n{} and \n{}: ", p, q);

        // (z, zeta) element of bisim or notBisim
        ZonePair pq = new ZonePair(p, q);

        // FALSE -> If (z, zeta) element of notBisim
        if (notBisim.contains(pq)) {
            return false;
        } else if (bisim.contains(pq)) {
            // TRUE -> If (z, zeta) element of bisim
            logger.info("Already checked this pair -> They are bisimilar.");
            return true;
        } else {

            // FALSE -> If z and zeta are not alpha-bisimilar
            if (!isBisimilar(p, q)) {
                // A refuted pair is cached, so later visits return false without recomputing.
                notBisim.add(pq);
                return false;
            }

            // Both zones are alpha-bisimilar -> Add them
            bisim.add(pq);

            // Get all successors of p and q
            Set<ActionTargetPair> pSuccessors = getSuccessors(p);
            Set<ActionTargetPair> qSuccessors = getSuccessors(q);
            logger.info("Going for successors");
            logger.info("   successors of {}: {}", "p", pSuccessors);
            logger.info("   successors of {}: {}", "q", qSuccessors);

            // FALSE -> If any successor of p has no alpha-bisimilar successor of q
            boolean result = true;
            // Both directions must hold. Every successor of p needs a match among q's successors,
            // and every successor of q needs one among p's. On failure, checkSuccessors has
            // already moved pq from bisim to notBisim.
            if (checkSuccessors(pq, pSuccessors, qSuccessors)) {
                // FALSE -> If any successor of q has no alpha-bisimilar successor of p
                if (checkSuccessors(pq, qSuccessors, pSuccessors)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            if (!result)
                logger.info("Successors of {} and {} are not bisimilar", p, q);
            return result;

        }
    }

    // FALSE -> If any successor of p has no alpha-bisimilar successor of q (Or the other way round)
    private boolean checkSuccessors(ZonePair pq, Set<ActionTargetPair> pSuccessors, Set<ActionTargetPair> qSuccessors) {
        //  alpha(p) = {(a, y)|y ist Nachfolg von z unter aktion a} ist nicht leer
        for (ActionTargetPair pSuccessor : pSuccessors) {
            // r starts false, so a successor of p whose action never appears among q's successors
            // fails the whole pair.
            boolean r = false;

            // -> There is a successor y' of zeta
            for (ActionTargetPair qSuccessor : qSuccessors) {
                //  alpha = alpha'
                if (pSuccessor.action.equals(qSuccessor.action)) {
                    //  H(y) = H(y')
                    HZone p = pSuccessor.target;
                    HZone q = qSuccessor.target;
                    History historyP = p.getHistory();
                    History historyQ = q.getHistory();
                    // Mutual enclosure means the two histories are equal. Only then is the target
                    // pair checked recursively.
                    if (historyP.encloses(historyQ) && historyQ.encloses(historyP)) {
                        // v(y, y') <=> v(y', y)
                        r = check(p, q);
                        // One matching successor is enough for this pSuccessor.
                        if (r) {
                            break;
                        }
                    }
                }
            }
            // FALSE -> If there is no successor (y) of z such that (y, y') element of bisim
            if (!r) {
                // The assumption made in check is withdrawn and the pair is recorded as refuted.
                bisim.remove(pq);
                notBisim.add(pq);
                return false;
            }
        }
        // Empty pSuccessors yields true. The action sets were already required to be equal by
        // isBisimilar.
        return true;
    }

    // Checks if p and q are alpha-bisimilar
    private boolean isBisimilar(HZone p, HZone q) {


        // Two stages: the sets of outgoing actions must be equal, and only then are the spans of
        // the two zones compared.
        Set<IAction> aActions = new HashSet<>();
        Set<IAction> bActions = new HashSet<>();

        // alpha(p) = alpha'(q)
        for (Edge edge : p.getOutgoingTransitions()) {
            aActions.add(edge.getAction());
        }

        for (Edge edge : q.getOutgoingTransitions()) {
            bActions.add(edge.getAction());
        }

        boolean result = aActions.equals(bActions);
        logger.info("Comparing sets " + aActions + " with " + bActions + " -> They are " + (result ? "equal." : "not equal."));

        if (result) {

            // Create span
            // (K , L) <=>  clone DBM from Zone
            DBM dbmP = p.getDBM().clone();
            DBM dbmQ = q.getDBM().clone();


            // tilde-(K , L)  =up(k) and up(L)
            dbmP.up();
            dbmQ.up();


            DBM invP;
            DBM invQ;

            // k_n = inv(l) and L_n= inv(l')
            if (PPtaP.getLocation(p.getState()) == null) {
                invP = factoryP.dbmFromGuardOrInvariant(getTheCorrectInvariant(p.getState(), this.taP, taQ));
            } else {
                invP = factoryP.dbmFromGuardOrInvariant(getTheCorrectInvariantCopyOld(PPtaP.getLocation(p.getState())));
            }

            if (PPtaQ.getLocation(q.getState()) == null) {
                invQ = factoryQ.dbmFromGuardOrInvariant(getTheCorrectInvariant(q.getState(), this.taQ, taP));
            } else {
                invQ = factoryQ.dbmFromGuardOrInvariant(getTheCorrectInvariantCopyOld(PPtaQ.getLocation(q.getState())));
            }


            // Result: tilde(K , L) and k_n and L_n
            dbmP.and(invP);
            dbmQ.and(invQ);


            // The pair counts as alpha-bisimilar only if the action sets match and the spans are
            // compatible.
            result = Span.isCompatible(dbmP, dbmQ);
            logger.debug("Comparing spans:\np: {}\nq: {}\nare {}", factoryP.toStr(dbmP), factoryQ.toStr(dbmQ), result ? "compatible." : "not compatible.");
        }

        return result;
    }


    /**
     * Returns the correct invariant  inv_n = inv(l) /\ inv(l')
     * @param l1l2 comma separated names of the two locations
     * @param ownAutomaton automaton looked up first for the first location
     * @param otherAutomaton automaton looked up first for the second location
     * @return inv_n(l1, l2)
     */
    private Invariant getTheCorrectInvariant(String l1l2, Automaton ownAutomaton, Automaton otherAutomaton) {

        //Look if its from TAP, position index will be turned around accordingly
        int index = 1;
        // l1l2 must contain a comma, or split(",")[1] throws ArrayIndexOutOfBoundsException. index
        // 2 means the first name is not a location of ownAutomaton, and l1 and l2 are then
        // swapped.
        if (ownAutomaton.getLocation(l1l2.trim().split(",")[0]) == null) {
            index = 2;
        }

        // l | l' = source Location
        Location l1 = ownAutomaton.getLocation(l1l2.trim().split(",")[0]) == null ? otherAutomaton.getLocation(l1l2.trim().split(",")[0]) : ownAutomaton.getLocation(l1l2.trim().split(",")[0]);

        // source'
        Location l2 = otherAutomaton.getLocation(l1l2.trim().split(",")[1]) == null ? ownAutomaton.getLocation(l1l2.trim().split(",")[1]) : otherAutomaton.getLocation(l1l2.trim().split(",")[1]);

        // Turn around if needed
        if (index == 2) {
            Location loc = l1;
            l1 = l2;
            l2 = loc;
        }

        boolean onlyTauTransitions = true;
        boolean invLocNotRelevant = true;
        // clocksToBeReset = set of clocks reset by any incoming transition of l1
        HashMap<String, String> clocksToBeReset = new HashMap<String, String>();

        // clocksWithUpperBoundLoc = set of clocks that have an upper bound in the invariant of l1 (<, <=)
        HashMap<String, String> clocksWithUpperBoundLoc = new HashMap<String, String>();

        // clocksWithLowerBoundLoc = set of clocks that do not have an upper bound in the invariant of l1 (>, >=)
        HashMap<String, String> clocksWithLowerBoundLoc = new HashMap<String, String>();

        // clocksWithUpperBoundTarget = set of clocks that have an upper bound in the invariant of the target of any outgoing transition of l1
        HashMap<String, String> clocksWithUpperBoundTarget = new HashMap<String, String>();


        // get clocks to be reset
        for (Transition t : l1.getIncommingTransitions()) {
            if (t.getUpdate() != null) {
                // An update that prints the same as an empty Update resets no clocks.
                if (!t.getUpdate().toString().trim().equals(new Update("").toString().trim())) {
                    List<String> update = new ArrayList<String>();
                    update = t.getUpdate().getUpdates();
                    for (String s : update) {
                        // A clock is the first character of the trimmed update, so "x:=0" records
                        // x. Only single-character clock names are told apart, and any update
                        // counts as a reset.
                        clocksToBeReset.put(s.trim().substring(0, 1), (s.trim().substring(0, 1)));
                    }
                }
            }
        }

        // test if all outgoing transitions from l1tl2 are unobservable (control)
        for (Transition t : l1.getOutgoingTransitions()) {
            // One observable outgoing transition is enough to take the branch that returns l1's
            // invariant. A location with no outgoing transitions counts as having only tau
            // transitions.
            if (t.getSync().getSyncType() != Synchronization.SyncType.INTERNAL) {
                onlyTauTransitions = false;
                break;
            }
        }

        // get clocks that have an upper bound in a target invariant
        for (Transition t : l1.getOutgoingTransitions()) {
            String invTargetLoc = t.getTarget().getInvariantAsString();
            if (invTargetLoc != "") {
                String constraints[] = invTargetLoc.split(",");
                for (String s : constraints) {
                    // contains("<") already covers "<=", so every constraint containing '<' counts
                    // as an upper bound.
                    if (s.contains("<") || s.contains("<=")) {
                        clocksWithUpperBoundTarget.put(s.trim().substring(0, 1), s.trim().substring(0, 1));
                    }
                }
            }
        }

        // sort the clocks of the invariant of l1 into upper and lower bounds
        String invLoc = l1.getInvariantAsString();
        if (invLoc != "") {
            String constraints[] = invLoc.split(",");
            for (String s : constraints) {
                if (s.contains("<") || s.contains("<=")) {
                    clocksWithUpperBoundLoc.put(s.trim().substring(0, 1), s.trim().substring(0,1));
                } else {
                    // Every constraint without '<' is filed as a lower bound, equalities included.
                    clocksWithLowerBoundLoc.put(s.trim().substring(0, 1), s.trim().substring(0, 1));
                }
            }
        }

        //inv_n(l1tl2) =
        if (onlyTauTransitions) {
//            inv(l2) ∧ ⋀c∈C′ inv_c(l1tl2) if only unobservable transitions are outgoing from l1tl2 (control)
            String resultingInv = "";
            String inv = l1.getInvariantAsString();
            if (inv != "") {
                String constraints[] = inv.split(",");
                ArrayList<String> resultingConstraints = new ArrayList<String>();
                for (String s : constraints) {
                    String c = s.trim().substring(0, 1);
                    // if the clock c is reset by an incoming transition but does NOT have an upper bound in any target invariant
                    if (clocksToBeReset.containsKey(c) && !clocksWithUpperBoundTarget.containsKey(c)) {
                        // add clock constraint with lower bound
                        if (clocksWithLowerBoundLoc.containsKey(c) && (s.trim().contains(">") || s.trim().contains(">="))) {
                            resultingConstraints.add(s);

                        }
                    } else {

                        // add clocks not reseted anywhere or with upper bound in target invariant
                        resultingConstraints.add(s);
                    }
                }

                //inv(l2)
                String l2Invariants = l2.getInvariantAsString();
                // l2's constraints are appended only inside this branch, so when l1's invariant
                // string is empty the result is the empty invariant.
                if (l2Invariants != "") {
                    String [] l2Constraints = l2Invariants.split(",");
                    for (String s : l2Constraints) {
                        resultingConstraints.add(s);
                    }
                }

                // Joins the kept constraints with commas, for example ["x>=1", "y<3"] becomes
                // "x>=1,y<3".
                for (int i = 0; i < resultingConstraints.size(); i++) {
                    if (i == 0) {
                        resultingInv = resultingInv.concat(resultingConstraints.get(i));
                    } else {
                        resultingInv = resultingInv.concat(",").concat(resultingConstraints.get(i));
                    }

                }
            }
            Invariant v = l2.getInvariant() == null ? new Invariant() : (Invariant) l2.getInvariant().clone();

            // Returns resulting Invariant
            Invariant rInv = new Invariant(resultingInv);
            return rInv;
        } else {
            //return inv(l)
            Invariant k = l1.getInvariant() == null ? new Invariant() : (Invariant) l1.getInvariant().clone();
            Invariant v = l2.getInvariant() == null ? new Invariant() : (Invariant) l2.getInvariant().clone();
            return k;
        }


    }

    /**
     * Saves all outgoing transitions and their target zones for a given HZone
     *
     * @param zone HZone for which successors should be found
     * @return Tupel (transition.getAction, transitions.getTarget) of zone
     */
     static public Set<ActionTargetPair> getSuccessors(HZone zone) {
        // A set is used, so edges with equal actions to the same target object collapse into one
        // entry. Edge targets must be HZone instances or the cast throws.
        Set<ActionTargetPair> successors = new HashSet<>();
        // Get all outgoing transitions from zone l1 phi l2
        for (Edge edge : zone.getOutgoingTransitions()) {
            successors.add(new ActionTargetPair(edge.getAction(), (HZone) edge.getTarget()));
        }
        return successors;
    }

    /**
     * Returns K-bounded zone graph of timed input output automaton P.
     * @return Zone graph z_P
     */
    public ZoneGraph<HZone> getP() {
        return zgP;
    }

    /**
     * Returns a K-bounded zone graph of timed input output automaton Q.
     * @return Zone graph z_Q
     */
    public ZoneGraph<HZone> getQ() {
        return zgQ;
    }






    /**
     * Single-location form of getTheCorrectInvariant, used for locations of the composite
     * automaton. It applies the same filtering but appends no second invariant. In the observable
     * case it returns loc's own Invariant object rather than a clone.
     */
    private Invariant getTheCorrectInvariantCopyOld(Location loc) {

        boolean onlyTauTransitions = true;
        boolean invLocNotRelevant = true;
        HashMap<String, String> clocksToBeReset = new HashMap<String, String>();
        HashMap<String, String> clocksWithUpperBoundLoc = new HashMap<String, String>();
        HashMap<String, String> clocksWithLowerBoundLoc = new HashMap<String, String>();
        HashMap<String, String> clocksWithUpperBoundTarget = new HashMap<String, String>();
        for (Transition t : loc.getIncommingTransitions()) {
            if (t.getUpdate() != null) {
                if (!t.getUpdate().toString().trim().equals(new Update("").toString().trim())) {
                    List<String> update = new ArrayList<String>();
                    update = t.getUpdate().getUpdates();
                    for (String s : update) {
                        clocksToBeReset.put(s.trim().substring(0, 1), (s.trim().substring(0, 1)));
                    }
                }
            }
        }
        //check if all outgoing transitions are unobservable
        for (Transition t : loc.getOutgoingTransitions()) {
            if (t.getSync().getSyncType() != Synchronization.SyncType.INTERNAL) {
                onlyTauTransitions = false;
                break;
            }
        }

        //get clocks that have an upper bound in the invariant of the target of any outgoing transition of l
        for (Transition t : loc.getOutgoingTransitions()) {
            String invTargetLoc = t.getTarget().getInvariantAsString();
            if (invTargetLoc != "") {
                String constraints[] = invTargetLoc.split(",");
                for (String s : constraints) {
                    if (s.contains("<") || s.contains("<=")) {
                        clocksWithUpperBoundTarget.put(s.trim().substring(0, 1), s.trim().substring(0, 1));
                    }
                }
            }
        }

        //sort the clocks of the invariant of l into upper and lower bounds
        String invLoc = loc.getInvariantAsString();
        if (invLoc != "") {
            String constraints[] = invLoc.split(",");
            for (String s : constraints) {
                if (s.contains("<") || s.contains("<=")) {
                    clocksWithUpperBoundLoc.put(s.trim().substring(0, 1), s.trim().substring(0, 1));
                } else {
                    clocksWithLowerBoundLoc.put(s.trim().substring(0, 1), s.trim().substring(0, 1));
                }
            }
        }
        if (onlyTauTransitions) {
            String resultingInv = "";
            String inv = loc.getInvariantAsString();
            if (inv != "") {
                String constraints[] = inv.split(",");
                ArrayList<String> resultingConstraints = new ArrayList<String>();
                for (String s : constraints) {
                    String c = s.trim().substring(0, 1);
                    //if the clock c is reset by an incoming transition but does NOT have an upper bound in any target invariant
                    if (clocksToBeReset.containsKey(c) && !clocksWithUpperBoundTarget.containsKey(c)) {
                        //add clock constraint with lower bound
                        if (clocksWithLowerBoundLoc.containsKey(c) && (s.trim().contains(">") || s.trim().contains(">="))) {
                            resultingConstraints.add(s);

                        }

                    } else {
                        //add clocks not reseted anywhere or with upper bound in target invariant
                        resultingConstraints.add(s);
                    }
                }
                for (int i = 0; i < resultingConstraints.size(); i++) {
                    if (i == 0) {
                        resultingInv = resultingInv.concat(resultingConstraints.get(i));
                    } else {
                        resultingInv = resultingInv.concat(",").concat(resultingConstraints.get(i));
                    }

                }
            }
            return new Invariant(resultingInv);
        } else {
            return loc.getInvariant();
        }

    }
}
