/*
 * Removes internal transitions from an automaton in place. cleanUp finds each INTERNAL transition
 * and looks at every transition leaving its target. It either moves that transition to start at
 * the internal transition's source or adds a copy that does. setGuardsAndResets then folds the
 * internal transition's guard and update into the moved or copied transition, and the internal
 * transition is deleted.
 */
package model.ta;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

public class RemoveTau {
    /**
     * This automaton is changed directly, and cleanUp returns this same object.
     */
    private Automaton automat;

    public RemoveTau(Automaton automat) {
        this.automat = automat;
    }

    /**
     * Folds a's guard and update into b; if a has neither, b is left unchanged. When a has a
     * guard and b has none, b gets an empty guard to conjoin into.
     */
    public void setGuardsAndResets(Transition a, Transition b) {
        boolean resetTau, resetB;

        Guard guardOfTau = a.getGuard();
        Guard guardOfB = b.getGuard();

        Update updateTau = a.getUpdate();
        Update updateB = b.getUpdate();

        resetTau = (a.getUpdate() != null);
        resetB = (b.getUpdate() != null);

        if (guardOfTau != null && guardOfB == null) {
            b.setGuard(new Guard());
        }
        if (resetTau || guardOfTau != null) {
            if (guardOfTau != null && !resetTau) {
                b.getGuard().conjoin(guardOfTau);
            } else if (guardOfTau == null && resetTau) {
                b.addUpdate(updateTau);
            } else {
                b.addUpdate(updateTau);
                b.getGuard().conjoin(guardOfTau);
            }
        }
    }

    public Guard minimizeGuards(Guard a, Guard b) {
        Guard g = new Guard();

        String guardA = a.toString();
        guardA = guardA.replaceAll(" ", "");
        String[] buffer = guardA.split(",");

        String guardB = b.toString();
        guardB = guardB.replaceAll(" ", "");
        buffer = guardB.split(",");

        return g;
    }

    public Automaton cleanUp() {
        for (Transition a : automat.getTransitions()) {
            // Only INTERNAL syncs are selected. Every transition needs a non-null sync here, or
            // getSyncType throws.
            if (a.getSync().getSyncType() == Synchronization.SyncType.INTERNAL) {

                Location locSource, locTarget;
                locSource = a.getSource();
                locTarget = a.getTarget();
                for (Transition b : locTarget.getOutgoingTransitions()) {
                    // When the internal transition is the target's only way in, b itself is moved.
                    // Otherwise a copy starts at the source, so the target's other incoming
                    // transitions still lead to the original b.
                    if (locTarget.getIncommingTransitions().size() == 1) {
                        b.setSource(locSource);
                        setGuardsAndResets(a, b);
                    } else {
                        Transition n = new Transition(automat, locSource, b.getTarget());
                        // The copy gets its own guard and update, as conjoining changes them.
                        n.setGuard(b.getGuard() == null ? null : new Guard(b.getGuard()));
                        n.setUpdate(b.getUpdate() == null ? null : new Update(b.getUpdate()));
                        n.setSync(b.getSync());
                        setGuardsAndResets(a, n);
                    }
                }
                // Deleted only once every successor of its target has been moved or copied to
                // bypass it.
                automat.removeTransition(a);

                if (locTarget.getIncommingTransitions().size() == 1) {
                    locTarget.getOutgoingTransitions().clear();
                    automat.removeLocation(locTarget);
                }
            }
        }
        return automat;
    }
}
