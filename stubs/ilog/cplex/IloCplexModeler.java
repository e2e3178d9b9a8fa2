// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

/**
 * Builds models on one {@link CplexI}.
 */
public class IloCplexModeler
{
   private final CplexI _cplexi = new CplexI(this);
   CplexI getCplexI() { return _cplexi; }
}
