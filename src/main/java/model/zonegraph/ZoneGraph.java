package model.zonegraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import model.bisim.HZone;

/**
 * Represents a graph of zones and transitions between them. Allows lookups and creates new zones
 * if they don't yet exist.
 */
public class ZoneGraph<Z extends Zone> {
	private final Z initialZone;
	/**
	 * Maps a zone to itself so an equal new zone can be replaced by the stored instance. Lookups
	 * rely on the zones' equals and hashCode.
	 */
	private Map<Z, Z> zones;
	private List<Edge> transitions;
	private int zoneId;
	/**
	 * The edges a tester has visited so far.
	 */
	private final Set<Edge> visitedTransitions = new HashSet<>();
	
	public ZoneGraph(Z initialZone) {
		this.zones = new HashMap<>();
		this.transitions = new ArrayList<>();
		this.initialZone = initialZone;
		zones.put(initialZone, initialZone);
		// New ids continue after the initial zone's id, one higher for each zone added with a
		// generated id.
		this.zoneId = initialZone.getId();
		
	}
	
	/**
	 * Returns the starting zone.
	 * @return The initial zone.
	 */
	public Z getInitialZone() {
		return initialZone;
	}
	
	// For HZones, an existing zone is only reused if its DBM matches and the new history encloses its history
	public Z addZoneWithGeneratedIdMODIFIED(Z zone) {
		Z mapElem = zones.get(zone);

		if (mapElem == null) {
			zones.put(zone, zone);
			zone.setId(++zoneId);
			return zone;
		} else {
			// An equal HZone is reused only if its DBM matches and the new history encloses the
			// stored one. Otherwise the map entry is replaced and the new zone gets a fresh id.
			if(zone instanceof HZone && mapElem instanceof HZone) { 
				HZone z = (HZone) zone; HZone mapE = (HZone) mapElem;
				if(z.getDBM().equals(mapE.getDBM()) && z.getHistory().enclosesReally(mapE.getHistory()))
					return mapElem;
				else {
					// put alone would keep the stored key, so the stored zone is removed first.
					zones.remove(mapElem);
					zones.put(zone, zone);
					zone.setId(++zoneId);
					return zone;
				}
			}
			return mapElem;
		}
	}
	
	public Z addZoneWithGeneratedId(Z zone) {
        Z mapElem = zones.get(zone);
        if (mapElem == null) {
			zones.put(zone, zone);
			zone.setId(++zoneId);
			return zone;
        }
        return mapElem;
	}
	
	/**
	 * No id is assigned here, unlike addZoneWithGeneratedId.
	 */
	public void addZone(Z zone) {
		zones.put(zone, zone);
	}
	
	public void addTransition(Edge transition) {
		transitions.add(transition);
	}
	
	public List<Edge> getEdges() {
		return transitions;
	}
	
	public Set<Z> getZones() {
		return zones.keySet();
	}

	public Optional<Z> getZoneWithId(int id) {
		// Linear scan over all zones.
		return zones.keySet().stream().filter(zone -> zone.getId() == id).findFirst();
	}

	public Set<Edge> getVisitedTransitions() {
		return visitedTransitions;
	}
}
