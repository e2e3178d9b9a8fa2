// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import java.io.Serializable;

/**
 * A constant.
 */
class CpxConstExpr implements CpxNumExpr, Serializable
{
   final double _value;
   CpxConstExpr(double value) { _value = value; }
}
