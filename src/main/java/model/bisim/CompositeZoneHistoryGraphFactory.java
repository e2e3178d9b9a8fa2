/*
 * Builds the product of two timed automata and passes it to the inherited zone history graph
 * construction. Composite locations are named "a,b" after one location of each input and explored
 * breadth-first from the initial pair, with a worklist of locations to expand and a name-compared
 * visited set so each pair is expanded once. Edges cover A moving alone, B moving alone on an
 * internal step, and both moving on a shared channel; guards and invariants are conjoined and
 * rewritten as comma-separated constraint lists. Edges A takes alone for lack of a B partner are
 * also returned beside the automaton.
 */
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
 * Adds the product construction to the zone history graph factory; setB and getB only delegate to
 * the superclass.
 */
public class CompositeZoneHistoryGraphFactory extends ZoneHistoryGraphFactory {

	private static final Logger logger = LoggerFactory.getLogger(ZoneHistoryGraphFactory.class);

	@Override
	public void setB(int b) {
		super.setB(b);
	}

	@Override
	public int getB() {
		return super.getB();
	}

	// Zusammengesetztes Automatenmodell aus Eingabe bauen (?)
	/**
	 * Creates a zone history graph for a composite input
	 *
	 */
	public ZoneGraph<HZone> createCompositeZoneHistoryGraph(Automaton automatonA, Automaton automatonB) {
		// Only the product automaton is passed on; the list of edges A took alone, returned with
		// it, is dropped here.
		return create(createCompositeAutomaton(automatonA, automatonB).getKey());
	}

