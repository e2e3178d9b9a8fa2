/*
 * Declares an empty class with no fields or methods.
 */
package model.bisim;

public class TestClass {
}
