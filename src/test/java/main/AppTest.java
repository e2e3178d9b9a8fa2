/*
 * Calls App.check on model files under automata/eval and checks the text it returns. A valid pair
 * with a numeric bound gives a report starting with the verdict. A bound that is not a number, a
 * missing file or a file that cannot be parsed gives a single message instead of a report.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppTest {

    private static final String TRAIN = "automata/eval/train-gate-controller.xml";
    private static final String COLLISION = "automata/eval/collision-avoidance.xml";

    @Test
    void checkTellsWhetherTheFirstAutomataAreBisimilar() {
        // The same file against itself must be bisimilar; the bound is passed as text, as it comes
        // from the command line.
        assertTrue(App.check(TRAIN, TRAIN, "5").startsWith("Result of bisimulation check: true"));
        assertTrue(App.check(TRAIN, COLLISION, "5").startsWith("Result of bisimulation check: false"));
    }

    @Test
    void checkGivesAMessageForABadBoundPathOrModel(@TempDir Path dir) throws IOException {
        assertEquals("x is not a number", App.check(TRAIN, TRAIN, "x"));
        assertEquals("missing.xml or " + TRAIN + " is not a correct file", App.check("missing.xml", TRAIN, "5"));
        // The XML breaks off inside a template, so reading it fails and check must say so instead
        // of starting a check.
        Path broken = Files.writeString(dir.resolve("broken.xml"), "<nta><template>oops");
        String message = App.check(broken.toString(), TRAIN, "3");
        // The message is passed as the failure text so a wrong answer shows what check returned.
        assertTrue(message.startsWith(broken + " or " + TRAIN + " cannot be read"), message);
        assertFalse(message.contains("Result of bisimulation check"), message);
    }

}
