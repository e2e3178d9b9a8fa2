/*
 * Loads the first automaton from each of two model files, builds a BisimulationChecker over them
 * with bound b, and runs its check. The constructor and check() are timed separately. For each of
 * the two zone-history graphs it prints the zone count and longest history, then prints the
 * verdict, both timings and memory twice: once as readable text and once as a comma-separated
 * record.
 */
package eval;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.NTA;

import java.io.File;
import java.util.Set;

import model.bisim.BisimulationChecker;
import model.bisim.HZone;
import model.bisim.History;
import model.zonegraph.ZoneGraph;

public class Bisimulation {

    private File p, q;
    /**
     * Bound passed unchanged to the checker and echoed in both outputs.
     */
    private int b;

    public Bisimulation(File taP, File taQ, int b) {
        this.p = taP;
        this.q = taQ;
        this.b = b;
    }

    public void run() {
        // Only the first automaton of each network is compared; any others in the file are
        // ignored.
        Automaton taP = new NTA(p.getAbsolutePath()).getAutomata().get(0);
        Automaton taQ = new NTA(q.getAbsolutePath()).getAutomata().get(0);
        // The first interval spans only the checker's constructor, which the output reports as
        // building both graphs.
        final long start = System.nanoTime();
        BisimulationChecker checker = new BisimulationChecker(taP, taQ, b);
        final long zhg = System.nanoTime();
        boolean bisimilar = checker.check();
        final long end = System.nanoTime();
        // Shifting right by 20 divides by 2^20, e.g. 52,428,800 bytes becomes 50.
        long memory = EvalUtil.getUsedMemory() >> 20; // MB

        printStatistics(checker.getP(), 1);
        printStatistics(checker.getQ(), 2);

        long t1 = zhg - start;
        long t2 = end - zhg;
        System.out.println(String.format("Bound parameter b = %02d%nResult of bisimulation check: %b%n%s seconds elapsed for the generation of both Bounded Zone-History Graphs%n%s seconds elapsed for the check on the graphs%n%dMB of RAM used in total",
                b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
        System.out.println(String.format("%d,%b,%s,%s,%d", b, bisimilar, EvalUtil.format(t1), EvalUtil.format(t2), memory));
    }

    private void printStatistics(ZoneGraph<HZone> zg, int i) {
        final Set<HZone> zones = zg.getZones();
        System.out.println("Number of zones for TA " + i + ": " + zones.size());

        // An empty zone set gives 0 through orElse.
        double max = zones.stream().map(HZone::getHistory).mapToInt(History::size).max().orElse(0);
        System.out.println("Maximal history length for TA " + i + ": " + max);

        double avg = zones.stream().map(HZone::getHistory).mapToInt(History::size).average().getAsDouble();

        System.out.println();
    }

}
