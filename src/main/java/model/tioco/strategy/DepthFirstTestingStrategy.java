package model.tioco.strategy;

import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import model.tioco.NextStep;
import model.tioco.Ranges;
import model.tioco.Run;
import model.tioco.Tester;
import model.tioco.ZoneDBMPair;
import model.zonegraph.DBM;
import model.zonegraph.DelayActionPair;
import model.zonegraph.Edge;
import model.zonegraph.Zone;
import model.zonegraph.action.IAction;

/**
 * This {@link TestingStrategy} is supposed to implement as much coverage as
 * possible.<br>
 * It uses simple depth-first-search and tries to get as much information about
 * the specification as possible:<br>
 * <ul>
 * <li>History-dependant</li>
 * </ul>
 */
public class DepthFirstTestingStrategy implements TestingStrategy {

    /**
     * The tester running this strategy.
     */
    private Tester tester;

    /**
     * The path that is currently evaluated.
     */
    private Path currentPath;

    /**
     * The stack containing all unexamined paths.
     */
    private final Deque<Path> stack;

    /**
     * Marks whether the strategy is currently following a path taken from the
     * stack.
     */
    private boolean following;
    /**
     * Marks whether the strategy is done or not.<br>
     * Once this is set to {@code true}, is stays that way until {@link #reset}
     * is called.
     */
    private boolean finished;

    /**
     * Position in currentPath of the next step to replay while following. It is set to 0 whenever
     * a path is popped from the stack.
     */
    private int index;

    public DepthFirstTestingStrategy(Tester tester) {
        this.tester = tester;
        this.currentPath = new Path();
        this.stack = new LinkedList<>();

        // reset() also calls tester.fullReset(), so constructing the strategy resets the tester as
        // well.
        reset();
    }

    /** This is not supposed to be called. */
    @Override
    public void handleTraceElement(IAction action) {
        throw new UnsupportedOperationException();
    }

    /** This is not supposed to be called. */
    @Override
    public void handleTraceElement(int delay) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Optional<NextStep> nextStep() {
        if (finished) {
            return Optional.empty();
        }

        /* check whether we're just following the current path */
        if (this.following) {
            // While following, the stored steps are replayed in order. Once index passes the end,
            // the result is empty and the code falls through to exploring from the tester's
            // current states.
            Optional<NextStep> nextStep = currentPath.get(index);
            index++;
            if (nextStep.isPresent()) {
                return nextStep;
            } else {
                following = false;
            }
        }

        // next step is not a given one

        Predicate<NextStep> notVisitedYet = step -> !tester.getSpec().getVisitedTransitions()
                .contains(step.getTransition());

        // Only transitions the specification has not visited yet are candidates. When none are
        // left, the strategy backtracks by popping the stack.
        List<NextStep> possibleTransitions = getPossibleNextSteps(tester.getCurrentStates())
                .stream()
                .filter(notVisitedYet)
                .collect(Collectors.toList());

        Optional<NextStep> nextStep;
        if (!possibleTransitions.isEmpty()) {
            // The first candidate is taken. The others are recorded on a copy of the path made
            // before this step is added, and pushed to the front so the most recent branch point
            // is resumed first.
            nextStep = Optional.of(possibleTransitions.remove(0));
            if (!possibleTransitions.isEmpty()) {
                Path path = new Path(currentPath);
                List<Edge> transitions = possibleTransitions.stream()
                        .map(NextStep::getTransition)
                        .collect(Collectors.toList());
                path.setReachableTransitions(transitions);
                stack.addFirst(path);
            }

            /* check if we're at the initial state again */
            if (!currentPath.isEmpty() && nextStep.get().getTransition().getSource() == tester.getSpec().getInitialZone()) {
                // Reaching the initial zone again starts a new prefix. The recorded steps and
                // reachable transitions are dropped, so replayed paths begin at the initial zone.
                currentPath.clear();
            }

            currentPath.add(nextStep.get());
        } else {
            // No unvisited transition is reachable from the current states.
            nextStep = popNextPathFromStack();
        }

        return nextStep;
    }

    @SuppressWarnings("unused")
    private void printDebugInfo(Optional<NextStep> nextStep) {
        System.out.println("Following: " + following);
        System.out.println("Current Path: " + currentPath);
        System.out.println("Index: " + index);
        System.out.println("Stack: " + stack);
        System.out.println("Finished: " + finished);
        System.out.println("Next Step: " + (nextStep.isPresent() ? nextStep.get() : "null"));
        System.out.println();
        System.out.println();
    }

