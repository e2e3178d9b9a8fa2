/*
 * Builds small timed automata with the juppaal library and runs a bounded bisimulation check on
 * every pairing of two groups of them. main collects thirteen three-location coffee variants, each
 * with one internal tau step, in one NTA. It collects four two-location variants without a tau
 * step in a second NTA. It writes both networks to XML files, then passes each pair to a
 * BisimulationChecker with bound 100. For each pair it prints the verdict, zone statistics for
 * both graphs, timings and memory, then lists every bisimilar pair at the end. The other builders
 * and extractAutomatonFromZoneGraph are not called from main.
 */
package eval;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Synchronization.SyncType;
import de.tudarmstadt.es.juppaal.labels.Update;

import java.util.ArrayList;
import java.util.Set;

import model.bisim.BisimulationChecker;
import model.bisim.HZone;
import model.bisim.History;
import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;

/**
 * Holds only static methods; every builder takes the target NTA, adds exactly one automaton to it
 * and returns nothing, so the order of the calls decides each automaton's index in getAutomata().
 */
public class Bisimulation_Tau {

	/**
	 * Runs as a standalone evaluation and ignores its arguments; every result goes to standard
	 * output apart from the two XML files.
	 */
	public static void main(String[] args) {
		NTA nta1 = new NTA();
		NTA nta2 = new NTA();

		// Bound parameter handed unchanged to every BisimulationChecker and echoed in both output
		// lines; changing it changes all 52 checks at once.
		int b = 100;

		// Coffee Testbeispiel
		createCoffee1(nta1);
		// The call order fixes the numbering used in the loop below: createCoffee1 through
		// createCoffee13 become automata 1 to 13 of nta1, and createCoffeeA to createCoffeeD
		// become automata 1 to 4 of nta2.
		createCoffee2(nta1);
		createCoffee3(nta1);
		createCoffee4(nta1);
		createCoffee5(nta1);
		createCoffee6(nta1);
		createCoffee7(nta1);
		createCoffee8(nta1);
		createCoffee9(nta1);
		createCoffee10(nta1);
		createCoffee11(nta1);
		createCoffee12(nta1);
		createCoffee13(nta1);
		createCoffeeA(nta2);
		createCoffeeB(nta2);
		createCoffeeC(nta2);
		createCoffeeD(nta2);
		// Both networks are written out before any checking, so the files exist even when a later
		// check fails or runs for a long time.
		nta1.writePrettyLayoutModelToFile("/Users/example-user/Desktop/MA-Testfiles/cof.xml");
		nta2.writePrettyLayoutModelToFile("/Users/example-user/Desktop/MA-Testfiles/cof2.xml");
		// Collects the pairs that test bisimilar as "(x,y)" strings, in loop order, for the
		// summary printed after all checks.
		ArrayList<String> bisimilarList = new ArrayList<String>();

		// x takes 1..13 and y takes 1..4, one value per automaton built above, so 13 × 4 = 52
		// pairs are checked; the printed numbers start at 1, and get(x - 1) shifts them back to
		// zero-based indices.
		for (int x = 1; x < 14; x++) {
			for (int y = 1; y < 5; y++) {

				// Start time is taken before the checker is built, so t1 below covers the work
				// done in the constructor, which the output describes as generating both bounded
				// zone-history graphs.
				long start = System.nanoTime();

				// Arguments are the x-th automaton of nta1, the y-th of nta2 and the bound b; a
				// fresh checker is built for every pair, so no state is carried from one pair to
				// the next.
				BisimulationChecker checker = new BisimulationChecker(nta1.getAutomata().get(x - 1),
						nta2.getAutomata().get(y - 1), b);

				// Splits the measurement: the time from start to here is graph construction, and
				// the time from here to end is the check itself.
				long zhg = System.nanoTime();

				boolean bisimilar = checker.check();

				if (bisimilar) {
					System.out.println("Die Automaten " + x + " und " + y + " sind bisimilar.");
					bisimilarList.add("(" + x + "," + y + ")");
				} else {
					System.out.println("Die Automaten " + x + " und " + y + " sind NICHT bisimilar.");
				}
				// End is taken after the verdict has been printed, so t2 also includes that
				// println and not only check().
				long end = System.nanoTime();

				// The right shift by 20 divides by 2^20 = 1,048,576 and drops the remainder; for
				// example 52,428,800 becomes 50, which the output labels MB.
				long memory = EvalUtil.getUsedMemory() >> 20;
				// Prints statistics for the two graphs held by the checker, labelled with the
				// automaton numbers x and y, so the output can be traced back to the builder call
				// order.
				printStatistics(checker.getP(), x);
				printStatistics(checker.getQ(), y);
				long t1 = zhg - start;
				long t2 = end - zhg;
				// %02d pads the bound to at least two digits, so 100 prints as "100" while a bound
				// of 5 would print as "05"; EvalUtil.format turns the nanosecond differences into
				// the printed seconds.
				System.out.println(String.format(
						"Bound parameter b = %02d%nResult of bisimulation check: %b%n%s seconds elapsed for the generation of both Bounded Zone-History Graphs%n%s seconds elapsed for the check on the graphs%n%dMB of RAM used in total",
						b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
				// Repeats the same five values, comma-separated with no labels, as bound, verdict,
				// construction time, check time and memory, so the results can be gathered as
				// rows.
				System.out.println(String.format("%d,%b,%s,%s,%d", b, bisimilar, EvalUtil.format(t1),
						EvalUtil.format(t2), memory));

				System.out.println();
				System.out.println("/////////////////////////////////////////////////////////////");
				System.out.println();

			}
		}
		// The summary lists only pairs whose check returned true, in the order x then y; if none
		// did, just this header line is printed.
		System.out.println("Liste aller bisimilaren Testfälle: Angabe (Automat A, Automat B)");
		for (String s : bisimilarList) {
			System.out.println(s);
		}

	}

	/**
	 * Prints the zone count of a zone-history graph and the largest history size among its zones;
	 * i only labels the lines.
	 */
	private static void printStatistics(ZoneGraph<HZone> zg, int i) {
		Set<HZone> zones = zg.getZones();
		System.out.println("Number of zones for TA " + i + ": " + zones.size());
		// The largest History size over all zones, with orElse(0) covering an empty zone set;
		// storing it in a double makes it print with a decimal point, for example 3 prints as
		// "3.0".
		double max = zones.stream().map(HZone::getHistory).mapToInt(History::size).max().orElse(0);
		System.out.println("Maximal history length for TA " + i + ": " + max);
		zones.stream().map(HZone::getHistory).mapToInt(History::size).average().getAsDouble();
		System.out.println();
	}

	/**
	 * Turns a zone graph into a flat automaton: one location per zone, named by the zone's state,
	 * and one transition per edge, carrying the edge's guard and resets as text.
	 */
	public static Automaton extractAutomatonFromZoneGraph(ZoneGraph<HZone> zoneGraph) {
		Automaton automaton = new Automaton("result");
		// All locations must exist before the edge loop, because each transition finds its
		// endpoints through automaton.getLocation by state name.
		for (HZone h : zoneGraph.getZones()) {
			new Location(automaton, h.getState());
		}
		// Edge endpoints are resolved by state name, not by zone object, so zones that share a
		// state end up on the same named location.
		for (Edge e : zoneGraph.getEdges()) {
			Transition t = new Transition(automaton, automaton.getLocation(e.getSource().getState()),
					automaton.getLocation(e.getTarget().getState()));
			// Guard and resets are copied as their toString text, so the result can only be as
			// exact as those string forms.
			t.setGuard(e.getGuard().toString());
			t.setUpdate(new Update(e.getResets().toString()));
		}
		return automaton;
	}

	// Kaffee Automat 1
	public static void createCoffee1(NTA nta) {
		// Three-location cycle Idle, Fill Cup, Internal, back to Idle on clock t: coffee needs
		// t>=1 and resets t, the internal tau step has no guard, and sugar needs t>=1 without a
		// reset. Apart from the tau step and the clock name this is the same shape as CC.
		Automaton automaton = new Automaton("C1");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		// Idle to Fill Cup on the coffee channel; the reset makes the sugar guard below count from
		// the moment coffee is taken.
		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		t2.setUpdate(new Update("t=0"));

		// The internal step is unsynchronised (SyncType.INTERNAL) and carries an empty Guard, so
		// it can fire at any clock value; it only inserts the extra location Internal between
		// coffee and sugar.
		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		// Sugar closes the cycle; because no update is set, t keeps running into the next round,
		// so coffee's t>=1 already holds again on return.
		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 2
	public static void createCoffee2(NTA nta) {
		// Same as C1 except that sugar also resets t, so both guards count from the latest reset;
		// apart from the tau step this matches CB.
		Automaton automaton = new Automaton("C2");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 3
	public static void createCoffee3(NTA nta) {
		Automaton automaton = new Automaton("C3");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		// Unlike C1 and C2, coffee resets nothing here, so t counts from the last sugar; sugar
		// resets t.
		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 4
	public static void createCoffee4(NTA nta) {
		Automaton automaton = new Automaton("C4");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		// Same as C3 except that sugar needs t>=2; for example, coffee taken at t=1 leaves at
		// least one more time unit before sugar. Apart from the tau step this has the same guards
		// and resets as CA.
		t4.setGuard(new Guard("t>=2"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 5
	public static void createCoffee5(NTA nta) {
		Automaton automaton = new Automaton("C5");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		// Same as C4 except that the tau step is only enabled while t<5; since t is not reset on
		// coffee, t counts from the last sugar, so the internal step must come within 5 units of
		// it.
		t3.setGuard(new Guard("t<5"));

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=2"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 6
	public static void createCoffee6(NTA nta) {
		Automaton automaton = new Automaton("C6");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		// Same as C4 except that the tau step needs t strictly above 1; because coffee already
		// requires t>=1, this only excludes taking tau at exactly t=1.
		t3.setGuard(new Guard("t>1"));

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=2"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 7
	public static void createCoffee7(NTA nta) {
		Automaton automaton = new Automaton("C7");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());
		// Same as C4 except that the tau step resets t, so sugar's t>=2 now counts from the
		// internal step rather than from the previous sugar.
		t3.setUpdate(new Update("t=0"));

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=2"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 8
	public static void createCoffee8(NTA nta) {
		Automaton automaton = new Automaton("C8");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());
		// Like C7, the tau step resets t; unlike C7, sugar below has no reset, so the next
		// coffee's t>=1 counts from this internal step.
		t3.setUpdate(new Update("t=0"));

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=2"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 9
	public static void createCoffee9(NTA nta) {
		Automaton automaton = new Automaton("C9");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		// Same transitions as C2, but Internal now has the invariant t<10; since coffee resets t,
		// the automaton may stay in Fill Cup and Internal together only until t reaches 10 after
		// coffee.
		l4.setInvariant(new Invariant("t<10"));

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 10
	public static void createCoffee10(NTA nta) {
		Automaton automaton = new Automaton("C10");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		// Same as C9 except that the t<10 bound is on Fill Cup instead of Internal, so the limit
		// applies before the tau step rather than after it.
		l3.setInvariant(new Invariant("t<10"));

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 11
	public static void createCoffee11(NTA nta) {
		Automaton automaton = new Automaton("C11");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		// Bounds both Fill Cup and Internal with t<10; because coffee resets t and tau does not,
		// this is one shared window of under 10 time units from coffee to sugar.
		l3.setInvariant(new Invariant("t<10"));

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant("t<10"));

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 12
	public static void createCoffee12(NTA nta) {
		Automaton automaton = new Automaton("C12");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant("t<10"));

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant("t<10"));

		// Unlike C11, coffee resets nothing and sugar needs t>=2; t then counts from the last
		// sugar, so the t<10 invariants bound the whole round since that sugar.
		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=2"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 13
	public static void createCoffee13(NTA nta) {
		Automaton automaton = new Automaton("C13");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		// Like C12 but only Internal carries the t<10 invariant; Fill Cup is unbounded, yet the
		// tau step can only enter Internal while t<10, since t is never reset between sugar
		// events.
		l4.setInvariant(new Invariant("t<10"));

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=2"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Two-location cycle on clock y with no tau step: coffee needs y>=1 without a reset, and sugar
	 * needs y>=2 and resets y, so sugar comes at least one unit after the earliest possible
	 * coffee.
	 */
	public static void createCoffeeA(NTA nta) {
		Automaton automaton = new Automaton("CA");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("y>=1"));

		Transition t3 = new Transition(automaton, l3, l1);
		t3.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t3.setGuard(new Guard("y>=2"));
		t3.setUpdate(new Update("y=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Coffee and sugar both need y>=1 and both reset y, so each step waits at least one time unit
	 * after the previous one.
	 */
	public static void createCoffeeB(NTA nta) {
		Automaton automaton = new Automaton("CB");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("y>=1"));
		t2.setUpdate(new Update("y=0"));

		Transition t3 = new Transition(automaton, l3, l1);
		t3.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t3.setGuard(new Guard("y>=1"));
		t3.setUpdate(new Update("y=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Coffee resets y and sugar does not, so sugar's y>=1 counts from coffee, and the next coffee
	 * may follow sugar immediately because y is already at least 1.
	 */
	public static void createCoffeeC(NTA nta) {
		Automaton automaton = new Automaton("CC");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("y>=1"));
		t2.setUpdate(new Update("y=0"));

		Transition t3 = new Transition(automaton, l3, l1);
		t3.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t3.setGuard(new Guard("y>=1"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Same as CA except that Fill Cup carries the invariant y<10; since coffee does not reset y,
	 * this bounds the time from the last sugar to the next sugar.
	 */
	public static void createCoffeeD(NTA nta) {
		Automaton automaton = new Automaton("CD");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l3 = new Location(automaton, "Fill Cup");
		// With sugar needing y>=2 and this invariant requiring y<10, sugar must fire while y lies
		// in [2, 10).
		l3.setInvariant(new Invariant("y<10"));

		Transition t2 = new Transition(automaton, l1, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("y>=1"));

		Transition t3 = new Transition(automaton, l3, l1);
		t3.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t3.setGuard(new Guard("y>=2"));
		t3.setUpdate(new Update("y=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 1
	public static void createCoffeeAutomaton1(NTA nta) {
		// Coffee machine started by a received press: press resets t and enters Warm Up, which has
		// the invariant t<=1, and coffee needs t>=1. Together they force coffee at exactly t=1
		// after press.
		Automaton automaton = new Automaton("Coffee1");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l2 = new Location(automaton, "Warm Up");
		l2.setInvariant(new Invariant("t<=1"));

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("press", SyncType.RECEIVER));
		t1.setUpdate(new Update("t=0"));
		t1.setGuard(new Guard());

		// Coffee does not reset t, so sugar's t>=2 still counts from press, which means at least
		// one more unit after coffee fires at t=1.
		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l1);
		t3.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t3.setGuard(new Guard("t>=2"));
		t3.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	// Kaffee Automat 2
	public static void createCoffeeAutomaton2(NTA nta) {
		// Adds the internal step to the press-driven machine: coffee resets t, tau is unguarded,
		// and sugar needs t>=1 and resets t.
		Automaton automaton = new Automaton("Coffee2");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l2 = new Location(automaton, "Warm Up");
		l2.setInvariant(new Invariant("t<=1"));

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("press", SyncType.RECEIVER));
		t1.setUpdate(new Update("t=0"));
		t1.setGuard(new Guard());

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		// Resetting here makes sugar's guard count from coffee: sugar comes at least one unit
		// after coffee.
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Same as createCoffeeAutomaton2 except that coffee keeps t; since coffee fires at t=1,
	 * sugar's t>=1 already holds on arrival in Fill Cup.
	 */
	public static void createCoffeeAutomaton3(NTA nta) {
		Automaton automaton = new Automaton("Coffee2");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l2 = new Location(automaton, "Warm Up");
		l2.setInvariant(new Invariant("t<=1"));

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("press", SyncType.RECEIVER));
		t1.setUpdate(new Update("t=0"));
		t1.setGuard(new Guard());

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));
		t4.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Same as createCoffeeAutomaton2 except that sugar keeps t; this has no effect on the next
	 * round because press resets t again.
	 */
	public static void createCoffeeAutomaton4(NTA nta) {
		Automaton automaton = new Automaton("Coffee2");
		Location l1 = new Location(automaton, "Idle");
		l1.setInvariant(new Invariant());

		Location l2 = new Location(automaton, "Warm Up");
		l2.setInvariant(new Invariant("t<=1"));

		Location l3 = new Location(automaton, "Fill Cup");
		l3.setInvariant(new Invariant());

		Location l4 = new Location(automaton, "Internal");
		l4.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("press", SyncType.RECEIVER));
		t1.setUpdate(new Update("t=0"));
		t1.setGuard(new Guard());

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("coffee", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>=1"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("tau", SyncType.INTERNAL));
		t3.setGuard(new Guard());

		Transition t4 = new Transition(automaton, l4, l1);
		t4.setSync(new Synchronization("sugar", SyncType.INITIATOR));
		t4.setGuard(new Guard("t>=1"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Five-location cycle on one clock t that resets at the start, at einparken and at einsteigen,
	 * so each guard counts from the latest of these.
	 */
	public static void createAbb3aKap3Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("Abb33a");
		Location l1 = new Location(automaton, "Fahrmodus");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "Einparkvorgang");
		l2.setInvariant(new Invariant());
		Location l3 = new Location(automaton, "Parklücke erreicht");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "Fahrzeug abgestellt");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "Ausparkvorgang");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		// The guard is two comma-separated constraints on t, so einparken needs 20 < t < 110
		// measured from the start transition.
		t2.setGuard(new Guard("t>20, t<110"));
		t2.setUpdate(new Update("t=0"));

		// aussteigen does not reset t, so its t<=2 and the next guard t<=4 both count from
		// einparken; for example, aussteigen at t=1 still leaves up to 3 units before einsteigen.
		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3.setGuard(new Guard("t<=2"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("t<=4"));
		t4.setUpdate(new Update("t=0"));

		// Counts from the reset on einsteigen and resets nothing, so t carries into Fahrmodus
		// until the start transition resets it.
		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);

	}

	/**
	 * Product of two parking cycles on clocks t and u; both clocks are reset together on every
	 * step except the last, and einparken splits into two branches by the value of u.
	 */
	public static void createParallelProduktAusarbeitung(NTA nta) {
		Automaton automaton = new Automaton("ParallelProdukt");
		Location l1 = new Location(automaton, "F,F'");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E,E'");
		l2.setInvariant(new Invariant());
		Location l3a = new Location(automaton, "PE,PE1");
		l3a.setInvariant(new Invariant());
		Location l3b = new Location(automaton, "PE,PE2");
		l3b.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA,FA'");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A,A'");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0,u=0"));

		// Taken when 20 < u < 80; the sibling below covers 79 < u < 110, and both need the same t
		// window, so they reach separate locations.
		Transition t2a = new Transition(automaton, l2, l3a);
		t2a.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2a.setGuard(new Guard("t>20, t<110, u>20, u<80"));
		t2a.setUpdate(new Update("t=0,u=0"));

		// Second einparken branch for the higher u range; both branches rejoin at FA,FA' through
		// the two aussteigen transitions.
		Transition t2b = new Transition(automaton, l2, l3b);
		t2b.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2b.setGuard(new Guard("t>20, t<110, u>79, u<110"));
		t2b.setUpdate(new Update("t=0, u=0"));

		Transition t3a = new Transition(automaton, l3a, l4);
		t3a.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3a.setGuard(new Guard("t<=2, u<=2"));
		t3a.setUpdate(new Update("t=0, u=0"));

		Transition t3b = new Transition(automaton, l3b, l4);
		t3b.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3b.setGuard(new Guard("t<=2, u<=2"));
		t3b.setUpdate(new Update("t=0, u=0"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("t<=4, u<=4"));
		t4.setUpdate(new Update("t=0, u=0"));

		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90, u>20, u<90"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Single-clock parking cycle in which the upper bound on einparken sits in the invariant t<110
	 * on E instead of in the guard, and aussteigen and einsteigen use exact equalities.
	 */
	public static void createUnboundedZoneGraph1Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("UnboundedZoneGraph1");
		Location l1 = new Location(automaton, "F");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E");
		l2.setInvariant(new Invariant("t<110"));
		Location l3 = new Location(automaton, "PE");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>20"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		// aussteigen resets nothing, so t==2 here and t==4 on einsteigen both count from
		// einparken; einsteigen therefore comes exactly two units after aussteigen.
		t3.setGuard(new Guard("t==2"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		// Since t is not reset on aussteigen, t==4 means two time units after aussteigen and four
		// after einparken.
		t4.setGuard(new Guard("t==4"));
		t4.setUpdate(new Update("t=0"));

		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Same as UnboundedZoneGraph1 except that aussteigen resets t; einsteigen uses t==2, so its
	 * timing is again exactly two units after aussteigen.
	 */
	public static void createUnboundedZoneGraph2Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("UnboundedZoneGraph2");
		Location l1 = new Location(automaton, "F");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E");
		l2.setInvariant(new Invariant("t<110"));
		Location l3 = new Location(automaton, "PE");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>20"));
		t2.setUpdate(new Update("t=0"));

		// Resetting here makes the next guard count from aussteigen rather than from einparken.
		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3.setGuard(new Guard("t==2"));
		t3.setUpdate(new Update("t=0"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("t==2"));
		t4.setUpdate(new Update("t=0"));

		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Like the Abb33a cycle, but einsteigen resets nothing and ausparken resets t instead; the
	 * ausparken window therefore counts from einparken.
	 */
	public static void createBoundedZoneGraph1Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("boundedZoneGraph1");
		Location l1 = new Location(automaton, "F");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E");
		l2.setInvariant(new Invariant());
		Location l3 = new Location(automaton, "PE");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>20, t<110"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3.setGuard(new Guard("t<=2"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("t<=4"));

		// The 20 < t < 90 window counts from einparken, because neither aussteigen nor einsteigen
		// resets t; the reset here is overwritten by the start transition anyway.
		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90"));
		t5.setUpdate(new Update("t=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Two-clock parking cycle: u times the route to the parking spot and s times from getting out
	 * onward; both are reset at the start, at einparken and at ausparken.
	 */
	public static void createBoundedZoneGraph2Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("boundedZoneGraph2");
		Location l1 = new Location(automaton, "F");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E");
		l2.setInvariant(new Invariant());
		Location l3 = new Location(automaton, "PE");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		// Both clocks start at zero here, so einparken's 20 < u < 110 counts from the start of the
		// manoeuvre.
		t1.setUpdate(new Update("u=0, s=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2.setGuard(new Guard("u>20, u<110"));
		t2.setUpdate(new Update("u=0, s=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3.setGuard(new Guard("u<=2"));
		// Only s restarts at aussteigen, so einsteigen's s<=4 and ausparken's 20 < s < 90 both
		// count from this step, since einsteigen resets nothing.
		t3.setUpdate(new Update("s=0"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("s<=4"));

		// Leaving resets both clocks, so each round begins with u and s at zero, whatever the
		// earlier timing was.
		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("s>20, s<90"));
		t5.setUpdate(new Update("u=0, s=0"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Same as UnboundedZoneGraph1 except that aussteigen and einsteigen use upper bounds instead
	 * of equalities.
	 */
	public static void createUnboundedZoneGraph3Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("UnboundedZoneGraph2");
		Location l1 = new Location(automaton, "F");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E");
		l2.setInvariant(new Invariant("t<110"));
		Location l3 = new Location(automaton, "PE");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>20"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		// No reset here, so aussteigen's t<=2 and einsteigen's t<=4 both count from einparken.
		t3.setGuard(new Guard("t<=2"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("t<=4"));
		t4.setUpdate(new Update("t=0"));

		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}

	/**
	 * Same as the previous builder except that aussteigen resets t, so einsteigen's t<=4 counts
	 * from aussteigen.
	 */
	public static void createUnboundedZoneGraph4Ausarbeitung(NTA nta) {
		Automaton automaton = new Automaton("UnboundedZoneGraph2");
		Location l1 = new Location(automaton, "F");
		l1.setInvariant(new Invariant());
		Location l2 = new Location(automaton, "E");
		l2.setInvariant(new Invariant("t<110"));
		Location l3 = new Location(automaton, "PE");
		l3.setInvariant(new Invariant());
		Location l4 = new Location(automaton, "FA");
		l4.setInvariant(new Invariant());
		Location l5 = new Location(automaton, "A");
		l5.setInvariant(new Invariant());

		Transition t1 = new Transition(automaton, l1, l2);
		t1.setSync(new Synchronization("starte Einparken", SyncType.INITIATOR));
		t1.setGuard(new Guard());
		t1.setUpdate(new Update("t=0"));

		Transition t2 = new Transition(automaton, l2, l3);
		t2.setSync(new Synchronization("einparken", SyncType.INITIATOR));
		t2.setGuard(new Guard("t>20"));
		t2.setUpdate(new Update("t=0"));

		Transition t3 = new Transition(automaton, l3, l4);
		t3.setSync(new Synchronization("aussteigen", SyncType.INITIATOR));
		t3.setGuard(new Guard("t<=2"));
		// With this reset, einsteigen may come up to four units after aussteigen, instead of up to
		// four after einparken.
		t3.setUpdate(new Update("t=0"));

		Transition t4 = new Transition(automaton, l4, l5);
		t4.setSync(new Synchronization("einsteigen", SyncType.INITIATOR));
		t4.setGuard(new Guard("t<=4"));
		t4.setUpdate(new Update("t=0"));

		Transition t5 = new Transition(automaton, l5, l1);
		t5.setSync(new Synchronization("ausparken", SyncType.INITIATOR));
		t5.setGuard(new Guard("t>20, t<90"));

		automaton.setInit(l1);
		nta.addAutomaton(automaton);
	}
}
