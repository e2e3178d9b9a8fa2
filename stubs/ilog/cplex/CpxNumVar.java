// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import ilog.concert.IloException;
import ilog.concert.IloNumVarType;

import java.io.Serializable;

/**
 * A numeric variable: its bounds, type and name, and while it is in a model, the solver instance
 * and its column index there.
 */
public class CpxNumVar implements CpxNumExpr, Serializable
{
   transient CplexI _cplexi;
   CplexIndex _varIndex;
   final double        _lb;
   final double        _ub;
   final IloNumVarType _type;
   final String        _name;
   CpxNumVar(double lb, double ub, IloNumVarType type, String name) {
      _lb   = lb;
      _ub   = ub;
      _type = type;
      _name = name;
   }
   CplexI getCplexI() { return _cplexi; }
   CplexIndex getVarIndex() { return _varIndex; }
   /**
    * Ends the variable: it leaves its solver instance and has no column any more.
    */
   void end() throws IloException {
      _cplexi = null;
      _varIndex = null;
   }
}
