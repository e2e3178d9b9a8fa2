/*
 * Builds eleven small timed automata in code, adds them in creation order to one network and
 * writes it to a model file. Two of them are chosen by the 1-based indices x and y. Their
 * composite automata are built in both orders and written to a second file, and then the bounded
 * bisimulation check runs on the original pair and is timed. Statistics come from printStatistics.
 * extractAutomatonFromZoneGraph offers the reverse step, turning a zone-history graph back into an
 * automaton. The builders are variations on two base shapes. The unprimed ones use clock x and a
 * straight a-then-b path. The primed ones use clock y and split on a into two branches that meet
 * again on b.
 */
package eval;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

import java.util.Set;

import model.bisim.BisimulationChecker;
import model.bisim.CompositeZoneHistoryGraphFactory;
import model.bisim.HZone;
import model.bisim.History;
import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;

public class Bisimulation_CompositeZoneHistoryGraphFactory {

	public static void main (String [] args) {
		NTA nta = new NTA();
		NTA ntaResults = new NTA();
		
		// Bound handed to the checker and printed with %02d, which pads only values below 10.
		int b = 100;
		
		// The call order fixes each automaton's position: TA_Ak sits at index k-1 of
		// getAutomata(), which is what x and y select below.
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A1(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A2(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A3(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A4(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A5(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A6(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A7(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A8(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A9(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A10(nta);
		Bisimulation_CompositeZoneHistoryGraphFactory.createTA_A11(nta);

		
		
		// 1-based positions in the creation order above, so x=1 and y=2 pick TA_A1 and TA_A2. The
		// same numbers label the two statistics blocks.
		int x = 1;
		int y = 2;

		// The whole network of eleven automata is written here, not just the chosen pair.
		nta.writePrettyLayoutModelToFile("/Users/user/Desktop/MA-Testfiles/non_deterministic.xml");
		
		
        // Only the key of the factory's returned value, the composite automaton, is added; the
        // rest of that value is dropped.
        ntaResults.addAutomaton(new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(nta.getAutomata().get(x-1), nta.getAutomata().get(y-1)).getKey());
        // The same pair in reverse order; the checker builds these two composites again from x
        // and y and compares them.
        ntaResults.addAutomaton(new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(nta.getAutomata().get(y-1), nta.getAutomata().get(x-1)).getKey());
		
        // This network holds only the two composites added just above.
        ntaResults.writePrettyLayoutModelToFile("/Users/user/Desktop/MA-Testfiles/non_deterministic_Results.xml");

        System.out.println("Composite Timed Automata have been generated. Starting Bisimulation-Anaylsis.");
		
		//Bisimulation-Analysis:
        final long start = System.nanoTime();
        // The checker receives the original pair, not the composites written above. The interval
        // ending at zhg covers only this construction.
        BisimulationChecker checker = new BisimulationChecker(nta.getAutomata().get(x-1), nta.getAutomata().get(y-1), b);
        final long zhg = System.nanoTime();
        boolean bisimilar = checker.check();
        // The verdict is printed before end is read, so this console output counts toward the
        // check interval.
        if (bisimilar) {
			System.out.println("Die Automaten sind bisimilar.");
		} else {
			System.out.println("Die Automaten sind NICHT bisimilar.");
		}
        final long end = System.nanoTime();
        // Bytes shifted right by 20 give whole megabytes, e.g. 104,857,600 becomes 100.
        long memory = EvalUtil.getUsedMemory() >> 20; // MB

        // Passing x and y as labels makes the printed TA numbers match the automaton names, e.g.
        // TA 2 for TA_A2.
        printStatistics(checker.getP(), x);
        printStatistics(checker.getQ(), y);

        long t1 = zhg - start;
        long t2 = end - zhg;
        System.out.println(String.format("Bound parameter b = %02d%nResult of bisimulation check: %b%n%s seconds elapsed for the generation of both Bounded Zone-History Graphs%n%s seconds elapsed for the check on the graphs%n%dMB of RAM used in total",
                b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
        // Same figures as one comma-separated record: bound, verdict, build seconds, check
        // seconds, megabytes.
        System.out.println(String.format("%d,%b,%s,%s,%d", b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
    
	    
	}
	
    /**
     * Prints a graph's zone count and its longest history size. Over an empty zone set the maximum
     * falls back to 0 through orElse.
     */
    private static void printStatistics(ZoneGraph<HZone> zg, int i) {
        final Set<HZone> zones = zg.getZones();
        System.out.println("Number of zones for TA " + i + ": " + zones.size());

        double max = zones.stream().map(HZone::getHistory).mapToInt(History::size).max().orElse(0);
        System.out.println("Maximal history length for TA " + i + ": " + max);

        double avg = zones.stream().map(HZone::getHistory).mapToInt(History::size).average().getAsDouble();

        System.out.println();
    }
    
    /**
     * Builds an automaton named result with one location per zone, named by the zone's state
     * string, and one transition per edge. The zone loop must run first, because each transition
     * finds its endpoints by looking up that same state string with getLocation.
     */
    public static Automaton extractAutomatonFromZoneGraph(ZoneGraph<HZone> zoneGraph) {
		Automaton automaton = new Automaton("result");
		
		//Transform zones into locations:
		for (HZone h : zoneGraph.getZones()) {
			// The reference is not kept; the location is found again by name in the edge loop.
			new Location(automaton, h.getState());
		}
		
		//Transform edges into transitions:
		for (Edge e : zoneGraph.getEdges()) {
			// Source and target are resolved by state name, so both must have been created by the
			// zone loop above.
			Transition t = new Transition(automaton, automaton.getLocation(e.getSource().getState()), automaton.getLocation(e.getTarget().getState()));
			// The guard is carried over as its string form rather than as a Guard object.
			t.setGuard(e.getGuard().toString());
			// The edge's clock resets become the transition's update text via toString.
			t.setUpdate(new Update(e.getResets().toString()));
		}
		
		return automaton;
	}
	
	/**
	 * Three locations with no invariants, l0 initial, clock x: from l0 it receives a while x≤2,
	 * then from l1 it receives b once x≥4.
	 */
	public static void createTA_A1(NTA nta) {

		// Create Automaton
		Automaton a1 = new Automaton("TA_A1");

		// Create Locations
		Location a1_l0 = new Location(a1, "l0");
		// A no-argument Invariant is attached to every location that has no time bound; only TA_A8
		// to TA_A10 pass a constraint string instead.
		a1_l0.setInvariant(new Invariant());
		Location a1_l1 = new Location(a1, "l1");
		a1_l1.setInvariant(new Invariant());
		Location a1_l2 = new Location(a1, "l2");
		a1_l2.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a1_l0_l1 = new Transition(a1, a1_l0, a1_l1);
		// Every synchronization built in this class is of type RECEIVER; channels a to e differ
		// only in name.
		a1_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a1_l0_l1.setGuard(new Guard("x<=2"));

		// Transition 2
		Transition a1_l1_l2 = new Transition(a1, a1_l1, a1_l2);
		a1_l1_l2.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a1_l1_l2.setGuard(new Guard("x>=4"));

		// Set initial location
		a1.setInit(a1_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a1);
	}

	/**
	 * Primed locations, clock y, initial l0'. Action a splits by time: 1<y≤2 leads to l1' and y≤1
	 * leads to l2'. Both branches reach l3' on b once y≥4. Together the two a-guards cover y≤2,
	 * the same window as x≤2 in TA_A1.
	 */
	public static void createTA_A2(NTA nta) {

		// Create Automaton
		Automaton a2 = new Automaton("TA_A2");

		// Create Locations
		Location a2_l0 = new Location(a2, "l0'");
		a2_l0.setInvariant(new Invariant());
		Location a2_l1 = new Location(a2, "l1'");
		a2_l1.setInvariant(new Invariant());
		Location a2_l2 = new Location(a2, "l2'");
		a2_l2.setInvariant(new Invariant());
		Location a2_l3 = new Location(a2, "l3'");
		a2_l3.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a2_l0_l1 = new Transition(a2, a2_l0, a2_l1);
		a2_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		// Worked values: y=1.5 satisfies only this guard, y=1 only the next one, and y=2.5
		// neither.
		a2_l0_l1.setGuard(new Guard("y<=2 && y>1"));

		// Transition 2
		Transition a2_l0_l2 = new Transition(a2, a2_l0, a2_l2);
		a2_l0_l2.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a2_l0_l2.setGuard(new Guard("y<=1"));

		// Transition 3
		Transition a2_l1_l3 = new Transition(a2, a2_l1, a2_l3);
		a2_l1_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a2_l1_l3.setGuard(new Guard("y>=4"));

		// Transition 4
		Transition a2_l2_l3 = new Transition(a2, a2_l2, a2_l3);
		a2_l2_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a2_l2_l3.setGuard(new Guard("y>=4"));

		// Set initial location
		a2.setInit(a2_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a2);
	}

	/**
	 * TA_A1 plus a fourth location l3, reached from l0 by receiving d once x≥5; the a and b path
	 * is unchanged.
	 */
	public static void createTA_A3(NTA nta) {

		// Create Automaton
		Automaton a3 = new Automaton("TA_A3");

		// Create Locations
		Location a3_l0 = new Location(a3, "l0");
		a3_l0.setInvariant(new Invariant());
		Location a3_l1 = new Location(a3, "l1");
		a3_l1.setInvariant(new Invariant());
		Location a3_l2 = new Location(a3, "l2");
		a3_l2.setInvariant(new Invariant());
		Location a3_l3 = new Location(a3, "l3");
		a3_l3.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a3_l0_l1 = new Transition(a3, a3_l0, a3_l1);
		a3_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a3_l0_l1.setGuard(new Guard("x<=2"));

		// Transition 2
		Transition a3_l1_l2 = new Transition(a3, a3_l1, a3_l2);
		a3_l1_l2.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a3_l1_l2.setGuard(new Guard("x>=4"));

		// Transition 3
		Transition a3_l0_l3 = new Transition(a3, a3_l0, a3_l3);
		a3_l0_l3.setSync(new Synchronization("d", Synchronization.SyncType.RECEIVER));
		a3_l0_l3.setGuard(new Guard("x>=5"));

		// Set initial location
		a3.setInit(a3_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a3);
	}

	/**
	 * TA_A2's shape, but the y≤1 branch receives d instead of a. So a is possible only while
	 * 1<y≤2, and d only while y≤1.
	 */
	public static void createTA_A4(NTA nta) {

		// Create Automaton
		Automaton a4 = new Automaton("TA_A4");

		// Create Locations
		Location a4_l0 = new Location(a4, "l0'");
		a4_l0.setInvariant(new Invariant());
		Location a4_l1 = new Location(a4, "l1'");
		a4_l1.setInvariant(new Invariant());
		Location a4_l2 = new Location(a4, "l2'");
		a4_l2.setInvariant(new Invariant());
		Location a4_l3 = new Location(a4, "l3'");
		a4_l3.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a4_l0_l1 = new Transition(a4, a4_l0, a4_l1);
		a4_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a4_l0_l1.setGuard(new Guard("y<=2 && y>1"));

		// Transition 2
		Transition a4_l0_l2 = new Transition(a4, a4_l0, a4_l2);
		a4_l0_l2.setSync(new Synchronization("d", Synchronization.SyncType.RECEIVER));
		a4_l0_l2.setGuard(new Guard("y<=1"));

		// Transition 3
		Transition a4_l1_l3 = new Transition(a4, a4_l1, a4_l3);
		a4_l1_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a4_l1_l3.setGuard(new Guard("y>=4"));

		// Transition 4
		Transition a4_l2_l3 = new Transition(a4, a4_l2, a4_l3);
		a4_l2_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a4_l2_l3.setGuard(new Guard("y>=4"));

		// Set initial location
		a4.setInit(a4_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a4);
	}

	/**
	 * TA_A2 plus location l4, reached from l0' by receiving c while y≤4. Its name carries no
	 * prime, unlike the other locations here.
	 */
	public static void createTA_A5(NTA nta) {

		// Create Automaton
		Automaton a5 = new Automaton("TA_A5");

		// Create Locations
		Location a5_l0 = new Location(a5, "l0'");
		a5_l0.setInvariant(new Invariant());
		Location a5_l1 = new Location(a5, "l1'");
		a5_l1.setInvariant(new Invariant());
		Location a5_l2 = new Location(a5, "l2'");
		a5_l2.setInvariant(new Invariant());
		Location a5_l3 = new Location(a5, "l3'");
		a5_l3.setInvariant(new Invariant());
		Location a5_l4 = new Location(a5, "l4");
		a5_l4.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a5_l0_l1 = new Transition(a5, a5_l0, a5_l1);
		a5_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a5_l0_l1.setGuard(new Guard("y<=2 && y>1"));

		// Transition 2
		Transition a5_l0_l2 = new Transition(a5, a5_l0, a5_l2);
		a5_l0_l2.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a5_l0_l2.setGuard(new Guard("y<=1"));

		// Transition 3
		Transition a5_l1_l3 = new Transition(a5, a5_l1, a5_l3);
		a5_l1_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a5_l1_l3.setGuard(new Guard("y>=4"));

		// Transition 4
		Transition a5_l2_l3 = new Transition(a5, a5_l2, a5_l3);
		a5_l2_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a5_l2_l3.setGuard(new Guard("y>=4"));

		// Transition 5
		Transition a5_l0_l4 = new Transition(a5, a5_l0, a5_l4);
		a5_l0_l4.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
		a5_l0_l4.setGuard(new Guard("y<=4"));

		// Set initial location
		a5.setInit(a5_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a5);
	}

	/**
	 * TA_A1 with a new initial location l in front. It moves to l0 on e while x≤2, and x is not
	 * reset, so the later a-guard x≤2 still counts from the start.
	 */
	public static void createTA_A6(NTA nta) {

		// Create Automaton
		Automaton a6 = new Automaton("TA_A6");

		// Create Locations
		Location a6_l = new Location(a6, "l");
		a6_l.setInvariant(new Invariant());
		Location a6_l0 = new Location(a6, "l0");
		a6_l0.setInvariant(new Invariant());
		Location a6_l1 = new Location(a6, "l1");
		a6_l1.setInvariant(new Invariant());
		Location a6_l2 = new Location(a6, "l2");
		a6_l2.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a6_l0_l1 = new Transition(a6, a6_l0, a6_l1);
		a6_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a6_l0_l1.setGuard(new Guard("x<=2"));

		// Transition 2
		Transition a6_l1_l2 = new Transition(a6, a6_l1, a6_l2);
		a6_l1_l2.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a6_l1_l2.setGuard(new Guard("x>=4"));

		// Transition 3
		Transition a6_l_l0 = new Transition(a6, a6_l, a6_l0);
		a6_l_l0.setSync(new Synchronization("e", Synchronization.SyncType.RECEIVER));
		a6_l_l0.setGuard(new Guard("x<=2"));

		// Set initial location
		a6.setInit(a6_l);

		// Add Automaton to NTA
		nta.addAutomaton(a6);
	}

	/**
	 * TA_A7 matches TA_A2 with a new initial location l'. It moves to l0' on e while y≤2, without
	 * resetting y.
	 */
	public static void createTA_A7(NTA nta) {

		// Create Automaton
		Automaton a7 = new Automaton("TA_A7");

		// Create Locations
		Location a7_l = new Location(a7, "l'");
		a7_l.setInvariant(new Invariant());
		Location a7_l0 = new Location(a7, "l0'");
		a7_l0.setInvariant(new Invariant());
		Location a7_l1 = new Location(a7, "l1'");
		a7_l1.setInvariant(new Invariant());
		Location a7_l2 = new Location(a7, "l2'");
		a7_l2.setInvariant(new Invariant());
		Location a7_l3 = new Location(a7, "l3'");
		a7_l3.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a7_l0_l1 = new Transition(a7, a7_l0, a7_l1);
		a7_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a7_l0_l1.setGuard(new Guard("y<=2 && y>1"));

		// Transition 2
		Transition a7_l0_l2 = new Transition(a7, a7_l0, a7_l2);
		a7_l0_l2.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a7_l0_l2.setGuard(new Guard("y<=1"));

		// Transition 3
		Transition a7_l1_l3 = new Transition(a7, a7_l1, a7_l3);
		a7_l1_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a7_l1_l3.setGuard(new Guard("y>=4"));

		// Transition 4
		Transition a7_l2_l3 = new Transition(a7, a7_l2, a7_l3);
		a7_l2_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a7_l2_l3.setGuard(new Guard("y>=4"));

		// Transition 5
		Transition a7_l_l0 = new Transition(a7, a7_l, a7_l0);
		a7_l_l0.setSync(new Synchronization("e", Synchronization.SyncType.RECEIVER));
		a7_l_l0.setGuard(new Guard("y<=2"));

		// Set initial location
		a7.setInit(a7_l);

		// Add Automaton to NTA
		nta.addAutomaton(a7);
	}

	/**
	 * TA_A1 with invariant x<10 on l1. Time in l1 must end before x reaches 10, so b (x≥4) can
	 * only occur while 4≤x<10.
	 */
	public static void createTA_A8(NTA nta) {

		// Create Automaton
		Automaton a8 = new Automaton("TA_A8");

		// Create Locations
		Location a8_l0 = new Location(a8, "l0");
		a8_l0.setInvariant(new Invariant());
		Location a8_l1 = new Location(a8, "l1");
		// The only location in this builder with a time bound; the guards match TA_A1 exactly.
		a8_l1.setInvariant(new Invariant("x<10"));
		Location a8_l2 = new Location(a8, "l2");
		a8_l2.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a8_l0_l1 = new Transition(a8, a8_l0, a8_l1);
		a8_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a8_l0_l1.setGuard(new Guard("x<=2"));

		// Transition 2
		Transition a8_l1_l2 = new Transition(a8, a8_l1, a8_l2);
		a8_l1_l2.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a8_l1_l2.setGuard(new Guard("x>=4"));

		// Set initial location
		a8.setInit(a8_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a8);
	}

	/**
	 * TA_A2 with invariant y<10 on both intermediate locations l1' and l2'. Either branch must
	 * therefore take b within 4≤y<10.
	 */
	public static void createTA_A9(NTA nta) {

		// Create Automaton
		Automaton a9 = new Automaton("TA_A9");

		// Create Locations
		Location a9_l0 = new Location(a9, "l0'");
		a9_l0.setInvariant(new Invariant());
		Location a9_l1 = new Location(a9, "l1'");
		a9_l1.setInvariant(new Invariant("y<10"));
		Location a9_l2 = new Location(a9, "l2'");
		a9_l2.setInvariant(new Invariant("y<10"));
		Location a9_l3 = new Location(a9, "l3'");
		a9_l3.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a9_l0_l1 = new Transition(a9, a9_l0, a9_l1);
		a9_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a9_l0_l1.setGuard(new Guard("y<=2 && y>1"));

		// Transition 2
		Transition a9_l0_l2 = new Transition(a9, a9_l0, a9_l2);
		a9_l0_l2.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a9_l0_l2.setGuard(new Guard("y<=1"));

		// Transition 3
		Transition a9_l1_l3 = new Transition(a9, a9_l1, a9_l3);
		a9_l1_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a9_l1_l3.setGuard(new Guard("y>=4"));

		// Transition 4
		Transition a9_l2_l3 = new Transition(a9, a9_l2, a9_l3);
		a9_l2_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a9_l2_l3.setGuard(new Guard("y>=4"));

		// Set initial location
		a9.setInit(a9_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a9);
	}

	/**
	 * TA_A2 with invariant y<10 on l1' alone. On the y≤1 branch through l2', b has no upper time
	 * limit.
	 */
	public static void createTA_A10(NTA nta) {

		// Create Automaton
		Automaton a10 = new Automaton("TA_A10");

		// Create Locations
		Location a10_l0 = new Location(a10, "l0'");
		a10_l0.setInvariant(new Invariant());
		Location a10_l1 = new Location(a10, "l1'");
		a10_l1.setInvariant(new Invariant("y<10"));
		Location a10_l2 = new Location(a10, "l2'");
		a10_l2.setInvariant(new Invariant());
		Location a10_l3 = new Location(a10, "l3'");
		a10_l3.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a10_l0_l1 = new Transition(a10, a10_l0, a10_l1);
		a10_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a10_l0_l1.setGuard(new Guard("y<=2 && y>1"));

		// Transition 2
		Transition a10_l0_l2 = new Transition(a10, a10_l0, a10_l2);
		a10_l0_l2.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a10_l0_l2.setGuard(new Guard("y<=1"));

		// Transition 3
		Transition a10_l1_l3 = new Transition(a10, a10_l1, a10_l3);
		a10_l1_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a10_l1_l3.setGuard(new Guard("y>=4"));

		// Transition 4
		Transition a10_l2_l3 = new Transition(a10, a10_l2, a10_l3);
		a10_l2_l3.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a10_l2_l3.setGuard(new Guard("y>=4"));

		// Set initial location
		a10.setInit(a10_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a10);
	}

	/**
	 * TA_A1 where receiving a resets x to 0. The b-guard x≥4 is then measured from the moment a
	 * happened, not from the start.
	 */
	public static void createTA_A11(NTA nta) {

		// Create Automaton
		Automaton a11 = new Automaton("TA_A11");

		// Create Locations
		Location a11_l0 = new Location(a11, "l0");
		a11_l0.setInvariant(new Invariant());
		Location a11_l1 = new Location(a11, "l1");
		a11_l1.setInvariant(new Invariant());
		Location a11_l2 = new Location(a11, "l2");
		a11_l2.setInvariant(new Invariant());

		// Create Transitions

		// Transition 1
		Transition a11_l0_l1 = new Transition(a11, a11_l0, a11_l1);
		a11_l0_l1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
		a11_l0_l1.setGuard(new Guard("x<=2"));
		// Worked example: a taken at x=1 resets x to 0, so b becomes possible 4 units later, when
		// total elapsed time is 5.
		a11_l0_l1.setUpdate(new Update("x=0"));

		// Transition 2
		Transition a11_l1_l2 = new Transition(a11, a11_l1, a11_l2);
		a11_l1_l2.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
		a11_l1_l2.setGuard(new Guard("x>=4"));

		// Set initial location
		a11.setInit(a11_l0);

		// Add Automaton to NTA
		nta.addAutomaton(a11);
	}
	
}
