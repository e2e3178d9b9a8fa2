package model.tioco.strategy;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import model.tioco.NextStep;
import model.zonegraph.Edge;

/**
 * An abstraction of a trace that is used by the
 * {@link DepthFirstTestingStrategy} to determine paths through the
 * specification.
 * 
 * @see DepthFirstTestingStrategy#nextStep()
 */
class Path {

    /**
     * The list of steps.
     */
    private final LinkedList<NextStep> steps;
    
    /**
     * All transitions that are reachable in the {@linkplain #getTransition()}'s
     * target zone but have not been visited yet.<br>
     * Note that this is also implicitly checking the reachable transitions of
     * this path's previous step.
     */
    private Collection<Edge> reachableTransitions;

    /**
     * Empty default constructor for objects of this class.
     */
    public Path() {
        // reachableTransitions stays null until set. The depth-first strategy sets it on every
        // path before pushing that path onto its stack.
        this.steps = new LinkedList<>();
    }

    /**
     * This constructor provides a method of creating a copy of an existing
     * {@link Path}.
     * 
     * That is, the list of {@link NextStep}s is copied. These stored items are
     * <i>not</i> copied themselves, since they are never supposed to be
     * modified.
     * 
     * @param other the {@link Path} to create this instance from.
     */
    public Path(Path other) {
        // Only the steps are copied. reachableTransitions starts as null in the copy.
        steps = new LinkedList<>();
        steps.addAll(other.steps);
    }
    
    /**
     * Returns the last {@link Edge} that is stored in this {@link Path}
     * instance.<br>
     * The path is not modified in any way.
     * 
     * @return the last transition in this path as an {@link Edge} instance.
     */
    public Edge getTransition() {
        // Throws NoSuchElementException on an empty path, because getLast does.
        return steps.getLast().getTransition();
    }

    /**
     * Like the copy constructor, this leaves reachableTransitions null.
     */
    public Path(List<NextStep> elems) {
        this();
        steps.addAll(elems);
    }

    /**
     * Adds the given {@linkplain NextStep} to this internal list.<br>
     * <b>Be careful when using this method, since the {@link NextStep} added
     * should implicitly be correct and in fact a following trace element.</b>
     * 
     * @param step the step to append
     * @return {@code true}, as returned by {@link LinkedList#add(Object)}
     * 
     * @see LinkedList#add(Object)
     */
    public boolean add(NextStep step) {
        return steps.add(step);
    }

    /**
     * Returns the stored {@link NextStep} with index {@code index} from this
     * {@link Path}.<br>
     * If {@code index} is not smaller than the number of stored steps, an
     * empty optional is returned.
     * 
     * @param index the index to access
     * @return the DTO at {@link List#get(int)} index {@code index}
     */
    public Optional<NextStep> get(int index) {
        // A negative index is not caught here, so steps.get throws IndexOutOfBoundsException.
        if (index < steps.size()) {
            return Optional.of(steps.get(index));
        } else {
            return Optional.empty();
        }
    }
 
    public void clear() {
        steps.clear();
        // Clearing also drops the reachable transitions, not just the steps.
        this.reachableTransitions = null;
    }
    
    /**
     * Check if this path is currently empty.
     * 
     * @return {@link List#isEmpty()} invoked on this path's internal steps.
     */
    public boolean isEmpty() {
        return steps.isEmpty();
    }
    
    @Override
    public String toString() {
        return steps.toString();
    }

    /**
     * Getter method for this path's {@link #reachableTransitions}.
     * 
     * @return the reachableTransitions
     */
    public Collection<Edge> getReachableTransitions() {
        return reachableTransitions;
    }

    /**
     * Setter method for this path's {@link #reachableTransitions}.
     * 
     * @param reachableTransitions the new collection of reachableTransitions to set
     */
    public void setReachableTransitions(Collection<Edge> reachableTransitions) {
        this.reachableTransitions = reachableTransitions;
    }

}
