/*
 * A navigation item that holds a list of row items and a flag for whether the history is shown
 * expanded.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NavigationItemHistory extends NavigationItem {

    @Expose
    public List<NavigationItem> rows;

    @Expose
    public boolean isExpanded = false;

}
