// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import java.io.Serializable;

/**
 * The position of a column or row in the matrix.
 */
class CplexIndex implements Serializable
{
   final int _index;
   CplexIndex(int i) { _index = i; }
}
