/*
 * Pairs one location from each of two automata so the pair can serve as a key. Two pairs are equal
 * only when both locations match in order, so (a, b) and (b, a) differ.
 */
package model.ta;

import de.tudarmstadt.es.juppaal.Location;

import java.util.Objects;

/**
 * A location of each of two automata, the state of their product.
 */
public class PairOfLocations {
    public final Location first;
    public final Location second;

    public PairOfLocations(Location first, Location second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PairOfLocations) {
            PairOfLocations other = (PairOfLocations) obj;
            // Calls equals on this pair's own locations, so both must be non-null when pairs are
            // compared.
            return first.equals(other.first) && second.equals(other.second);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
