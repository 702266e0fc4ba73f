/*
 * An integer value with its list of labels; clear empties the labels only.
 */
package it.abb.ekipconnect.Models.Entities;

import java.util.ArrayList;
import java.util.List;

public class Enum {

    public int value;
    public List<String> labels = new ArrayList<String>();

    public void clear() {
        this.labels.clear();
    }

}
