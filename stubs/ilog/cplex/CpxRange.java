// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

/**
 * A constraint row, known by its index in the matrix.
 */
class CpxRange
{
   private CplexIndex _index;
   CplexIndex getIndex() { return _index; }
   void overwriteIndex(CplexIndex index) { _index = index; }
}
