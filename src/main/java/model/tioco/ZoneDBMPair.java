package model.tioco;

import model.zonegraph.DBM;
import model.zonegraph.Zone;

/**
 * One current state of the tester: a zone of the specification and the clock
 * valuations it may be in there.
 */
public class ZoneDBMPair {

    public final Zone zone;

    public final DBM dbm;

    public ZoneDBMPair(Zone zone, DBM dbm) {
        this.zone = zone;
        this.dbm = dbm;
    }
}
