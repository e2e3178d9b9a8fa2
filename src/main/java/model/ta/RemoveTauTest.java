/*
 * Builds small test automata for tau removal and runs RemoveTau over them. Eleven automata share
 * one shape, l1 -a-> l2 -b-> l3 -c-> l4 with b INTERNAL. They differ only in guards, updates and
 * invariants, so each one shows how cleanUp merges b into c. Two coffee-machine automata, one with
 * an internal step, are built into their own NTAs. main writes all inputs to files before
 * cleaning, then cleans each of the eleven and writes the results.
 */
package model.ta;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

public class RemoveTauTest {
    /**
     * Baseline case: t2 has an empty guard and no update, and it is the only transition built into
     * l3. So cleanUp's single-predecessor branch moves t3 to start at l2, conjoins the empty guard
     * into t3's "t<50" and deletes t2.
     */
    public static void createTauTA_A1(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A1");

        Location l1 = new Location(automaton, "l1");
        // Every location gets an explicit, possibly empty Invariant, and every transition an
        // explicit Guard. With t2's guard non-null, setGuardsAndResets always takes a conjoining
        // branch for these automata.
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        // cleanUp selects this step by its INTERNAL type; the channel name "b" is never read.
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard());

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard("t<50"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Same as A1 except for the reset on t2, to show how an internal-step update is moved.
     */
    public static void createTauTA_A2(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A2");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());


        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard());
        // The reset on the internal step sends setGuardsAndResets to its last branch. t3 gets
        // "t:=0" added, and t2's empty guard is conjoined into t3's "t<5".
        t2.setUpdate(new Update("t:=0"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard("t<5"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Same as A1, but the guard sits on the internal step instead of on t3.
     */
    public static void createTauTA_A3(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A3");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        // t3's guard is empty here, so "t<10" is conjoined into it and ends up on the direct
        // l2-to-l4 transition.
        t2.setGuard(new Guard("t<10"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard());

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Differs from A1 only by an invariant; no transition carries a condition.
     */
    public static void createTauTA_A4(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A4");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        // "t>=5" is on l2, the internal step's source, which cleanUp keeps. t3 is moved to start
        // at l2, so it now leaves from under this invariant.
        l2.setInvariant(new Invariant("t>=5"));
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard());

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard());

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Like A4, but the invariant is on l3, the internal step's target.
     */
    public static void createTauTA_A5(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A5");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        // cleanUp's own code never reads invariants, so "t<10" is not carried onto the moved t3.
        l3.setInvariant(new Invariant("t<10"));
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard());

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard());

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * The update is on t3, not on the internal step.
     */
    public static void createTauTA_A6(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A6");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard());

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        t3.setGuard(new Guard());
        // Only t2's empty guard is merged in, so t3 keeps its own "t:=0".
        t3.setUpdate(new Update("t:=0"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Has invariants on l2 and l4, plus guards on both the internal step and t3.
     */
    public static void createTauTA_A7(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A7");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant("t<=5"));
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant("t<100"));

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard("t>2"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        // t3's guard becomes the conjunction of "t>3" and "t>2". l2's "t<=5" and l4's "t<100" stay
        // on their locations.
        t3.setGuard(new Guard("t>3"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Like A7, but t3 gets an upper bound, so the two guards form a window.
     */
    public static void createTauTA_A8(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A8");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant("t<=5"));
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant("t<100"));

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard("t>2"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        // With "t>2" from the internal step and "t<4" here, the merged guard accepts only 2 < t <
        // 4. For example, t = 3 passes, while t = 1 and t = 4 fail.
        t3.setGuard(new Guard("t<4"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * A9 to A11 keep "t<10" on the internal step and vary t3's guard, giving a tighter bound, an
     * empty range and a window.
     */
    public static void createTauTA_A9(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A9");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard("t<10"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        // "t<10" merged with "t<5" accepts only t < 5, the tighter bound. t = 7 meets the first
        // but fails the second.
        t3.setGuard(new Guard("t<5"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    public static void createTauTA_A10(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A10");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard("t<10"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        // "t<10" from the internal step and "t>10" here share no value of t, so the merged guard
        // can never be met.
        t3.setGuard(new Guard("t>10"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    public static void createTauTA_A11(NTA nta) {
        Automaton automaton = new Automaton("TauTA_A11");

        Location l1 = new Location(automaton, "l1");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "l2");
        l2.setInvariant(new Invariant());
        Location l3 = new Location(automaton, "l3");
        l3.setInvariant(new Invariant());
        Location l4 = new Location(automaton, "l4");
        l4.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("a", Synchronization.SyncType.RECEIVER));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("b", Synchronization.SyncType.INTERNAL));
        t2.setGuard(new Guard("t<10"));

        Transition t3 = new Transition(automaton, l3, l4);
        t3.setSync(new Synchronization("c", Synchronization.SyncType.RECEIVER));
        // "t<10" with "t>5" leaves 5 < t < 10. For example, t = 7 passes, while t = 3 and t = 12
        // fail.
        t3.setGuard(new Guard("t>5"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Coffee machine without internal steps: press resets t and enters Warm Up, coffee fires once
     * t>=1, and sugar needs t>=2. Sugar therefore comes at least one time unit after coffee.
     */
    public static void createCoffeeAutomaton1(NTA nta) {
        Automaton automaton = new Automaton("Coffee1");

        Location l1 = new Location(automaton, "Idle");
        l1.setInvariant(new Invariant());
        Location l2 = new Location(automaton, "Warm Up");
        // With guard t>=1 on the only way out, Warm Up is left exactly at t = 1.
        l2.setInvariant(new Invariant("t<=1"));
        Location l3 = new Location(automaton, "Fill Cup");
        l3.setInvariant(new Invariant());

        Transition t1 = new Transition(automaton, l1, l2);
        t1.setSync(new Synchronization("press", Synchronization.SyncType.RECEIVER));
        t1.setUpdate(new Update("t=0"));
        t1.setGuard(new Guard());

        Transition t2 = new Transition(automaton, l2, l3);
        t2.setSync(new Synchronization("coffee", Synchronization.SyncType.INITIATOR));
        t2.setGuard(new Guard("t>=1"));

        Transition t3 = new Transition(automaton, l3, l1);
        t3.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t3.setGuard(new Guard("t>=2"));
        t3.setUpdate(new Update("t=0"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * Same machine with an internal step from Fill Cup to Internal before sugar. Here coffee
     * resets t and sugar needs t>=1, so sugar again comes at least one unit after coffee. This
     * automaton is written out but not passed to cleanUp.
     */
    public static void createCoffeeAutomaton2(NTA nta) {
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

        Transition t4 = new Transition(automaton, l4, l1);
        t4.setSync(new Synchronization("sugar", Synchronization.SyncType.INITIATOR));
        t4.setGuard(new Guard("t>=1"));
        t4.setUpdate(new Update("t=0"));

        automaton.setInit(l1);
        nta.addAutomaton(automaton);
    }

    /**
     * The eleven tau automata share one NTA for cleanUp. Each coffee automaton gets its own NTA,
     * so it is written to a separate file.
     */
    public static void main(String[] args) {
        NTA nta = new NTA();
        NTA ntaResults = new NTA();

        createTauTA_A1(nta);
        createTauTA_A2(nta);
        createTauTA_A3(nta);
        createTauTA_A4(nta);
        createTauTA_A5(nta);
        createTauTA_A6(nta);
        createTauTA_A7(nta);
        createTauTA_A8(nta);
        createTauTA_A9(nta);
        createTauTA_A10(nta);
        createTauTA_A11(nta);

        NTA nta1 = new NTA();
        NTA nta2 = new NTA();
        createCoffeeAutomaton1(nta1);
        createCoffeeAutomaton2(nta2);

        nta1.writePrettyLayoutModelToFile("/Users/sample-user/Desktop/MA-Testfiles/coffee.xml");
        nta2.writePrettyLayoutModelToFile("/Users/sample-user/Desktop/MA-Testfiles/coffeeTau.xml");
        // Written before the loop below, since cleanUp changes these automata in place and a later
        // write would show only the changed versions.
        nta.writePrettyLayoutModelToFile("/Users/sample-user/Desktop/MA-Testfiles/removeTau.xml");

        // The size is read on each pass, but cleanUp changes only transitions and locations, not
        // this list of automata.
        for (int i =0 ; i < nta.getAutomata().size(); i++) {
            RemoveTau removeTau = new RemoveTau(nta.getAutomata().get(i));
            // cleanUp returns the same Automaton object it was given, after its changes.
            Automaton aut = removeTau.cleanUp();
            ntaResults.addAutomaton(aut);
        }

        ntaResults.writePrettyLayoutModelToFile("/Users/sample-user/Desktop/MA-Testfiles/removeTau_Results.xml");
        System.out.println("Finished. All occurences of tau-transitions have been removed.");

    }
}
