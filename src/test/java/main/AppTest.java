package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AppTest {

    private static final String TRAIN = "automata/eval/train-gate-controller.xml";
    private static final String COLLISION = "automata/eval/collision-avoidance.xml";

    @Test
    void checkTellsWhetherTheFirstAutomataAreBisimilar() {
        assertTrue(App.check(TRAIN, TRAIN, "5").startsWith("Result of bisimulation check: true"));
        assertTrue(App.check(TRAIN, COLLISION, "5").startsWith("Result of bisimulation check: false"));
    }

    @Test
    void checkGivesAMessageForABadBoundOrPath() {
        assertEquals("x is not a number", App.check(TRAIN, TRAIN, "x"));
        assertEquals("missing.xml or " + TRAIN + " is not a correct file", App.check("missing.xml", TRAIN, "5"));
    }

}
