/*
 * Benchmarks the bisimulation checker by comparing each registered model's first automaton with
 * itself for every registered bound. main registers three files and fourteen bounds, then start()
 * makes one unprinted pass over a single file before the printed passes over all files. Each pass
 * times the checker's construction and its check() separately.
 */
package eval;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.NTA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.bisim.BisimulationChecker;
import model.bisim.HZone;
import model.bisim.History;

public class BisimulationOld {

    private static final String automataDir = "automata" + File.separator;
    private static final String evalDir = automataDir + "eval" + File.separator;
    /**
     * Used only as the initial capacity of the runtime list; it does not set how often anything is
     * repeated.
     */
    private final int numOfRuns = 100;

    /**
     * Set by start() before each phase; it gates every print in evalBisimulationCheck.
     */
    private boolean printEnabled;

    public static void main(String[] args) {
        System.out.println("Evaluating...");
        BisimulationOld eval = new BisimulationOld();

        eval.addFile(evalDir + "train-gate-controller.xml");
        eval.addFile(evalDir + "collision-avoidance.xml");
        eval.addFile(evalDir + "gear-control.xml");

        eval.addB(0);
        eval.addB(1);
        eval.addB(2);
        eval.addB(5);
        eval.addB(10);
        eval.addB(20);
        eval.addB(25);
        eval.addB(30);
        eval.addB(31);
        eval.addB(32);
        eval.addB(33);
        eval.addB(34);
        eval.addB(35);
        eval.addB(300);
        eval.start();
    }

    private List<String> files = new ArrayList<>();
    private List<Integer> bValues = new ArrayList<>();

    public void start() {
        System.out.println("Evaluating the bisimulation check");

        // This pass prints nothing and its timings are discarded; main also registers the same
        // file, so it runs again below with output.
        printEnabled = false;
        evalBisimulationCheck(evalDir + "collision-avoidance.xml");

        printEnabled = true;
        files.forEach(this::evalBisimulationCheck);
    }

    private void evalBisimulationCheck(String file) {
        if (printEnabled) {
            System.out.println("Results for " + file);
        }
        // Two values are appended per bound, build time then check time, giving 2 × bValues.size()
        // entries. The list is local and is never read.
        List<Long> runtimeList = new ArrayList<>(numOfRuns);
        Automaton ta = new NTA(file).getAutomata().get(0);

        for (int b : bValues) {
            final long start = System.nanoTime();
            // The same automaton is passed as both sides, so every check compares a model with
            // itself.
            final BisimulationChecker checker = new BisimulationChecker(ta, ta, b);
            final long zhg = System.nanoTime();
            checker.check();
            final long end = System.nanoTime();
            runtimeList.add(zhg - start);
            runtimeList.add(end - zhg);

            if (printEnabled) {
                final Set<HZone> zones = checker.getP().getZones();
                System.out.println("Number of zones: " + zones.size());
                double max = zones.stream().map(HZone::getHistory).mapToInt(History::size).max().orElse(0);
                System.out.println("Maximal history length: " + max);
                double avg = zones.stream().map(HZone::getHistory).mapToInt(History::size).average().getAsDouble();
                System.out.println("Average history length: " + avg);

                long t1 = zhg - start;
                long t2 = end - zhg;
                // Build time and check time appear in that order; %02d pads bounds below 10, e.g.
                // 5 prints as 05.
                System.out.println(String.format("b = %02d: %s seconds and %s seconds\n", b, EvalUtil.format(t1), EvalUtil.format(t2)));
            }
        }
    }

    public void addFile(String file) {
        files.add(file);
    }

    /**
     * Returns the result of ArrayList.add, which is true; duplicate bounds are kept and run twice.
     */
    public boolean addB(int b) {
        return bValues.add(b);
    }

}