	/**
	 * The returned list holds one entry per edge added by the fallback for A alone: the new edge
	 * with its composite source and target, paired with the source and target in A it was built
	 * from. Location names of A and B must not contain a comma, because each composite name is
	 * split on commas to recover the two parts.
	 */
	public Pair<Automaton,
			ArrayList<Pair<Pair<Transition, Pair<Location, Location>>, Pair<Location, Location>>>>
	createCompositeAutomaton(Automaton automatonA, Automaton automatonB) {

		// For inputs named P and Q the product is named PxQ.
		Automaton compAutomaton = new Automaton(automatonA.getName() + "x" + automatonB.getName());
		// Used as a FIFO queue: poll takes from the head and add appends, so exploration is
		// breadth-first. A location may be queued several times, once per edge into it; the
		// visited check below skips the repeats.
		Deque<Location> worklist = new LinkedList<>();
		Set<Location> visited = new HashSet<>();

		Location initialLocationA = automatonA.getInit();
		Location initialLocationB = automatonB.getInit();

		// A missing invariant stands as an empty one, so both initial locations always give an
		// object to conjoin.
		Invariant invSourceAInit = initialLocationA.getInvariant() == null ? new Invariant()
				: initialLocationA.getInvariant();
		Invariant invSourceBInit = initialLocationB.getInvariant() == null ? new Invariant()
				: initialLocationB.getInvariant();

		// Conjunction is done on clones, so conjoin is never called on the invariant objects held
		// by the input locations.
		Invariant invInitial = (Invariant) invSourceAInit.clone();

		Invariant invInitialBCopy = (Invariant) invSourceBInit.clone();

		invInitial.conjoin(invInitialBCopy);
		// Rewrites the conjunction as a comma-separated list: a string such as "(x<=3)&&(y<5)"
		// becomes "x<=3,y<5" before it is parsed again. The same rewriting is applied to every
		// guard and invariant built below.
		String invInitialString = invInitial.toString().replaceAll("&&", ",");
		invInitialString = invInitialString.replaceAll("\\(", "");
		invInitialString = invInitialString.replaceAll("\\)", "");
		invInitial = new Invariant(invInitialString);

		// Collects the edges that the fallback after the B loop adds for A alone; it is returned
		// as the second part of the result.
		ArrayList<
				Pair<Pair<Transition, Pair<Location, Location>>,
						Pair<Location, Location>>> listSpecial = new ArrayList<>();

		// For example, initial locations "p0" and "q0" give "p0,q0"; this "a,b" naming is what the
		// split below and every lookup by name rely on.
		String initialName = initialLocationA.getName().toString() + "," + initialLocationB.getName().toString();
		Location initialLoc = new Location(compAutomaton, initialName);

		initialLoc.setInvariant(invInitial);
		// The initial composite location is the first one created in the product and the first one
		// expanded.
		compAutomaton.setInit(initialLoc);

		worklist.add(initialLoc);

		while (!worklist.isEmpty()) {
			Location currentLocation = worklist.poll();
			// Compared by name rather than by object, so a pair reached along several edges is
			// expanded only once.
			boolean allreadyContained = false;
			for (Location l : visited) {

				if (l.getName().toString().equals(currentLocation.getName().toString())) {
					allreadyContained = true;
					break;
				}
			}
			if (!allreadyContained) {

				// Index 0 is A's location name and index 1 is B's; both are looked up again in the
				// input automata to get their outgoing transitions and invariants.
				String[] locNames = currentLocation.getName().toString().split(",");

				String locA = locNames[0];
				String locB = locNames[1];
				Location currentLocationA = automatonA.getLocation(locA);
				Location currentLocationB = automatonB.getLocation(locB);

				String s = "";
				// B's internal moves are added along with this transition of A alone, or after the
				// loop below when A has no non-internal transition.
				Transition firstNonInternalA = null;
				// Finds A's first outgoing transition whose sync type is not internal, or stays
				// null when every outgoing transition is internal or there is none; that null is
				// what lets B's internal moves be added after the A loop.
				for (Transition transitionA : currentLocationA.getOutgoingTransitions()) {
					if (firstNonInternalA == null && transitionA.getSync().getSyncType() != Synchronization.SyncType.INTERNAL) {
						firstNonInternalA = transitionA;
					}
				}
				for (Transition transitionA : currentLocationA.getOutgoingTransitions()) {

					ClockResetSet resets = extractResets(transitionA);

					// Set once this A transition has been paired with, or consumed by, some B
					// transition; if it is still false after the B loop, the A transition is added
					// alone by the fallback.
					boolean contains = false;

					for (Transition transitionB : currentLocationB.getOutgoingTransitions()) {

						// A moves alone on an internal step while B stays put. This runs for the
						// first non-internal transition of B only, so one edge is added.
						if (transitionA.getSync().getSyncType() == Synchronization.SyncType.INTERNAL
								&& !(transitionB.getSync().getSyncType() == Synchronization.SyncType.INTERNAL) && !contains) {

							Guard guardA = transitionA.getGuard();
							// Only A's guard applies, since B does not move.
							Guard guard = new Guard(guardA);

							String guardString = guard.toString().replaceAll("&&", ",");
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

							// B stays where it is, so the target's invariant is that of A's target
							// conjoined with B's current invariant.
							Invariant invB = currentLocationB.getInvariant() == null ? new Invariant()
									: currentLocationB.getInvariant();

							invTarget.conjoin((Invariant) invB.clone());

							String invString = invTarget.toString().replaceAll("&&", ",");
							invString = invString.replaceAll("\\(", "");
							invString = invString.replaceAll("\\)", "");

							invTarget = new Invariant(invString);

							// A null update becomes an empty one, so every composite edge carries
							// an update.
							Update a = transitionA.getUpdate() == null ? new Update("") : transitionA.getUpdate();
							Update update = new Update(a);

							s = transitionA.getTarget().getName().toString() + "," +
									currentLocationB.getName().toString();

							// An existing composite location of that name is reused; its invariant
							// was fixed when it was first created and is not replaced by the one
							// computed here.
							Location l = isContained(compAutomaton.getLocations(), s);

							Location targetLoc = null;

							if (l == null) {
								targetLoc = new Location(compAutomaton, s);
								targetLoc.setInvariant(invTarget);
							} else {
								targetLoc = l;
							}

							Transition t = new Transition(compAutomaton, currentLocation, targetLoc);
							t.setGuard(guard);
							t.setSync(transitionA.getSync());
							t.setUpdate(update);
							// Queued even when the location already exists; the visited check
							// discards it if it has already been expanded.
							worklist.add(targetLoc);

							contains = true;
						} else {

							// Reached when B's transition is internal and A's is not. Every such B
							// transition sets contains, so while B has an internal step here, no
							// non-internal A transition is added alone by the fallback below.
							if (transitionB.getSync().getSyncType() == Synchronization.SyncType.INTERNAL
									&& !(transitionA.getSync().getSyncType() == Synchronization.SyncType.INTERNAL)) {
								// The edge is added with A's first non-internal transition only.
								if (transitionA != firstNonInternalA) {
									contains = true;
									continue;
								}
								Guard guardB = transitionB.getGuard();
								Guard guard = new Guard(guardB);

								String guardString = guard.toString().replaceAll("&&", ",");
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

								// A stays where it is, so A's current invariant joins that of B's
								// target.
								Invariant invA = currentLocationA.getInvariant() == null ? new Invariant()
										: currentLocationA.getInvariant();

								Invariant invTarget = (Invariant) invTargetB.clone();

								invTarget.conjoin((Invariant) invA.clone());

								Location sourceA = transitionA.getSource();
								Invariant invSourceA = sourceA.getInvariant() == null ? new Invariant()
										: sourceA.getInvariant();

								String invString = invTarget.toString().replaceAll("&&", ",");
								invString = invString.replaceAll("\\(", "");
								invString = invString.replaceAll("\\)", "");

								invTarget = new Invariant(invString);

								Update b = transitionB.getUpdate() == null ? new Update("") : transitionB.getUpdate();
								Update update = new Update(b);

								// For example, A in "p1" and B moving to "q2" gives "p1,q2".
								s = currentLocationA.getName().toString() + "," +
										transitionB.getTarget().getName().toString();

								Location l = isContained(compAutomaton.getLocations(), s);
								Location targetLoc = null;

								if (l == null) {
									targetLoc = new Location(compAutomaton, s);
									targetLoc.setInvariant(invTarget);
								} else {
									targetLoc = l;
								}

								Transition t = new Transition(compAutomaton, currentLocation, targetLoc);
								t.setGuard(guard);
								t.setSync(transitionB.getSync());
								t.setUpdate(update);
								worklist.add(targetLoc);

								contains = true;
							} else {

								boolean resetsEqual = false;

								if ((transitionA.getUpdate() == null) && (transitionB.getUpdate() == null)) {
									resetsEqual = true;
								} else {
									if ((transitionA.getUpdate() != null) && (transitionB.getUpdate() != null) &&
											transitionA.getUpdate().toString()
													.replaceAll(" ", "").split(",").length ==
													transitionB.getUpdate().toString()
															.replaceAll(" ", "").split(",").length) {
										resetsEqual = true;
									}
								}

								boolean invariantsEqual = false;

								Invariant invA = transitionA.getTarget().getInvariant() == null ? new Invariant()
										: transitionA.getTarget().getInvariant();
								Invariant invB = transitionB.getTarget().getInvariant() == null ? new Invariant()
										: transitionB.getTarget().getInvariant();

								if (invA.toString()
										.replaceAll(" ", "").isEmpty() && invB.toString()
										.replaceAll(" ", "").isEmpty()) {
									invariantsEqual = true;
								} else {
									if (!invA.toString()
											.replaceAll(" ", "").isEmpty() && !invB.toString()
																				   .replaceAll(" ", "").isEmpty()) {

										String invATarget = transitionA.getTarget().getInvariant().toString()
												.replaceAll(" ", "");

										String[] splittedInvATarget = invATarget.split(",");

										String invBTarget = transitionB.getTarget().getInvariant().toString()
												.replaceAll(" ", "");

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

												String[] constraintA = splittedInvATarget[i].split(opA);
												String[] constraintB = splittedInvBTarget[i].split(opB);

												if (opA.equals(opB) &&
														constraintA[1].equals(constraintB[1])) {
													invariantsEqual = true;
												}
											}
										}
									}
								}

								// A pair synchronises only when the channel names are equal and
								// the sync types are identical and not internal; internal steps
								// interleave. The joint edge takes both guards, the union of both
								// updates and the conjunction of both target invariants.
								if (transitionA.getSync().getChannelName()
										.equals(transitionB.getSync().getChannelName()) &&
										transitionA.getSync().getSyncType() == transitionB.getSync().getSyncType()
										&& transitionA.getSync().getSyncType() != Synchronization.SyncType.INTERNAL) {

									Guard guardA = transitionA.getGuard();
									Guard guardB = transitionB.getGuard();
									Guard guard = new Guard(guardA);
									Guard guardBCopy = new Guard(guardB);

									guard.conjoin(guardBCopy);

									String guardString = guard.toString().replaceAll("&&", ",");
									guardString = guardString.replaceAll("\\(", "");
									guardString = guardString.replaceAll("\\)", "");

									guard = new Guard(guardString);

									Location sourceA = transitionA.getSource();
									Location sourceB = transitionB.getSource();

									Invariant invSourceA = sourceA.getInvariant() == null ? new Invariant()
											: sourceA.getInvariant();
									Invariant invSourceB = sourceB.getInvariant() == null ? new Invariant()
											: sourceB.getInvariant();

									Invariant invSource = (Invariant) invSourceA.clone();
									Invariant invSourceBCopy = (Invariant) invSourceB.clone();

									invSource.conjoin(invSourceBCopy);

									Location targetA = transitionA.getTarget();
									Location targetB = transitionB.getTarget();

									Invariant invTargetA = targetA.getInvariant() == null ? new Invariant()
											: targetA.getInvariant();
									Invariant invTargetB = targetB.getInvariant() == null ? new Invariant()
											: targetB.getInvariant();

									Invariant invTarget = (Invariant) invTargetA.clone();
									Invariant invTargetBCopy = (Invariant) invTargetB.clone();

									invTarget.conjoin(invTargetBCopy);
									String invString = invTarget.toString().replaceAll("&&", ",");

									invString = invString.replaceAll("\\(", "");
									invString = invString.replaceAll("\\)", "");

									invTarget = new Invariant(invString);

									resets.addAll(extractResets(transitionB));

									Update a = transitionA.getUpdate();
									Update b = transitionB.getUpdate();

									// A's update is copied and B's update is appended to the copy;
									// without an update of A, B's update is used alone.
									Update update = a == null ? null : new Update(a);

									if ((update == null) && (b == null)) {
										update = new Update("");
									} else {
										if ((update == null) && (b != null)) {
											update = b;
										} else {
											if ((update != null) && (b != null)) {
												update.add(b);
											}
										}
									}

									// Both sides move, so the target is named from both targets.
									s = transitionA.getTarget().getName().toString() + "," +
											transitionB.getTarget().getName().toString();

									contains = true;

									Location l = isContained(compAutomaton.getLocations(), s);
									Location targetLoc = null;

									if (l == null) {
										targetLoc = new Location(compAutomaton, s);
										targetLoc.setInvariant(invTarget);
									} else {
										targetLoc = l;
									}

									Transition t = new Transition(compAutomaton, currentLocation, targetLoc);
									t.setGuard(guard);
									// The joint edge keeps A's sync label; B's has the same
									// channel name and type by the condition above.
									t.setSync(transitionA.getSync());
									t.setUpdate(update);
									worklist.add(targetLoc);
								}
							}
						}
					}

					// Sync-Label gefordert, dies besteht in keinen (Transitionpaar-)Match -> Transition auch
					// übernehmen (?)
					if (!contains) {

						// Reached when B has no outgoing transition, when an internal A transition
						// found no non-internal B transition, or when a non-internal A transition
						// found neither a matching channel and sync type in B nor any internal B
						// transition.
						Guard guardA = transitionA.getGuard();
						Guard guard = new Guard(guardA);

						String guardString = guard.toString().replaceAll("&&", ",");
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

						// B stays put, so its current invariant joins that of A's target, as in
						// the internal case above.
						Invariant invB = currentLocationB.getInvariant() == null ? new Invariant()
								: currentLocationB.getInvariant();
						invTarget.conjoin((Invariant) invB.clone());

						String invString = invTarget.toString().replaceAll("&&", ",");
						invString = invString.replaceAll("\\(", "");
						invString = invString.replaceAll("\\)", "");

						invTarget = new Invariant(invString);

						Update a = transitionA.getUpdate() == null ? new Update("") : transitionA.getUpdate();
						Update update = new Update(a);

						s = transitionA.getTarget().getName().toString() + "," +
								currentLocationB.getName().toString();

						Location l = isContained(compAutomaton.getLocations(), s);
						Location targetLoc = null;

						if (l == null) {
							targetLoc = new Location(compAutomaton, s);
							targetLoc.setInvariant(invTarget);
						} else {
							targetLoc = l;
						}

						Transition t = new Transition(compAutomaton, currentLocation, targetLoc);
						t.setGuard(guard);
						t.setSync(transitionA.getSync());
						t.setUpdate(update);
						worklist.add(targetLoc);

						// Each entry pairs the new edge and its composite source and target with
						// the source and target in A that it was built from.
						Pair<Location, Location> fromLocToLoc = new Pair<>(currentLocation, targetLoc);
						Pair<Transition, Pair<Location, Location>> transitionLocsCombi = new Pair<>(t,
								fromLocToLoc);
						Pair<Location, Location> invFromLocs = new Pair<>(sourceA, targetA);
						listSpecial.add(new Pair<>(transitionLocsCombi, invFromLocs));
					}
				}
				// B moves alone on an internal step, as in the mirror case, when A has no
				// non-internal transition to add it with.
				for (Transition transitionB : currentLocationB.getOutgoingTransitions()) {
					if (firstNonInternalA == null && transitionB.getSync().getSyncType() == Synchronization.SyncType.INTERNAL) {
						// Same guard rewriting as above, with one character class removing both
						// kinds of parenthesis.
						Guard guard = new Guard(new Guard(transitionB.getGuard()).toString().replaceAll("&&", ",").replaceAll("[()]", ""));
						Invariant invTarget = transitionB.getTarget().getInvariant() == null ? new Invariant()
								: (Invariant) transitionB.getTarget().getInvariant().clone();
						// A stays put, so A's current invariant is conjoined into B's target
						// invariant.
						invTarget.conjoin(currentLocationA.getInvariant() == null ? new Invariant()
								: (Invariant) currentLocationA.getInvariant().clone());
						invTarget = new Invariant(invTarget.toString().replaceAll("&&", ",").replaceAll("[()]", ""));
						s = currentLocationA.getName().toString() + "," + transitionB.getTarget().getName().toString();
						Location targetLoc = isContained(compAutomaton.getLocations(), s);
						if (targetLoc == null) {
							targetLoc = new Location(compAutomaton, s);
							targetLoc.setInvariant(invTarget);
						}
						Transition t = new Transition(compAutomaton, currentLocation, targetLoc);
						t.setGuard(guard);
						t.setSync(transitionB.getSync());
						t.setUpdate(new Update(transitionB.getUpdate() == null ? new Update("") : transitionB.getUpdate()));
						worklist.add(targetLoc);
					}
				}
				// Marked only after all its outgoing edges are added, so the location is not
				// expanded again.
				visited.add(currentLocation);
			}
		}
		return new Pair<>(compAutomaton, listSpecial);
	}

	/**
	 * Returns the first location whose name equals s exactly, or null; the search is linear, so
	 * each lookup costs time proportional to the number of composite locations.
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