    /**
     * Pops a new path from the stack and changes the strategy to follow it.
     * 
     * @return an optional holding an empty {@link NextStep}, marking the
     *         beginning of this new path, or an empty optional if the stack
     *         holds no more paths with unvisited transitions.
     */
    private Optional<NextStep> popNextPathFromStack() {
        do {
            // Skips stored paths whose alternatives have all been visited in the meantime.
            // pollFirst returns null once the deque is empty, which ends the loop.
            currentPath = stack.pollFirst();
        } while ( currentPath != null
                && tester.getSpec().getVisitedTransitions()
                .containsAll(currentPath.getReachableTransitions()));


        // stack is empty when null was returned
        if (currentPath == null) {
            this.finished = true;
            return Optional.empty();
        }

        // stack wasn't empty
        this.following = true;
        this.index = 0;

        // An empty NextStep marks the start of the popped path. The following calls replay its
        // steps from index 0.
        return Optional.of(new NextStep());
    }

    /**
     * nextSteps accumulates across all states. The epsilon-aware expansion is only searched while
     * nothing has been found yet, so once any state yields a step, later states get only the first
     * pass.
     */
    static Collection<NextStep> getPossibleNextSteps(Collection<ZoneDBMPair> currentStates) {
        List<NextStep> nextSteps = new ArrayList<>();
        for (ZoneDBMPair state : currentStates) {
            // first, we check deterministic behavior without delay
            ZoneDBMPair stateExpanded = expandClockEvaluationWithoutEpsilon(state);

            getPossibleNextSteps(nextSteps, stateExpanded);

            // now we check for non-determinism and possible delays
            stateExpanded = Run.expandClockEvaluation(state);

            if (nextSteps.isEmpty()) {
                getPossibleNextSteps(nextSteps, stateExpanded);
            }
        }

        return nextSteps;
    }

    private static void getPossibleNextSteps(List<NextStep> nextSteps, ZoneDBMPair state) {
        for (Edge t : state.zone.getOutgoingTransitions()) {
            // Self-loops are never offered as next steps.
            if (t.getTarget() == state.zone) {
                continue;
            }

            // Only edges whose guard can be met after some delay produce a step. The delay is the
            // interval passed through Ranges.reduceToLowerBound.
            Optional<Range<Integer>> interval = Run.getTimeInterval(state.dbm, t, state.zone.getClocks());
            if (interval.isPresent()) {
                // TODO: deal with upper interval bound, too
                nextSteps.add(new NextStep(t,
                        new DelayActionPair(Ranges.reduceToLowerBound(interval.get()), t.getAction())));
            }
        }
    }

    /**
     * Expands the clock evaluations in the given state without respecting
     * epsilon-transitions, as is done by
     * {@link Run#expandClockEvaluation(ZoneDBMPair)}.
     * 
     * @return a new {@link ZoneDBMPair} that is modified by a maximum amount of
     *         possible delay.
     */
    private static ZoneDBMPair expandClockEvaluationWithoutEpsilon(ZoneDBMPair state) {
        // The state's DBM is cloned so the caller's state is left unchanged by up() and and().
        Zone zone = state.zone;

        // create a modifiable DBM from the state's
        DBM dbm = state.dbm.clone();
        // modify it by all possible time delays
        dbm.up();
        // and enforce the DBM-part of this zone's invariants once more
        dbm.and(zone.getDBM());

        return new ZoneDBMPair(zone, dbm);
    }

    @Override
    public void reset() {
        following = false;
        finished = false;
        currentPath = new Path();
        stack.clear();

        // Resetting the strategy also fully resets the tester.
        tester.fullReset();
    }

    /**
     * This method indicates whether the {@link TestingStrategy} (as it uses
     * depth-first-search) is done testing.<br>
     * If it reports the strategy as finished, that assumes that there's no
     * unvisited transitions left in the Specification (or simply no more
     * possible test sequences either).
     * 
     * @return {@code true} if the strategy is done testing already and no new
     *         test run can be started, else {@code false}.
     */
    public boolean isFinished() {
        return finished;
    }
}
