package model.bisim;

import model.zonegraph.action.IAction;

/**
 * A pair of an action and the target zone.
 * This class is used to describe a successor state.
 */
public class ActionTargetPair {

    public final IAction action;
    public final HZone target;

    public ActionTargetPair(IAction action, HZone target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hash tables such as those provided by
     * {@link java.util.HashMap}.
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Only the action is hashed. Equal pairs always have equal actions, so this stays
        // consistent with equals.
        return action.hashCode();
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * @param obj   the reference object with which to compare.
     * @return true if obj has the same target zone and an equal action;
     *         false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ActionTargetPair) {
            final ActionTargetPair other = (ActionTargetPair) obj;
            // Targets are compared by identity, so two pairs are equal only when they point to the
            // very same HZone object.
            return target == other.target && action.equals(other.action);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "(" + action + ", " + target + ")";
    }
}
