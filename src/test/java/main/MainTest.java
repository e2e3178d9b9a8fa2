/*
 * Runs Main.main with System.out captured and checks what it prints. "-b", a bound and two paths
 * print zone counts, the verdict and a comma-separated line led by bound and result. Any other
 * argument shape, a bound that is not a number or a missing file prints the usage text and no
 * verdict.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest {

    private static final String TRAIN = "automata/eval/train-gate-controller.xml";

    static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            Main.main(args);
        } finally {
            // Restoring in finally keeps a throwing main from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void headlessCheckPrintsTheReport() {
        String out = run("-b", "5", TRAIN, TRAIN);
        assertTrue(out.contains("Number of zones for TA 1: "), out);
        assertTrue(out.contains("Result of bisimulation check: true"), out);
        // The summary line starts with the bound and the verdict, so "5,true," is its start for
        // this run.
        assertTrue(out.contains("5,true,"), out);
    }

    @Test
    void wrongArgumentsPrintTheUsage() {
        String[][] wrong = {{TRAIN, TRAIN}, {"-b", "5", TRAIN}, {"-b", "x", TRAIN, TRAIN}, {"-b", "5", "missing.xml", TRAIN}};
        for (String[] args : wrong) {
            String out = run(args);
            assertTrue(out.contains("Headless bisimulation check"), out);
            assertFalse(out.contains("Result of bisimulation check"), out);
        }
        // Besides the usage, a missing file also gets the same message App.check returns for it.
        assertTrue(run("-b", "5", "missing.xml", TRAIN).contains("missing.xml or " + TRAIN + " is not a correct file"));
    }
}
