/*
 * Holds an unordered pair of HZones whose equality is object identity, so swapping first and
 * second yields an equal pair.
 */
package model.bisim;

public class ZonePair {

    public final HZone first;
    public final HZone second;

    public ZonePair(HZone first, HZone second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(final Object obj){
        if(obj instanceof ZonePair) {
            ZonePair other = (ZonePair) obj;
            return first == other.first && second == other.second || first == other.second && second == other.first;
        }
        return false;
    }


    @Override
    public int hashCode() {
        // A sum of identity hashes does not change when the order is swapped, so it agrees with
        // equals.
        return System.identityHashCode(first)+System.identityHashCode(second);
    }
}
