package eval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Synchronization.SyncType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

import model.bisim.CompositeZoneHistoryGraphFactoryTest;
import model.ta.RemoveTau;
import model.ta.RemoveTauTest;

import org.junit.jupiter.api.Test;

/**
 * Runs each program with a main to its end and reads its closing lines.
 */
class ProgramsTest {

    private static String run(Consumer<String[]> main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            main.accept(new String[0]);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void benchmarkTimesEveryBoundOfEveryFile() {
        String out = run(BisimulationOld::main);
        assertEquals(14 * 3, out.split("seconds and").length - 1, out);
    }

    @Test
    void coffeeProgramsListTheBisimilarPairs() {
        String tau = run(Bisimulation_Tau::main);
        assertTrue(tau.contains("Liste aller bisimilaren Testfälle"), tau);
        assertEquals(13 * 4, tau.split("Result of bisimulation check").length - 1);
        String combined = run(Bisimulation_CombinedTesting_TauAndNonDeterministic::main);
        assertTrue(combined.contains("Liste aller bisimilaren Testfälle"), combined);
    }

    @Test
    void compositesOfTheSamePairAreBisimilar() {
        String out = run(Bisimulation_CompositeZoneHistoryGraphFactory::main);
        assertTrue(out.contains("Result of bisimulation check: true"), out);
    }

    @Test
    void fixtureProgramsFinish() {
        assertTrue(run(CompositeZoneHistoryGraphFactoryTest::main).contains("Finished."));
        assertTrue(run(RemoveTauTest::main).contains("Finished."));
    }

    @Test
    void removeTauFoldsInternalStepsIntoTheNextTransition() {
        NTA nta = new NTA();
        RemoveTauTest.createTauTA_A1(nta);
        Automaton ta = new RemoveTau(nta.getAutomata().get(0)).cleanUp();
        for (Transition t : ta.getTransitions()) {
            assertTrue(t.getSync().getSyncType() != SyncType.INTERNAL, t.getSync().toString());
        }
        assertEquals(2, ta.getTransitions().size());
        assertEquals(3, ta.getLocations().size());
    }
}
