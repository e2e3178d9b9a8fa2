/*
 * Renders clock constraints as text. Each constraint becomes its clock, the type's UPPAAL operator
 * and its bound, separated by spaces. A collection is joined with ", " and gives "" when empty.
 */
package model.ta;

import java.util.Collection;
import java.util.Iterator;

import model.zonegraph.ClockConstraint;

public class TAUtil {

    private TAUtil() {}

    public static String toStr(Collection<ClockConstraint> list) {
        StringBuilder str = new StringBuilder();
        Iterator<ClockConstraint> iter = list.iterator();
        // The first item is written without the ", " separator.
        if (iter.hasNext()) {
            str.append(toString(iter.next()));
            while (iter.hasNext()) {
                str.append(", ").append(toString(iter.next()));
            }
        }
        return str.toString();
    }

    public static String toString(ClockConstraint c) {
        return c.getClock() + " " + c.getType().toUppaal() + " " + c.getBound();
    }

}
