// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import java.io.Serializable;

/**
 * An object kept in a {@link LinkedList}; the list serializes its elements with itself.
 */
interface CpxExtractable extends Serializable
{
}
