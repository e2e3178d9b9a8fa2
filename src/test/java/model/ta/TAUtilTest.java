/*
 * toStr prints parsed constraints as guard text, with spaces around operators and ", " between
 * constraints, and an empty list prints "".
 */
package model.ta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import model.zonegraph.ClockConstraintSet;

import org.junit.jupiter.api.Test;

class TAUtilTest {

    @Test
    void constraintsPrintAsGuardText() {
        assertEquals("x <= 4, y > 2", TAUtil.toStr(ClockConstraintSet.parseTIOAConstraints("x<=4,y >2")));
        assertEquals("", TAUtil.toStr(List.of()));
    }
}
