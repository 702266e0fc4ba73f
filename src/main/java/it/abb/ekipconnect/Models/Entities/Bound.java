/*
 * A labelled list of string values; clear empties the values but keeps the label.
 */
package it.abb.ekipconnect.Models.Entities;

import java.util.ArrayList;
import java.util.List;

public class Bound {

    public String label = "";
    public List<String> valueList = new ArrayList<String>();

    public void clear() {
        this.valueList.clear();
    }
}
