/*
 * A range held as strings for scale, start, stop and step, with lists of labels and values.
 */
package it.abb.ekipconnect.Models.Entities;

import java.util.ArrayList;
import java.util.List;

public class Range {

    public String scale;
    public String start;
    public String stop;
    public String step;
    public List<String> labels = new ArrayList<String>();
    public List<String> values = new ArrayList<String>();
}
