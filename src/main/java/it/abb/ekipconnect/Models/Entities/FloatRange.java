/*
 * Integer start, stop and step; the bounds default to the full int range and the step to 0.
 */
package it.abb.ekipconnect.Models.Entities;

public class FloatRange {

    public int start = Integer.MIN_VALUE;
    public int stop  = Integer.MAX_VALUE;
    public int step  = 0;

    public int index = 0;
}
