/*
 * A Variable extended with an expected value, greater/less comparison flags and a result.
 */
package it.abb.ekipconnect.Models.Entities;

public class Rule extends Variable {
    public int expectedValue = 0;
    public boolean isGreater = false;
    public boolean isLess = false;
    public boolean result = false;
}
