/*
 * Builds two timed automata whose edges all receive on channels, writes them to one model file,
 * then composes the first and second automaton with CompositeZoneHistoryGraphFactory and writes
 * only the composite to a second file. The helper that turns a zone graph into an automaton adds
 * one location per zone and one transition per edge.
 */
package model.bisim;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

import model.zonegraph.Edge;
import model.zonegraph.ZoneGraph;

/**
 * Builds two test automata and writes them to file.
 */
public class CompositeZoneHistoryGraphFactoryTest {


	/**
	 * Main.
	 * 
	 * @param args
	 *            command line arguments (unused)
	 */
	public static void main(String[] args) {
		
		NTA nta = new NTA();
		// A separate network is used so the results file holds only the composite automaton, not
		// the two inputs.
		NTA ntaResults = new NTA();

		// Call order fixes the list indices used below: TA_A becomes index 0 and TA_A' index 1.
		createTA_A1(nta);
		createTA_A2(nta);

		nta.writePrettyLayoutModelToFile("/Users/testuser/Desktop/MA-Testfiles/non_deterministic.xml");
		// Only the key of the pair returned by the factory is kept; its other part is dropped.
		ntaResults.addAutomaton(new CompositeZoneHistoryGraphFactory().createCompositeAutomaton(nta.getAutomata().get(0), nta.getAutomata().get(1)).getKey());
		ntaResults.writePrettyLayoutModelToFile("/Users/testuser/Desktop/MA-Testfiles/non_deterministic_Results.xml");
		System.out.println("Finished. Composite Timed Automaton has been generated.");

	}


	/**
	 * Locations are named by each zone's state string, and transitions later find their ends by
	 * that same string.
	 */
	public static Automaton extractAutomatonFromZoneGraph(
			ZoneGraph<HZone> zoneGraph) {
		Automaton automaton = new Automaton("result");
		for (HZone h : zoneGraph.getZones()) {
			new Location(automaton, h.getState());
		}

		// This loop runs after all locations exist, so getLocation can resolve both source and
		// target. Guards and resets are copied as text, and no synchronization label is set.
		for (Edge e : zoneGraph.getEdges()) {
			Transition t = new Transition(automaton, automaton
					.getLocation(e.getSource().getState()),
					automaton.getLocation(e.getTarget().getState()));
			t.setGuard(e.getGuard().toString());
			t.setUpdate(new Update(e.getResets().toString()));
		}

		return automaton;
	}


	/**
	 * TA_A offers a at x<=2 followed by b at x>=4, or d directly from l0 at x>=5.
	 */
	public static void createTA_A1(NTA nta) {
		Automaton automaton = new Automaton("TA_A");
		// create locations
		Location l0 = new Location(automaton, "l0");
		l0.setInvariant(new Invariant());

		Location l1 = new Location(automaton, "l1");
		l1.setInvariant(new Invariant());

		Location l2 = new Location(automaton, "l2");
		l2.setInvariant(new Invariant());
		
		Location l3 = new Location(automaton, "l3");
		l3.setInvariant(new Invariant());
		
		// create transitions
		Transition t1 = new Transition(automaton, l0, l1);
		t1.setSync(new Synchronization("a",Synchronization.SyncType.RECEIVER));
		t1.setGuard(new Guard("x<=2"));

		Transition t2 = new Transition(automaton, l1, l2);
		t2.setSync(new Synchronization("b",Synchronization.SyncType.RECEIVER));
		t2.setGuard(new Guard("x>=4"));
		

		Transition t3 = new Transition(automaton, l0, l3);
		t3.setSync(new Synchronization("d",Synchronization.SyncType.RECEIVER));
		t3.setGuard(new Guard("x>=5"));

		// set initial location
		automaton.setInit(l0);

		nta.addAutomaton(automaton);
	}

	/**
	 * TA_A' has two a-edges from l0' with disjoint guards, so the clock value picks the branch. At
	 * y=1.5 only the edge to l1' is enabled, and at y=1 only the edge to l2'. Both branches reach
	 * l3' on b at y>=4.
	 */
	public static void createTA_A2(NTA nta) {
		Automaton automaton = new Automaton("TA_A'");
		// create locations
		Location l0 = new Location(automaton, "l0'");
		l0.setInvariant(new Invariant());

		Location l1 = new Location(automaton, "l1'");
		l1.setInvariant(new Invariant());

		Location l2 = new Location(automaton, "l2'");
		l2.setInvariant(new Invariant());
		
		Location l3 = new Location(automaton, "l3'");
		l3.setInvariant(new Invariant());
		
		Location l4 = new Location(automaton, "l4'");
		l4.setInvariant(new Invariant());
		
		// create transitions
		Transition t1 = new Transition(automaton, l0, l1);
		t1.setSync(new Synchronization("a",Synchronization.SyncType.RECEIVER));
		t1.setGuard(new Guard("y<=2 && y>1"));

		
		Transition t2 = new Transition(automaton, l0, l2);
		t2.setSync(new Synchronization("a",Synchronization.SyncType.RECEIVER));
		t2.setGuard(new Guard("y<=1"));
		
		Transition t3 = new Transition(automaton, l0, l4);
		// Channel c appears only in TA_A', just as d appears only in TA_A.
		t3.setSync(new Synchronization("c",Synchronization.SyncType.RECEIVER));
		t3.setGuard(new Guard("y<=4"));
		

		Transition t4 = new Transition(automaton, l1, l3);
		t4.setSync(new Synchronization("b",Synchronization.SyncType.RECEIVER));
		t4.setGuard(new Guard("y>=4"));
		
		Transition t5 = new Transition(automaton, l2, l3);
		t5.setSync(new Synchronization("b",Synchronization.SyncType.RECEIVER));
		t5.setGuard(new Guard("y>=4"));

		// set initial location
		automaton.setInit(l0);

		nta.addAutomaton(automaton);
	}	

}
