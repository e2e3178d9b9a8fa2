/*
 * Builds small timed automata with the juppaal library and checks every pairing of two families of
 * them for bisimilarity. main fills nta1 with thirteen variants C1 to C13 over clock x and nta2
 * with four variants CA to CD over clock y, writes both networks to XML, then for each of the 52
 * pairs hands one automaton from each side to a BisimulationChecker with bound b and reports the
 * verdict, zone and history statistics, elapsed times and memory. Every create method follows one
 * pattern: create locations and give each an invariant, connect them with transitions that carry a
 * synchronization, a guard and sometimes a clock reset, set the initial location, and add the
 * automaton to the NTA passed in. extractAutomatonFromZoneGraph goes the other way and turns a
 * zone graph back into a plain automaton with one location per zone.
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

import java.util.ArrayList;
import java.util.Set;

import model.bisim.BisimulationChecker;
import model.bisim.HZone;
import model.bisim.History;
import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;

/**
 * Holds only static members and no fields, so every builder writes into the NTA it is given. main
 * relies on the order of builder calls on one NTA matching the indices it later reads back through
 * getAutomata().
 */
public class Bisimulation_CombinedTesting_TauAndNonDeterministic {
    /**
     * Runs the whole experiment in one pass: build both families, write them out, check all 13 by
     * 4 pairs in nested loops, and print per-pair statistics followed by the list of bisimilar
     * pairs. Nothing is read from args.
     */
    public static void main(final String[] args) {
        // nta1 receives the x-clock family, nta2 the y-clock family, and nta3 is only written to a
        // file inside the loop.
        NTA nta1 = new NTA();
        NTA nta2 = new NTA();
        NTA nta3 = new NTA();
        //Set bound b for all Zone-Graphs here:
        int b = 100;

        // C1 to C13 are added in numeric order, so automaton Cx ends up at index x-1, which is
        // exactly what the loop reads with get(x - 1). Reordering or skipping one of these calls
        // silently shifts every printed pair label that follows it.
        createCoffee1(nta1);
        createCoffee2(nta1);
        createCoffee3(nta1);
        createCoffee4(nta1);

        // C5 to C8 share C4's edges (coffee without reset, sugar needing x>=2) and differ only in
        // the guard or reset on the tau edge out of Fill Cup.
        createCoffee5(nta1);
        createCoffee6(nta1);
        createCoffee7(nta1);
        createCoffee8(nta1);

        // C9 to C12 add the invariant x<10 to Internal, to Fill Cup, or to both; C12 also drops
        // the reset on coffee and raises the sugar guard to x>=2.
        createCoffee9(nta1);
        createCoffee10(nta1);
        createCoffee11(nta1);
        createCoffee12(nta1);

        // C13 combines C4's edges with the x<10 invariant on Internal only.
        createCoffee13(nta1);

        // The y-clock family goes into nta2 in order A, B, C, D, so the inner loop's y = 1..4 maps
        // to CA..CD through get(y - 1).
        createCoffeeA(nta2);
        createCoffeeB(nta2);
        createCoffeeC(nta2);
        createCoffeeD(nta2);

        // Both networks are written before any check runs, so the XML files reflect the built
        // models even if a later check fails with an exception.
        nta1.writePrettyLayoutModelToFile("/Users/sampleuser/Desktop/MA-Testfiles/combinedTesting.xml");
        nta2.writePrettyLayoutModelToFile("/Users/sampleuser/Desktop/MA-Testfiles/combinedTesting2.xml");

        // Each pair is recorded as a label "(x,y)" using the 1-based loop numbers, for example
        // "(3,2)" for C3 against CB.
        ArrayList<String> bisimilarList = new ArrayList<>();
        ArrayList<String> nichtBisimilarList = new ArrayList<>();


        // The bounds 14 and 5 are exclusive and must stay equal to one more than the number of
        // automata in nta1 and nta2: with the current 13 and 4 builders this runs 52 checks. A
        // lower count of builders makes get throw IndexOutOfBoundsException; a higher count leaves
        // the extra automata unchecked.
        for (int x = 1; x < 14; x++) {
            for (int y = 1; y < 5; y++) {
                // The start stamp is taken before the automata are fetched, so t1 also covers the
                // lookup, the file write and the status line, not only the checker's constructor.
                final long start = System.nanoTime();

                // The loop counters are 1-based for the printed labels, hence the shift by one to
                // reach the 0-based list index.
                Automaton a1 = nta1.getAutomata().get(x - 1);
                Automaton a2 = nta2.getAutomata().get(y - 1);

                nta3.writePrettyLayoutModelToFile("/Users/sampleuser/Desktop/MA-Testfiles/combinedTesting3.xml");


                System.out.println("Composite Timed Automata have been generated. Starting Bisimulation-Anaylsis.");

                // The checker is built from the two automata and the bound b (100 here); the same
                // b is echoed in both result lines so the output records which bound produced each
                // verdict.
                BisimulationChecker checker = new BisimulationChecker(a1, a2, b);


                // This stamp separates construction from checking: everything before it counts
                // toward t1, which the report labels as the generation of both graphs, and
                // everything up to end counts toward t2.
                final long zoneGraphsBuilt = System.nanoTime();

                // A single boolean decides both the printed sentence and which list gets the
                // "(x,y)" label, so each pair lands in exactly one of the two lists.
                boolean bisimilar = checker.check();
                if(bisimilar){
                    System.out.println("Die Automaten " + x + " und " + y + " sind bisimilar." );
                    bisimilarList.add("(" + x + "," + y + ")");
                }else{
                    System.out.println("Die Automaten " + x + " und " + y + " sind NICHT bisimilar." );
                    nichtBisimilarList.add("(" + x + "," + y + ")");
                }
                // end is taken before the memory query, so the time spent measuring memory and
                // printing statistics is not included in t2.
                final long end = System.nanoTime();
                // Shifting right by 20 divides by 2^20, turning a byte count into whole mebibytes
                // rounded down, for example 268435456 >> 20 = 256; the report labels this figure
                // MB.
                final long memory = EvalUtil.getUsedMemory() >> 20;

                // Statistics are printed after end, so walking the zone sets adds nothing to the
                // reported times; getP and getQ supply the ZoneGraph<HZone> for the left and right
                // automaton, labelled with x and y respectively.
                printStatistics(checker.getP(),x);
                printStatistics(checker.getQ(),y);

                // Both durations are nanosecond differences of System.nanoTime, which is only
                // meaningful as a difference, and EvalUtil.format turns them into the seconds
                // figure the text prints.
                final long t1 = zoneGraphsBuilt - start;
                final long t2 = end - zoneGraphsBuilt;
                // %02d pads b to at least two digits, so b = 5 would print 05 while b = 100 prints
                // 100 unchanged; %n inserts the platform line separator between the five report
                // lines.
                System.out.println(String.format("Bound parameter b = %02d%nResult of bisimulation check: %b%n%s seconds elapsed for the generation of both Bounded Zone-History Graphs%n%s seconds elapsed for the check on the graphs%n%dMB of RAM used in total", b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
                // Repeats the same five values as one comma-separated row (bound, verdict, t1, t2,
                // memory) so the per-pair results can be collected as CSV.
                System.out.println(String.format("%d,%b,%s,%s,%d", b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
                System.out.println();
                System.out.println("/////////////////////////////////////////////////////////////");
                System.out.println();
            }
        }


        // Only the bisimilar pairs are listed at the end, one "(x,y)" label per line, in the order
        // they were checked: x-major, then y.
        System.out.println("Liste aller bisimilaren Testfälle: Angabe (Automat A, Automat B)");
        for(String s : bisimilarList) System.out.println(s);
    }

    /**
     * Prints, for one zone graph, how many zones it has and the longest history among them; i is
     * just the automaton number used in the labels.
     */
    private static void printStatistics(final ZoneGraph<HZone> zg, int i) {
        final Set<HZone> zones = zg.getZones();
        System.out.println("Number of zones for TA " + i + ": " + zones.size());

        // The stream maps each zone to its history length and takes the maximum; orElse(0) covers
        // an empty zone set. Storing it as double makes the output show a decimal, for example 3.0
        // for a longest history of 3.
        final double max = zones.stream().map(HZone::getHistory).mapToInt(History::size).max().orElse(0);
        System.out.println("Maximal history length for TA " + i + ": " +  max);

        // Unlike the maximum above, which falls back to 0, getAsDouble throws
        // NoSuchElementException when the zone set is empty, so this line needs at least one zone
        // to complete.
        zones.stream().map(HZone::getHistory).mapToInt(History::size).average().getAsDouble();

        System.out.println();
    }

    /**
     * Turns a zone graph into an automaton named "result": each zone becomes a location named
     * after its state, and each graph edge becomes a transition carrying the edge's guard text and
     * its resets as an update.
     */
    public static Automaton extractAutomatonFromZoneGraph(final ZoneGraph<HZone> zoneGraph) {
        Automaton automaton = new Automaton("result");
        // Locations must all exist before the edge loop runs, because transitions find their
        // endpoints by looking up the state name with getLocation.
        for(final HZone h : zoneGraph.getZones()) {
            new Location(automaton, h.getState());
        }

        // Source and target are resolved by state name, so an edge always attaches to the location
        // created for that state in the loop above. The guard is copied as its toString text and
        // the resets become an Update built from their toString text.
        for (final Edge e : zoneGraph.getEdges()) {
            final Transition t = new Transition(automaton, automaton.getLocation(e.getSource().getState()), automaton.getLocation(e.getTarget().getState()));
            t.setGuard(e.getGuard().toString());
            t.setUpdate(new Update(e.getResets().toString()));
        }
        return automaton;
    }


    /**
     * C1 is a four-location cycle Idle, l1, l2, Fill Cup on one clock x that is reset only by
     * coffee. It receives a and b and sends coffee and sugar, with no internal step; the empty
     * Invariant objects give the locations no time limit.
     */
    public static void createCoffee1(NTA nta) {

        Automaton automaton = new Automaton("C1");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        // The locations l1 and l2 sit between the two received inputs and the coffee output.
        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        // a may only be taken while x<=2. On the first pass x starts at 0, so a must arrive within
        // two time units.
        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        // b needs x>=4 and x has not been reset since the start of the round, so b comes at least
        // four units after that start; for example a at x=1.5 and b at x=4.
        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        // coffee's guard x>=1 is always true here, since x is already at least 4 after b; the
        // reset x=0 starts the timing that sugar checks.
        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        // Since coffee reset x, sugar needs at least one time unit in Fill Cup. sugar does not
        // reset x, so Idle is re-entered with x>=1 and the next a must then happen while x lies in
        // [1,2].
        Transition t4 = new Transition(automaton, l3, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=1"));

        // Idle is the start location, so each run begins at Idle with x at its initial value.
        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C2 extends C1 with an Internal location: Fill Cup now leaves through an internal tau step,
     * and sugar is sent from Internal and resets x.
     */
    public static void createCoffee2(NTA nta) {

        Automaton automaton = new Automaton("C2");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        // The tau edge is INTERNAL and has an empty guard, so it adds no clock condition and can
        // be taken at any time after coffee.
        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        // sugar still needs x>=1 counted from the coffee reset, since tau resets nothing; its own
        // reset x=0 means Idle is entered with x=0, so the next a again has the full window [0,2].
        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=1"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C3 is C2 without the reset on coffee: x keeps growing from the start of the round and is at
     * least 4 on reaching Fill Cup.
     */
    public static void createCoffee3(NTA nta) {

        Automaton automaton = new Automaton("C3");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        // Without a reset here x stays at least 4 through Fill Cup and Internal, so the x>=1 guard
        // on sugar below is already satisfied when Internal is reached.
        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        // sugar resets x, so the next round starts from x=0 as in C2.
        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=1"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C4 differs from C3 only in raising the sugar guard to x>=2.
     */
    public static void createCoffee4(NTA nta) {

        Automaton automaton = new Automaton("C4");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        // Because x is at least 4 on this path, x>=2 holds as soon as Internal is reached, so the
        // stricter guard does not change when sugar can fire compared with C3.
        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C5 is C4 with the tau step limited by the guard x<5.
     */
    public static void createCoffee5(NTA nta) {

        Automaton automaton = new Automaton("C5");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        // With no reset since the start of the round, tau is only enabled if Fill Cup is reached
        // before x hits 5: b at 4.2, coffee at 4.5 and tau at 4.8 passes, but coffee at 5.1 leaves
        // tau disabled for good, as x only grows.
        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard("x<5"));

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C6 is C4 with the tau guard x>1.
     */
    public static void createCoffee6(NTA nta) {

        Automaton automaton = new Automaton("C6");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        // x is at least 4 whenever Fill Cup is reached, so x>1 always holds here and the guard
        // never blocks tau.
        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard("x>1"));

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C7 is C4 with a reset on tau, so sugar's x>=2 is measured from the internal step rather than
     * from the start of the round.
     */
    public static void createCoffee7(NTA nta) {

        Automaton automaton = new Automaton("C7");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        // Resetting x here means sugar must wait two units after tau: tau at x=6 restarts x at 0,
        // and sugar is possible from two units later.
        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());
        t3.setUpdate(new Update("x=0"));

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C8 is C7 without the reset on sugar.
     */
    public static void createCoffee8(NTA nta) {

        Automaton automaton = new Automaton("C8");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());
        t3.setUpdate(new Update("x=0"));

        // x is reset by tau, sugar needs x>=2 and does not reset, so Idle is entered with x at
        // least 2; a needs x<=2, so a is then only possible if sugar fired at exactly x=2 and a
        // follows with no delay.
        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C9 is C2 with the invariant x<10 on Internal: coffee resets x and tau resets nothing, so
     * sugar must be sent while x lies in [1,10).
     */
    public static void createCoffee9(NTA nta) {

        Automaton automaton = new Automaton("C9");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        // This invariant bounds the stay in Internal, and because x counts from the coffee reset
        // it also bounds the time spent in Fill Cup before tau: tau at x=7 leaves at most three
        // units before sugar.
        l4.setInvariant(new Invariant("x<10"));

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=1"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C10 is C2 with the invariant x<10 on Fill Cup instead, so tau must happen within ten units
     * of the coffee reset while Internal has no limit.
     */
    public static void createCoffee10(NTA nta) {

        Automaton automaton = new Automaton("C10");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        // x is 0 on entering Fill Cup because coffee resets it, so the invariant allows a stay of
        // just under ten time units.
        l3.setInvariant(new Invariant("x<10"));

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=1"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C11 is C2 with x<10 on both Fill Cup and Internal; as x is only reset by coffee and sugar,
     * the two stays together must end before x reaches 10.
     */
    public static void createCoffee11(NTA nta) {

        Automaton automaton = new Automaton("C11");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        // With both invariants on the same clock, tau at x=9 leaves Internal less than one unit,
        // and sugar's guard x>=1 is already met by then.
        l3.setInvariant(new Invariant("x<10"));

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant("x<10"));

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=1"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C12 carries x<10 on Fill Cup and Internal like C11, but coffee does not reset x and sugar
     * needs x>=2.
     */
    public static void createCoffee12(NTA nta) {

        Automaton automaton = new Automaton("C12");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        // Without a reset on coffee, x is at least 4 on entering Fill Cup, so the x<10 limit
        // leaves under six units for the stay in Fill Cup and Internal together; if x is already
        // 10 or more when coffee fires, this invariant does not hold on arrival.
        l3.setInvariant(new Invariant("x<10"));

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant("x<10"));

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        // No update on coffee here, which is what lets the value of x from the b step carry into
        // the invariant above.
        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * C13 is C4 with the invariant x<10 on Internal only.
     */
    public static void createCoffee13(NTA nta) {

        Automaton automaton = new Automaton("C13");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        // x is at least 4 on arrival, so sugar (x>=2) is enabled at once, and this invariant makes
        // it happen before x reaches 10.
        l4.setInvariant(new Invariant("x<10"));

        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l2x);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("x>=2"));
        t4.setUpdate(new Update("x=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * CA is the y-clock counterpart with five locations: a received at Idle leads to one of two
     * intermediate locations depending on y, both of which receive b into l3', followed by coffee
     * and sugar back to Idle.
     */
    public static void createCoffeeA(NTA nta) {

        Automaton automaton = new Automaton("CA");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());


        Location l1x = new Location(automaton, "l1'");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());
        Location l3x = new Location(automaton, "l3'");
        l3x.setInvariant(new Invariant());


        // The two a edges split the range y<=2 used by the x automata: this one lists the clauses
        // y<=2 and y>1 and the next one y<=1, so a at y=1.5 goes to l1' while a at y=0.7 goes to
        // l2'.
        Transition t1x = new Transition(automaton, l1, l1x);
        t1x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1x.setGuard(new Guard("y<=2 , y>1"));

        Transition t2x = new Transition(automaton, l1, l2x);
        t2x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t2x.setGuard(new Guard("y<=1"));


        // Both branches wait for the same b guard y>=4 and end in the same location l3', so after
        // b the two paths can no longer be told apart.
        Transition t4x = new Transition(automaton, l1x, l3x);
        t4x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t4x.setGuard(new Guard("y>=4"));


        Transition t5x = new Transition(automaton, l2x, l3x);
        t5x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t5x.setGuard(new Guard("y>=4"));


        // coffee does not reset y, which is already at least 4 here, so its guard y>=1 holds as
        // soon as l3' is reached.
        Transition t2 = new Transition(automaton, l3x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));

        // sugar needs y>=2, again already true without a reset since the start of the round, and
        // resets y so the next a is measured from Idle.
        Transition t3 = new Transition(automaton, l3, l1);
        t3.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("y>=2"));
        t3.setUpdate(new Update("y=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * CB shares CA's branching on a, but coffee resets y and sugar needs y>=1 and also resets y.
     */
    public static void createCoffeeB(NTA nta) {

        Automaton automaton = new Automaton("CB");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());


        Location l1x = new Location(automaton, "l1'");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());
        Location l3x = new Location(automaton, "l3'");
        l3x.setInvariant(new Invariant());


        Transition t1x = new Transition(automaton, l1, l1x);
        t1x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1x.setGuard(new Guard("y<=2 , y>1"));

        Transition t2x = new Transition(automaton, l1, l2x);
        t2x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t2x.setGuard(new Guard("y<=1"));


        Transition t4x = new Transition(automaton, l1x, l3x);
        t4x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t4x.setGuard(new Guard("y>=4"));


        Transition t5x = new Transition(automaton, l2x, l3x);
        t5x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t5x.setGuard(new Guard("y>=4"));


        // With this reset, sugar below has to wait at least one time unit in Fill Cup.
        Transition t2 = new Transition(automaton, l3x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));
        t2.setUpdate(new Update("y=0"));

        Transition t3 = new Transition(automaton, l3, l1);
        t3.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("y>=1"));
        t3.setUpdate(new Update("y=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * CC is CB without the reset on sugar, so Idle is re-entered with y at least 1.
     */
    public static void createCoffeeC(NTA nta) {

        Automaton automaton = new Automaton("CC");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());


        Location l1x = new Location(automaton, "l1'");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());
        Location l3x = new Location(automaton, "l3'");
        l3x.setInvariant(new Invariant());


        Transition t1x = new Transition(automaton, l1, l1x);
        t1x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1x.setGuard(new Guard("y<=2 , y>1"));

        Transition t2x = new Transition(automaton, l1, l2x);
        t2x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t2x.setGuard(new Guard("y<=1"));


        Transition t4x = new Transition(automaton, l1x, l3x);
        t4x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t4x.setGuard(new Guard("y>=4"));


        Transition t5x = new Transition(automaton, l2x, l3x);
        t5x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t5x.setGuard(new Guard("y>=4"));


        Transition t2 = new Transition(automaton, l3x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));
        t2.setUpdate(new Update("y=0"));

        // Since y is not reset here, the next a must arrive while y lies in [1,2], taking the y>1
        // branch at, say, y=1.5 or the y<=1 branch only at exactly y=1.
        Transition t3 = new Transition(automaton, l3, l1);
        t3.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("y>=1"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * CD is CA with the invariant y<10 on Fill Cup and no reset on coffee.
     */
    public static void createCoffeeD(NTA nta) {

        Automaton automaton = new Automaton("CD");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "Fill Cup");
        // y is at least 4 when coffee fires into Fill Cup, so this invariant leaves under six
        // units before sugar (y>=2, already met) must be taken.
        l3.setInvariant(new Invariant("y<10"));


        Location l1x = new Location(automaton, "l1'");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());
        Location l3x = new Location(automaton, "l3'");
        l3x.setInvariant(new Invariant());


        Transition t1x = new Transition(automaton, l1, l1x);
        t1x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1x.setGuard(new Guard("y<=2 , y>1"));

        Transition t2x = new Transition(automaton, l1, l2x);
        t2x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t2x.setGuard(new Guard("y<=1"));


        Transition t4x = new Transition(automaton, l1x, l3x);
        t4x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t4x.setGuard(new Guard("y>=4"));


        Transition t5x = new Transition(automaton, l2x, l3x);
        t5x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t5x.setGuard(new Guard("y>=4"));


        Transition t2 = new Transition(automaton, l3x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));


        Transition t3 = new Transition(automaton, l3, l1);
        t3.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("y>=2"));
        t3.setUpdate(new Update("y=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }



    /**
     * A three-location cycle on clock t: press is received at Idle and resets t, coffee is sent
     * from Warm Up, and sugar is sent from Fill Cup back to Idle.
     */
    public static void createCoffeeAutomaton1(NTA nta) {

        Automaton automaton = new Automaton("Coffee1");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        // Warm Up allows t<=1 while coffee needs t>=1, and press just set t=0, so coffee can only
        // fire at exactly t=1.
        Location l2 = new Location(automaton, "Warm Up");
        l2.setInvariant(new Invariant("t<=1"));

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        //Kanten, Synchronisationen, Variablen
        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("press", Synchronization.SyncType.RECEIVER));
        t1.setUpdate(new Update("t=0"));
        t1.setGuard(new Guard());

        // coffee does not reset t, so Fill Cup is entered with t=1.
        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>=1"));

        // sugar needs t>=2, so with t=1 on entry it comes at least one unit after coffee; its
        // reset sets t to 0 again at Idle.
        Transition t3 = new Transition(automaton, l3, l1);
        t3.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("t>=2"));
        t3.setUpdate(new Update("t=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * Same start as the three-location cycle, but coffee resets t and an internal tau step from
     * Fill Cup to Internal precedes sugar.
     */
    public static void createCoffeeAutomaton2(NTA nta) {

        Automaton automaton = new Automaton("Coffee2");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l2 = new Location(automaton, "Warm Up");
        l2.setInvariant(new Invariant("t<=1"));

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        //Kanten, Synchronisationen, Variablen
        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("press", Synchronization.SyncType.RECEIVER));
        t1.setUpdate(new Update("t=0"));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>=1"));
        // Resetting t on coffee means sugar's guard t>=1 below counts from the moment coffee
        // fired.
        t2.setUpdate(new Update("t=0"));

        // The tau edge has an empty guard and INTERNAL type, so it adds a silent step with no
        // timing condition.
        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t>=1"));
        t4.setUpdate(new Update("t=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * Like the previous builder but coffee does not reset t, so Internal is reached with t at
     * least 1 and sugar is enabled immediately.
     */
    public static void createCoffeeAutomaton3(NTA nta) {

        Automaton automaton = new Automaton("Coffee2");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l2 = new Location(automaton, "Warm Up");
        l2.setInvariant(new Invariant("t<=1"));

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        //Kanten, Synchronisationen, Variablen
        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("press", Synchronization.SyncType.RECEIVER));
        t1.setUpdate(new Update("t=0"));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        // t is exactly 1 here because of the Warm Up invariant and this guard, and it stays at
        // least 1 afterwards.
        t2.setGuard(new Guard("t>=1"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t>=1"));
        t4.setUpdate(new Update("t=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }

    /**
     * Coffee resets t again, but sugar does not; the missing reset has no effect on the next round
     * because press resets t before any later guard reads it.
     */
    public static void createCoffeeAutomaton4(NTA nta) {

        Automaton automaton = new Automaton("Coffee2");

        //Init-Location
        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());

        Location l2 = new Location(automaton, "Warm Up");
        l2.setInvariant(new Invariant("t<=1"));

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton, "Internal");
        l4.setInvariant(new Invariant());

        //Kanten, Synchronisationen, Variablen
        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("press", Synchronization.SyncType.RECEIVER));
        t1.setUpdate(new Update("t=0"));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>=1"));
        t2.setUpdate(new Update("t=0"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("tau", Synchronization.SyncType.INTERNAL));
        t3.setGuard(new Guard());

        // sugar needs t>=1 measured from the coffee reset and leaves t unchanged on the way back
        // to Idle.
        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t>=1"));


        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }


    /**
     * A five-location cycle on clock t in which every edge is an INITIATOR; t is reset on the
     * first, second and fourth edge, and the guards form timing windows between consecutive steps.
     */
    public static void createAbb3aKap3Ausarbeitung(NTA nta){
        Automaton automaton = new Automaton("Abb33a");

        //Init-Location
        Location l1 = new Location(automaton,"Fahrmodus");
        l1.setInvariant(new Invariant());

        //Location
        Location l2 = new Location(automaton, "Einparkvorgang");
        l2.setInvariant(new Invariant());

        Location l3 = new Location(automaton,"Parklücke erreicht");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton,"Fahrzeug abgestellt");
        l4.setInvariant(new Invariant());

        Location l5 = new Location(automaton,"Ausparkvorgang");
        l5.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton,l1,l2);
        t1.setSync(new Synchronization("starte Einparken", Synchronization.SyncType.INITIATOR));
        t1.setGuard(new Guard());
        // Resetting t on the first step makes the window on the next edge count from this moment.
        t1.setUpdate(new Update("t=0"));

        Transition t2 = new Transition(automaton,l2,l3);
        t2.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        // The comma-separated clauses give an open window: the step is possible only strictly
        // after t=20 and strictly before t=110.
        t2.setGuard(new Guard("t>20, t<110"));
        t2.setUpdate(new Update("t=0"));

        Transition t3 = new Transition(automaton,l3,l4);
        t3.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        // This edge has no reset, so the next guard t<=4 measures from the previous reset as well.
        t3.setGuard(new Guard("t<=2"));

        Transition t4 = new Transition(automaton,l4,l5);
        t4.setSync(new Synchronization("einsteigen", Synchronization.SyncType.INITIATOR));
        // Since t was not reset at the previous step, this limit covers both steps: leaving the
        // third location at t=1.5 leaves at most 2.5 units for this one.
        t4.setGuard(new Guard("t<=4"));
        t4.setUpdate(new Update("t=0"));

        Transition t5 = new Transition(automaton,l5,l1);
        t5.setSync(new Synchronization("ausparken", Synchronization.SyncType.INITIATOR));
        // The window (20,90) counts from the reset on the preceding edge; this last edge resets
        // nothing, so the next cycle's first edge must restart t.
        t5.setGuard(new Guard("t>20, t<90"));


        automaton.setInit(l1);
        nta.addAutomaton(automaton);


    }

    /**
     * Two clocks t and u drive a six-location cycle with a branch after the second location into
     * two locations that rejoin. Every edge except the last resets both clocks together, so t and
     * u always hold the same value, and each two-clock guard reduces to a condition on t alone.
     */
    public static void createParallelProduktAusarbeitung(NTA nta){
        Automaton automaton = new Automaton("ParallelProdukt");

        //Init-Location
        Location l1 = new Location(automaton,"F,F'");
        l1.setInvariant(new Invariant());

        //Location
        Location l2 = new Location(automaton, "E,E'");
        l2.setInvariant(new Invariant());

        Location l3a = new Location(automaton,"PE,PE1");
        l3a.setInvariant(new Invariant());

        Location l3b = new Location(automaton,"PE,PE2");
        l3b.setInvariant(new Invariant());

        Location l4 = new Location(automaton,"FA,FA'");
        l4.setInvariant(new Invariant());

        Location l5 = new Location(automaton,"A,A'");
        l5.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton,l1,l2);
        t1.setSync(new Synchronization("starte Einparken", Synchronization.SyncType.INITIATOR));
        t1.setGuard(new Guard());
        // t and u are reset in the same update here and at each later edge except the last, so t
        // equals u from this point on.
        t1.setUpdate(new Update("t=0,u=0"));

        Transition t2a = new Transition(automaton,l2,l3a);
        t2a.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        // With u equal to t, this guard reduces to t in (20,80), and the next one to t in
        // (79,110).
        t2a.setGuard(new Guard("t>20, t<110, u>20, u<80"));
        t2a.setUpdate(new Update("t=0,u=0"));

        Transition t2b = new Transition(automaton,l2,l3b);
        t2b.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        // The two windows overlap on (79,80): at t=u=79.5 both einparken edges are enabled and the
        // choice of target is nondeterministic.
        t2b.setGuard(new Guard("t>20, t<110, u>79, u<110"));
        t2b.setUpdate(new Update("t=0, u=0"));

        Transition t3a = new Transition(automaton,l3a,l4);
        t3a.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        // Both branches share this guard and lead to the same location, so the branch taken
        // earlier has no effect from here on.
        t3a.setGuard(new Guard("t<=2, u<=2"));
        t3a.setUpdate(new Update("t=0, u=0"));

        Transition t3b = new Transition(automaton,l3b,l4);
        t3b.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        t3b.setGuard(new Guard("t<=2, u<=2"));
        t3b.setUpdate(new Update("t=0, u=0"));

        Transition t4 = new Transition(automaton,l4,l5);
        t4.setSync(new Synchronization("einsteigen", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t<=4, u<=4"));
        t4.setUpdate(new Update("t=0, u=0"));

        Transition t5 = new Transition(automaton,l5,l1);
        t5.setSync(new Synchronization("ausparken", Synchronization.SyncType.INITIATOR));
        t5.setGuard(new Guard("t>20, t<90, u>20, u<90"));


        automaton.setInit(l1);
        nta.addAutomaton(automaton);


    }

    /**
     * A five-location cycle on clock t with the invariant t<110 on the second location, exact
     * equality guards on the middle steps, and no upper bound on the step out of the second
     * location other than that invariant.
     */
    public static void createUnboundedZoneGraph1Ausarbeitung(NTA nta){
        Automaton automaton = new Automaton("UnboundedZoneGraph1");

        //Init-Location
        Location l1 = new Location(automaton,"F");
        l1.setInvariant(new Invariant());

        //Location
        Location l2 = new Location(automaton, "E");
        // Combined with the guard t>20 on the outgoing edge, this invariant limits the stay to the
        // window (20,110) counted from the first edge's reset.
        l2.setInvariant(new Invariant("t<110"));

        Location l3 = new Location(automaton,"PE");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton,"FA");
        l4.setInvariant(new Invariant());

        Location l5 = new Location(automaton,"A");
        l5.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton,l1,l2);
        t1.setSync(new Synchronization("starte Einparken", Synchronization.SyncType.INITIATOR));
        t1.setGuard(new Guard());
        t1.setUpdate(new Update("t=0"));

        Transition t2 = new Transition(automaton,l2,l3);
        t2.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>20"));
        t2.setUpdate(new Update("t=0"));

        Transition t3 = new Transition(automaton,l3,l4);
        t3.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        // The guard t==2 pins this step to exactly two units after the reset on the preceding
        // edge, and it does not reset t.
        t3.setGuard(new Guard("t==2"));

        Transition t4 = new Transition(automaton,l4,l5);
        t4.setSync(new Synchronization("einsteigen", Synchronization.SyncType.INITIATOR));
        // Without an intermediate reset, t==4 places this step exactly two units after the one
        // before it, after which t restarts at 0.
        t4.setGuard(new Guard("t==4"));
        t4.setUpdate(new Update("t=0"));

        Transition t5 = new Transition(automaton,l5,l1);
        t5.setSync(new Synchronization("ausparken", Synchronization.SyncType.INITIATOR));
        t5.setGuard(new Guard("t>20, t<90"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);

    }
    /**
     * Same shape as the previous builder, but the reset moves from the fourth edge to the third,
     * so the fourth edge uses t==2 to keep the same two-unit gap.
     */
    public static void createUnboundedZoneGraph2Ausarbeitung(NTA nta){
        Automaton automaton = new Automaton("UnboundedZoneGraph2");

        //Init-Location
        Location l1 = new Location(automaton,"F");
        l1.setInvariant(new Invariant());

        //Location
        Location l2 = new Location(automaton, "E");
        l2.setInvariant(new Invariant("t<110"));

        Location l3 = new Location(automaton,"PE");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton,"FA");
        l4.setInvariant(new Invariant());

        Location l5 = new Location(automaton,"A");
        l5.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton,l1,l2);
        t1.setSync(new Synchronization("starte Einparken", Synchronization.SyncType.INITIATOR));
        t1.setGuard(new Guard());
        t1.setUpdate(new Update("t=0"));

        Transition t2 = new Transition(automaton,l2,l3);
        t2.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>20"));
        t2.setUpdate(new Update("t=0"));

        Transition t3 = new Transition(automaton,l3,l4);
        t3.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("t==2"));
        // Resetting t here is what allows the next guard to use t==2 instead of t==4 for the same
        // spacing.
        t3.setUpdate(new Update("t=0"));

        Transition t4 = new Transition(automaton,l4,l5);
        t4.setSync(new Synchronization("einsteigen", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t==2"));
        t4.setUpdate(new Update("t=0"));

        Transition t5 = new Transition(automaton,l5,l1);
        t5.setSync(new Synchronization("ausparken", Synchronization.SyncType.INITIATOR));
        t5.setGuard(new Guard("t>20, t<90"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);

    }
    /**
     * The same cycle with windows instead of exact values: no invariants, upper bounds in the
     * guards, and a reset on the last edge, so t is 0 whenever the start location is re-entered.
     */
    public static void createBoundedZoneGraph1Ausarbeitung(NTA nta){
        Automaton automaton = new Automaton("boundedZoneGraph1");

        //Init-Location
        Location l1 = new Location(automaton,"F");
        l1.setInvariant(new Invariant());

        //Location
        Location l2 = new Location(automaton, "E");
        l2.setInvariant(new Invariant());

        Location l3 = new Location(automaton,"PE");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton,"FA");
        l4.setInvariant(new Invariant());

        Location l5 = new Location(automaton,"A");
        l5.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton,l1,l2);
        t1.setSync(new Synchronization("starte Einparken", Synchronization.SyncType.INITIATOR));
        t1.setGuard(new Guard());
        t1.setUpdate(new Update("t=0"));

        Transition t2 = new Transition(automaton,l2,l3);
        t2.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>20, t<110"));
        t2.setUpdate(new Update("t=0"));

        Transition t3 = new Transition(automaton,l3,l4);
        t3.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        // Neither this step nor the next resets t, so both t<=2 here and t<=4 next count from the
        // reset on the second edge.
        t3.setGuard(new Guard("t<=2"));

        Transition t4 = new Transition(automaton,l4,l5);
        t4.setSync(new Synchronization("einsteigen", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t<=4"));

        Transition t5 = new Transition(automaton,l5,l1);
        t5.setSync(new Synchronization("ausparken", Synchronization.SyncType.INITIATOR));
        t5.setGuard(new Guard("t>20, t<90"));
        // The window (20,90) counts from the second edge's reset, since the steps in between leave
        // t unchanged.
        t5.setUpdate(new Update("t=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }
    /**
     * The bounded cycle rewritten with two clocks: u times the stay before the third location and
     * the first step out of it, while s, reset on that step, times the last two steps.
     */
    public static void createBoundedZoneGraph2Ausarbeitung(NTA nta){
        Automaton automaton = new Automaton("boundedZoneGraph2");

        //Init-Location
        Location l1 = new Location(automaton,"F");
        l1.setInvariant(new Invariant());

        //Location
        Location l2 = new Location(automaton, "E");
        l2.setInvariant(new Invariant());

        Location l3 = new Location(automaton,"PE");
        l3.setInvariant(new Invariant());

        Location l4 = new Location(automaton,"FA");
        l4.setInvariant(new Invariant());

        Location l5 = new Location(automaton,"A");
        l5.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton,l1,l2);
        t1.setSync(new Synchronization("starte Einparken", Synchronization.SyncType.INITIATOR));
        t1.setGuard(new Guard());
        // Both clocks start from 0 on the first step, and both are reset again on the second and
        // last edges.
        t1.setUpdate(new Update("u=0, s=0"));

        Transition t2 = new Transition(automaton,l2,l3);
        t2.setSync(new Synchronization("einparken", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("u>20, u<110"));
        t2.setUpdate(new Update("u=0, s=0"));

        Transition t3 = new Transition(automaton,l3,l4);
        t3.setSync(new Synchronization("aussteigen", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("u<=2"));
        // Only s is reset here, so u keeps counting while s times the next two steps.
        t3.setUpdate(new Update("s=0"));

        Transition t4 = new Transition(automaton,l4,l5);
        t4.setSync(new Synchronization("einsteigen", Synchronization.SyncType.INITIATOR));
        // s was reset on the previous edge, so this step must follow within four units of it.
        t4.setGuard(new Guard("s<=4"));

        Transition t5 = new Transition(automaton,l5,l1);
        t5.setSync(new Synchronization("ausparken", Synchronization.SyncType.INITIATOR));
        // The window (20,90) on s counts from the reset on the third edge, since the fourth edge
        // resets nothing; both clocks are then reset for the next cycle.
        t5.setGuard(new Guard("s>20, s<90"));
        t5.setUpdate(new Update("u=0, s=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }




//Bsp TA für Bisimulation

    public static void createTA_A1(NTA nta) {

        // A three-location cycle on clock x with inputs a, b and c. No edge resets x, and b
        // already needs x>=4, so the a guard x<=2 can hold only on the first pass through l0.
        Automaton automaton = new Automaton("TA_A1");

        //Init-Location
        Location l0 = new Location(automaton, "l0");
        l0.setInvariant(new Invariant());

        //Location
        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());

        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());


        Transition t1 = new Transition(automaton, l0, l1);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard("x<=2"));

        Transition t2 = new Transition(automaton, l1, l2);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2.setGuard(new Guard("x>=4"));

        Transition t3 = new Transition(automaton, l2, l0);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard("x>=4"));

        automaton.setInit(l0);
        nta.addAutomaton(automaton);
    }


    /**
     * A four-location counterpart on clock y in which a splits into two locations by the value of
     * y, as in CA, both paths receive b into l3', and c leads back to l0'.
     */
    public static void createTA_A2(NTA nta) {

        Automaton automaton = new Automaton("TA_A2");

        //Init-Location
        Location l0 = new Location(automaton, "l0'");
        l0.setInvariant(new Invariant());

        //Location
        Location l1 = new Location(automaton, "l1'");
        l1.setInvariant(new Invariant());

        Location l2 = new Location(automaton, "l2'");
        l2.setInvariant(new Invariant());

        Location l3 = new Location(automaton, "l3'");
        l3.setInvariant(new Invariant());



        Transition t1 = new Transition(automaton, l0, l1);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        // This edge and the next divide y<=2 into (1,2] and [0,1], so a at y=1.5 reaches l1' and a
        // at y=0.5 reaches l2'.
        t1.setGuard(new Guard("y<=2 , y>1"));

        Transition t2 = new Transition(automaton, l0, l2);
        t2.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t2.setGuard(new Guard("y<=1"));

        Transition t4 = new Transition(automaton, l1, l3);
        t4.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t4.setGuard(new Guard("y>=4"));

        Transition t5 = new Transition(automaton, l2, l3);
        t5.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t5.setGuard(new Guard("y>=4"));

        // The c edge closes the cycle back to the start location, and no edge of this automaton
        // carries a clock reset.
        Transition t3 = new Transition(automaton, l3, l0);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard("x>=4"));

        automaton.setInit(l0);
        nta.addAutomaton(automaton);
    }



//test Automaten

    public static void test1(NTA nta){
        // A two-location automaton with a single coffee edge into Fill Cup, which has the
        // invariant x<5 and no outgoing edge. coffee resets x, so the stay in Fill Cup is bounded
        // by five units after it fires.
        Automaton automaton = new Automaton("test1");

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant("x<5"));

        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());

        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        automaton.setInit(l2x);

        nta.addAutomaton(automaton);
    }

    public static void test3(NTA nta){
        // Adds a b edge from Fill Cup back to l2 to the single-edge shape: coffee and b both reset
        // x, and b's guard x>=0 places no real restriction, so b may follow coffee at once.
        Automaton automaton = new Automaton("test3");

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant("x<5"));

        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());

        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        Transition t3 = new Transition(automaton, l3, l2x);
        t3.setSync(new Synchronization("b", Synchronization.SyncType.INITIATOR));
        // x is reset by coffee and again here, so every round starts at x=0 and the Fill Cup
        // invariant x<5 bounds each visit.
        t3.setGuard(new Guard("x>=0"));
        t3.setUpdate(new Update("x=0"));

        automaton.setInit(l2x);

        nta.addAutomaton(automaton);
    }

    public static void test2(NTA nta){
        // A single-edge automaton on clock y without reset: coffee needs y>=1 and Fill Cup'
        // requires y<5 on entry, so coffee is possible only while y lies in [1,5).
        Automaton automaton = new Automaton("test2");

        Location l3 = new Location(automaton, "Fill Cup'");
        l3.setInvariant(new Invariant("y<5"));

        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());

        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));

        automaton.setInit(l2x);

        nta.addAutomaton(automaton);
    }

    public static void test7(NTA nta){
        // A two-location cycle on x: coffee needs x>=1 and resets x, then b needs x>=1 measured
        // from that reset, so each step of the cycle takes at least one unit.
        Automaton automaton = new Automaton("test7");

        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Location l2x = new Location(automaton, "l2");
        l2x.setInvariant(new Invariant());


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("x>=1"));
        t2.setUpdate(new Update("x=0"));

        Transition t3 = new Transition(automaton, l3, l2x);
        t3.setSync(new Synchronization("b", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("x>=1"));

        automaton.setInit(l2x);

        nta.addAutomaton(automaton);
    }

    public static void test8(NTA nta){
        // A two-location cycle on y with no resets: coffee needs y>=1 and b y>=2, so once y passes
        // 2 both guards stay true and the cycle can repeat without waiting.
        Automaton automaton = new Automaton("test8");

        Location l3 = new Location(automaton, "Fill Cup'");
        l3.setInvariant(new Invariant());

        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));

        Transition t3 = new Transition(automaton, l3, l2x);
        t3.setSync(new Synchronization("b", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("y>=2"));

        automaton.setInit(l2x);

        nta.addAutomaton(automaton);
    }

    public static void test4(NTA nta){
        // A two-location cycle on y where only b resets: coffee needs y>=1 and Fill Cup' requires
        // y<5, so the first coffee fires with y in [1,5), and after each b the count restarts from
        // 0.
        Automaton automaton = new Automaton("test4");

        Location l3 = new Location(automaton, "Fill Cup'");
        l3.setInvariant(new Invariant("y<5"));

        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());


        Transition t2 = new Transition(automaton, l2x, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("y>=1"));

        Transition t3 = new Transition(automaton, l3, l2x);
        t3.setSync(new Synchronization("b", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("y>=0"));
        t3.setUpdate(new Update("y=0"));

        automaton.setInit(l2x);

        nta.addAutomaton(automaton);
    }

    public static void test6(NTA nta){
        // Three locations on clock y: a is received at Idle into one of two locations chosen by y,
        // as in CA, and b with y>=4 returns to Idle from either one while resetting y.
        Automaton automaton = new Automaton("test6");

        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());


        Location l1x = new Location(automaton, "l1'");
        l1x.setInvariant(new Invariant());
        Location l2x = new Location(automaton, "l2'");
        l2x.setInvariant(new Invariant());


        Transition t1x = new Transition(automaton, l1, l1x);
        t1x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1x.setGuard(new Guard("y<=2 , y>1"));

        Transition t2x = new Transition(automaton, l1, l2x);
        t2x.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t2x.setGuard(new Guard("y<=1"));


        Transition t4x = new Transition(automaton, l1x, l1);
        t4x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t4x.setGuard(new Guard("y>=4"));
        // Both return edges reset y, so each round's a window (0 to 2) is measured from the
        // previous b.
        t4x.setUpdate(new Update("y=0"));


        Transition t5x = new Transition(automaton, l2x, l1);
        t5x.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t5x.setGuard(new Guard("y>=4"));
        t5x.setUpdate(new Update("y=0"));

        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }


    public static void test5(NTA nta){
        // A two-location cycle on x: a needs x<=2, and b, which needs x>=4, resets x back to 0, so
        // each round takes at least four units and a always sees a fresh x.
        Automaton automaton = new Automaton("test5");

        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());


        Location l1x = new Location(automaton, "l1");
        l1x.setInvariant(new Invariant());

        Transition t1a = new Transition(automaton, l1, l1x);
        t1a.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1a.setGuard(new Guard("x<=2"));

        Transition t2a = new Transition(automaton, l1x, l1);
        t2a.setSync(new Synchronization("b", Synchronization.SyncType.RECEIVER));
        t2a.setGuard(new Guard("x>=4"));
        // Without this reset, x would already be at least 4 on returning to Idle and the a guard
        // x<=2 could never hold again.
        t2a.setUpdate(new Update("x=0"));


        automaton.setInit(l1);

        nta.addAutomaton(automaton);
    }


}
