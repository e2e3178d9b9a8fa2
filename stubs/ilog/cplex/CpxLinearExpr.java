// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sum of terms, each a coefficient times a variable.
 */
class CpxLinearExpr implements CpxNumExpr, Serializable
{
   final List<Double>    _coefs = new ArrayList<>();
   final List<CpxNumVar> _vars  = new ArrayList<>();
   /**
    * Drops the terms whose variable has the index dead (the same object), as if that variable
    * were 0.
    */
   void removeVars(CplexIndex dead) {
      for (int i = _vars.size() - 1; i >= 0; --i) {
         if ( _vars.get(i).getVarIndex() == dead ) {
            _vars.remove(i);
            _coefs.remove(i);
         }
      }
   }
}
