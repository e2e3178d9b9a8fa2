package model.bisim;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javafx.util.Pair;

import model.zonegraph.ClockResetSet;
import model.zonegraph.ZoneGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the product of two automata, with composite locations named "A,B", and turns it into a
 * zone history graph.
 */
public class CompositeZoneHistoryGraphFactory extends ZoneHistoryGraphFactory {
	/**
	 * Logger.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(ZoneHistoryGraphFactory.class);

	@Override
	public void setB(int b) {
		super.setB(b);
	}
	
	@Override
	public int getB() {
		return super.getB();
	}

	/**
	 * Only the automaton half of the pair is passed on. The list of unsynchronised A transitions
	 * is dropped here.
	 */
	public ZoneGraph<HZone> createCompositeZoneHistoryGraph(
			Automaton automatonA, Automaton automatonB) {
		return 	create(createCompositeAutomaton(automatonA, automatonB).getKey());
	}

	/**
	 * Returns the product automaton and one entry per A transition taken without a partner. Each
	 * entry has the form ((composite transition, (composite source, composite target)), (source in
	 * A, target in A)).
	 */
	public Pair<Automaton, ArrayList<Pair<Pair<Transition,Pair<Location, Location>>,Pair<Location, Location>>>> createCompositeAutomaton(
			Automaton automatonA, Automaton automatonB) {
		Automaton compAutomaton = new Automaton(automatonA.getName() + "x"
				+ automatonB.getName());
		Deque<Location> worklist = new LinkedList<Location>();
		Set<Location> visited = new HashSet<Location>();

		// Create new initial location
		Location initialLocationA = automatonA.getInit();
		Location initialLocationB = automatonB.getInit();
		// A location without an invariant counts as an empty invariant, here and in every branch
		// below.
		Invariant invSourceAInit = initialLocationA.getInvariant() == null ? new Invariant()
				: initialLocationA.getInvariant();
		Invariant invSourceBInit = initialLocationB.getInvariant() == null ? new Invariant()
				: initialLocationB.getInvariant();
		// Conjoining works on clones, so the invariant objects of the input locations are not
		// changed by conjoin.
		Invariant invInitial = (Invariant) invSourceAInit.clone();
		Invariant invInitialBCopy = (Invariant) invSourceBInit.clone();
		invInitial.conjoin(invInitialBCopy);
		// Rewrites the conjunction to a comma list without parentheses. For example, "(x<=2) &&
		// (y<3)" becomes "x<=2 , y<3".
		String invInitialString = invInitial.toString().replaceAll("\\&\\&", ",");
		invInitialString = invInitialString.replaceAll("\\(", "");
		invInitialString = invInitialString.replaceAll("\\)", "");
		invInitial = new Invariant(invInitialString);
		ArrayList<Pair<Pair<Transition,Pair<Location, Location>>,Pair<Location, Location>>> listSpecial = new ArrayList<Pair<Pair<Transition,Pair<Location, Location>>,Pair<Location, Location>>>();
		// Erzeuge den Namen des neuen Startstandorts in der Form A,B
		String initialName = initialLocationA.getName().toString() + ","
				+ initialLocationB.getName().toString();
		Location initialLoc = new Location(compAutomaton, initialName);
		initialLoc.setInvariant(invInitial);
		compAutomaton.setInit(initialLoc);

		// Add new initial location to the worklist.
		worklist.add(initialLoc);
		// Start iterating until no more locations are in the worklist.
		while (!worklist.isEmpty()) {
			// Poll the next location from the worklist.
			Location currentLocation = worklist.poll();
			// The worklist can hold the same location several times, because every transition into
			// it adds it again. The check compares names, not object identity.
			boolean allreadyContained = false;
			for (Location l : visited) {
				if (l.getName().toString()
						.equals(currentLocation.getName().toString())) {
					allreadyContained = true;
					break;
				}
			}
			if (allreadyContained) {
				continue;
			}
			// Extract the new locations from the name string.
			String[] locNames = currentLocation.getName().toString()
					.split(",");
			// This needs exactly one comma in the name. The part before it is looked up in A and
			// the part after it in B.
			String locA = locNames[0];
			String locB = locNames[1];

			// Current location on the left side.
			Location currentLocationA = automatonA.getLocation(locA);
			// Current location on the right side.
			Location currentLocationB = automatonB.getLocation(locB);
			String s = "";
			for (Transition transitionA : currentLocationA
					.getOutgoingTransitions()) {
				ClockResetSet resets = extractResets(transitionA);
				// Set when transitionA yields at least one composite transition in the inner loop.
				// Otherwise the fallback after the loop runs.
				boolean contains = false;

				for (Transition transitionB : currentLocationB
						.getOutgoingTransitions()) {
					// Internal transitions are to be processed on their own
					if (transitionA.getSync().getSyncType() == Synchronization.SyncType.INTERNAL
							&& transitionB.getSync().getSyncType() != Synchronization.SyncType.INTERNAL) {
						// A moves alone and B keeps its location. One such transition is added for
						// every non-internal outgoing transition of B. When B has no outgoing
						// transitions, the inner loop never runs and the fallback handles this
						// move.
						Guard guardA = transitionA.getGuard();
						Guard guard = new Guard(guardA);
						String guardString = guard.toString().replaceAll(
								"\\&\\&", ",");
						guardString = guardString.replaceAll("\\(", "");
						guardString = guardString.replaceAll("\\)", "");
						guard = new Guard(guardString);

						Location sourceA = transitionA.getSource();
						Invariant invSourceA = sourceA.getInvariant() == null ? new Invariant()
								: sourceA.getInvariant();
						Invariant invSource = (Invariant) invSourceA.clone();

						Location targetA = transitionA.getTarget();
						Invariant invTargetA = targetA.getInvariant() == null ? new Invariant()
								: targetA.getInvariant();
						Invariant invTarget = (Invariant) invTargetA.clone();
						Invariant invB = currentLocationB.getInvariant() == null ? new Invariant()
								: currentLocationB.getInvariant();
						invTarget.conjoin((Invariant) invB.clone());
						String invString = invTarget.toString().replaceAll(
								"\\&\\&", ",");
						invString = invString.replaceAll("\\(", "");
						invString = invString.replaceAll("\\)", "");
						invTarget = new Invariant(invString);

						Update a = transitionA.getUpdate() == null ? new Update(
								"") : transitionA.getUpdate();
						Update update = new Update(a);
						s = transitionA.getTarget().getName().toString() + ","
								+ currentLocationB.getName().toString();
						// The lookup by name keeps one location per "A,B" pair. The invariant is
						// set only when the location is first created, and later arrivals reuse
						// it.
						Location l = isContained(compAutomaton.getLocations(),
								s);
						Location targetLoc = null;
						if (l == null) {
							targetLoc = new Location(compAutomaton, s);
							targetLoc.setInvariant(invTarget);
						} else {
							targetLoc = l;
						}
						
						Transition t = new Transition(compAutomaton,
								currentLocation, targetLoc);
						t.setGuard(guard);
						t.setSync(transitionA.getSync());
						t.setUpdate(update);
						worklist.add(targetLoc);
						contains = true;
						// The pair has been handled, so the synchronisation check below is
						// skipped.
						continue;
					} else if (transitionB.getSync().getSyncType() == Synchronization.SyncType.INTERNAL
							&& transitionA.getSync().getSyncType() != Synchronization.SyncType.INTERNAL) {
						// This mirrors the branch above: B moves alone and A keeps its current
						// location.
						Guard guardB = transitionB.getGuard();
						Guard guard = new Guard(guardB);
						String guardString = guard.toString().replaceAll(
								"\\&\\&", ",");
						guardString = guardString.replaceAll("\\(", "");
						guardString = guardString.replaceAll("\\)", "");
						guard = new Guard(guardString);

						Location sourceB = transitionB.getSource();
						Invariant invSourceB = sourceB.getInvariant() == null ? new Invariant()
								: sourceB.getInvariant();
						Invariant invSource = (Invariant) invSourceB.clone();
					

						Location targetB = transitionB.getTarget();
						Invariant invTargetB = targetB.getInvariant() == null ? new Invariant()
								: targetB.getInvariant();
						Invariant invA = currentLocationA.getInvariant() == null ? new Invariant()
								: currentLocationA.getInvariant();
						Invariant invTarget = (Invariant) invTargetB.clone();
						invTarget.conjoin((Invariant) invA.clone());
						
						
						Location sourceA = transitionA.getSource();			
						Invariant invSourceA = sourceA.getInvariant() == null ? new Invariant()
								: sourceA.getInvariant();
						String invString = invTarget.toString().replaceAll(
								"\\&\\&", ",");
						invString = invString.replaceAll("\\(", "");
						invString = invString.replaceAll("\\)", "");
						invTarget = new Invariant(invString);
						
						Update b = transitionB.getUpdate() == null ? new Update(
								"") : transitionB.getUpdate();
						Update update = new Update(b);
								
						
						// The first component stays at A's current location, not at transitionA's
						// target.
						s = currentLocationA.getName().toString() + ","
								+ transitionB.getTarget().getName().toString();
						
					
						Location l = isContained(compAutomaton.getLocations(),					
								s);
						Location targetLoc = null;
						if (l == null) {
							targetLoc = new Location(compAutomaton, s);
							targetLoc.setInvariant(invTarget);
						} else {
							targetLoc = l;
						}
						Transition t = new Transition(compAutomaton,
								currentLocation, targetLoc);
						t.setGuard(guard);
						t.setSync(transitionB.getSync());
						t.setUpdate(update);
						worklist.add(targetLoc);
						contains = true;
						continue;
					}

					// Checking if both automata can execute the transition
					// Check if valuations can satisfy the guard. Only possible
					// if the same clocks are reset.
					boolean resetsEqual = false;
					if (transitionA.getUpdate() == null
							&& transitionB.getUpdate() == null) {
						resetsEqual = true;
					} else if (transitionA.getUpdate() != null
							&& transitionB.getUpdate() != null) {
						if (transitionA.getUpdate().toString()
								.replaceAll(" ", "").split(",").length == transitionB
								.getUpdate().toString().replaceAll(" ", "")
								.split(",").length) {
							resetsEqual = true;
						}
					}

					// Check if invariants can be satisfied
					boolean invariantsEqual = false;

					Invariant invA = transitionA.getTarget().getInvariant() == null ? new Invariant()
							: transitionA.getTarget().getInvariant();

					Invariant invB = transitionB.getTarget().getInvariant() == null ? new Invariant()
							: transitionB.getTarget().getInvariant();

					if (invA.toString().replaceAll(" ", "").isEmpty()
							&& invB.toString().replaceAll(" ", "").isEmpty()) {
						invariantsEqual = true;
					} else if (!invA.toString().replaceAll(" ", "").isEmpty()
							&& !invB.toString().replaceAll(" ", "").isEmpty()) {			
						String invATarget = transitionA.getTarget()
								.getInvariant().toString().replaceAll(" ", "");
						String[] splittedInvATarget = invATarget.split(",");

						String invBTarget = transitionB.getTarget()
								.getInvariant().toString().replaceAll(" ", "");
						String[] splittedInvBTarget = invBTarget.split(",");

						if (splittedInvATarget.length != splittedInvBTarget.length) {
							invariantsEqual = false;
						} else {
							for (int i = 0; i < splittedInvATarget.length; i++) {

								int posOpA = splittedInvATarget[i].indexOf("<=");
								String opA = "<=";
								if (posOpA == -1) {
									posOpA = splittedInvATarget[i].indexOf(">=");
									opA = ">=";
								}
								if (posOpA == -1) {
									posOpA = splittedInvATarget[i].indexOf("<");
									opA = "<";
								}
								if (posOpA == -1) {
									posOpA = splittedInvATarget[i].indexOf(">");
									opA = ">";
								}
								if (posOpA == -1) {
									System.out.println("FEHLER: Ungültiger Constraint");
									opA = "";
								}
								
								int posOpB = splittedInvBTarget[i].indexOf("<=");
								String opB = "<=";
								if (posOpB == -1) {
									posOpB = splittedInvBTarget[i].indexOf(">=");
									opB = ">=";
								}
								if (posOpB == -1) {
									posOpB = splittedInvBTarget[i].indexOf("<");
									opB = "<";
								}
								if (posOpB == -1) {
									posOpB = splittedInvBTarget[i].indexOf(">");
									opB = ">";
								}
								if (posOpB == -1) {
									System.out.println("FEHLER: Ungültiger Constraint");
									opB = "";
								}
								
								

								String[] constraintA = splittedInvATarget[i]
										.split(opA);

								String[] constraintB = splittedInvBTarget[i]
										.split(opB);
		
								if (opA.equals(opB)
										&& constraintA[1]
												.equals(constraintB[1])) {
									invariantsEqual = true;
								}
							}
						}

					}

					// If both transitions share channel name and sync type,
					// synchronize them.
					if (transitionA.getSync().getChannelName()
							.equals(transitionB.getSync().getChannelName())
							&& transitionA.getSync().getSyncType() == transitionB
									.getSync().getSyncType()) {
						// Create guard for new location.
						Guard guardA = transitionA.getGuard();
						Guard guardB = transitionB.getGuard();
						Guard guard = new Guard(guardA);
						Guard guardBCopy = new Guard(guardB);
						// A synchronised move needs both guards to hold, so they are conjoined.
						guard.conjoin(guardBCopy);
						String guardString = guard.toString().replaceAll(
								"\\&\\&", ",");
						guardString = guardString.replaceAll("\\(", "");
						guardString = guardString.replaceAll("\\)", "");
						guard = new Guard(guardString);

						// Create invariant for new location.
						Location sourceA = transitionA.getSource();
						Location sourceB = transitionB.getSource();
						Invariant invSourceA = sourceA.getInvariant() == null ? new Invariant()
								: sourceA.getInvariant();
						Invariant invSourceB = sourceB.getInvariant() == null ? new Invariant()
								: sourceB.getInvariant();
						Invariant invSource = (Invariant) invSourceA.clone();
						Invariant invSourceBCopy = (Invariant) invSourceB
								.clone();
						invSource.conjoin(invSourceBCopy);

						Location targetA = transitionA.getTarget();
						Location targetB = transitionB.getTarget();
						Invariant invTargetA = targetA.getInvariant() == null ? new Invariant()
								: targetA.getInvariant();
						Invariant invTargetB = targetB.getInvariant() == null ? new Invariant()
								: targetB.getInvariant();
						Invariant invTarget = (Invariant) invTargetA.clone();
						Invariant invTargetBCopy = (Invariant) invTargetB
								.clone();
						// The target invariant is the conjunction of both targets' invariants.
						invTarget.conjoin(invTargetBCopy);
						String invString = invTarget.toString().replaceAll(
								"\\&\\&", ",");
						invString = invString.replaceAll("\\(", "");
						invString = invString.replaceAll("\\)", "");
						invTarget = new Invariant(invString);
						

						// Track the resets of both transitions.
						resets.addAll(extractResets(transitionB));

						Update a = transitionA.getUpdate();
						Update b = transitionB.getUpdate();
						Update update = new Update(a);

						if (update == null && b == null) {
							update = new Update("");
						} else if (update == null && b != null) {
							update = b;
						} else if (update == null || (update != null && b != null)) {
							update.add(b);					
						}
						

						// Both components advance, for example from "l0,l0'" to "l1,l1'".
						s = transitionA.getTarget().getName().toString() + ","
								+ transitionB.getTarget().getName().toString();

						// Since we have at least one sync transition between A
						// and B no transition outside the sync is needed.
						contains = true;

						Location l = isContained(compAutomaton.getLocations(),
								s);
						Location targetLoc = null;
						if (l == null) {
							targetLoc = new Location(compAutomaton, s);
							targetLoc.setInvariant(invTarget);
						} else {
							targetLoc = l;
						}
						
						Transition t = new Transition(compAutomaton,
								currentLocation, targetLoc);
						t.setGuard(guard);
						t.setSync(transitionA.getSync());
						t.setUpdate(update);
						worklist.add(targetLoc);
					}
				}

				// This runs only for A. A non-internal transition of B without a partner in A
				// produces no composite transition.
				if (!contains) {
					// Create guard for new location.
					Guard guardA = transitionA.getGuard();
					Guard guard = new Guard(guardA);
					String guardString = guard.toString().replaceAll("\\&\\&",
							",");
					guardString = guardString.replaceAll("\\(", "");
					guardString = guardString.replaceAll("\\)", "");
					guard = new Guard(guardString);

					// Create invariant for new location.
					Location sourceA = transitionA.getSource();
					Invariant invSourceA = sourceA.getInvariant() == null ? new Invariant()
							: sourceA.getInvariant();
					Invariant invSource = (Invariant) invSourceA.clone();

					Location targetA = transitionA.getTarget();
					Invariant invTargetA = targetA.getInvariant() == null ? new Invariant()
							: targetA.getInvariant();
					Invariant invTarget = (Invariant) invTargetA.clone();
					Invariant invB = currentLocationB.getInvariant() == null ? new Invariant()
							: currentLocationB.getInvariant();
					invTarget.conjoin((Invariant) invB.clone());
					String invString = invTarget.toString().replaceAll("\\&\\&", ",");
					invString = invString.replaceAll("\\(", "");
					invString = invString.replaceAll("\\)", "");
					// The target keeps B's current location, so B's invariant is conjoined into
					// the target's.
					invTarget = new Invariant(invString);
					

					Update a = transitionA.getUpdate() == null ? new Update("")
							: transitionA.getUpdate();
					Update update = new Update(a);


					s = transitionA.getTarget().getName().toString() + ","
							+ currentLocationB.getName().toString();

					Location l = isContained(compAutomaton.getLocations(), s);
					Location targetLoc = null;
					if (l == null) {
						targetLoc = new Location(compAutomaton, s);
						targetLoc.setInvariant(invTarget);
					} else {
						targetLoc = l;
					}
					Transition t = new Transition(compAutomaton,
							currentLocation, targetLoc);
					t.setGuard(guard);
					t.setSync(transitionA.getSync());
					t.setUpdate(update);
					worklist.add(targetLoc);
					Pair<Location, Location> fromLocToLoc = new Pair<Location, Location>(currentLocation, targetLoc);
					Pair<Transition,Pair<Location, Location>> transitionLocsCombi = new Pair<Transition, Pair<Location,Location>>(t, fromLocToLoc);
					
					// Holds the source and target of the A transition itself, next to the
					// composite ones.
					Pair<Location, Location> invFromLocs = new  Pair<Location, Location>(sourceA, targetA);
					
					listSpecial.add(new Pair(transitionLocsCombi, invFromLocs));			
					}
			}
			// A location is marked visited only after all its outgoing moves have been expanded.
			visited.add(currentLocation);
		}
		return new Pair<Automaton, ArrayList<Pair<Pair<Transition,Pair<Location, Location>>,Pair<Location, Location>>>>(compAutomaton, listSpecial);
	}

	/**
	 * Linear search by name. Returns null when no location has that name.
	 */
	private Location isContained(ArrayList<Location> set, String s) {
		for (Location l : set) {
			if (l.getName().toString().equals(s)) {
				return l;
			}
		}
		return null;
	}
}
