// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

/**
 * The solver instance behind a modeler.
 */
class CplexI
{
   /**
    * How many installs are running on this instance at the moment.
    */
   int _registerAdd = 0;
   private final IloCplexModeler _modeler;
   CplexI(IloCplexModeler modeler) { _modeler = modeler; }
   IloCplexModeler getModeler() { return _modeler; }
   /**
    * The stand-in keeps no matrix, so there is no column to delete.
    */
   void delColumn(CplexIndex index) {}
}
