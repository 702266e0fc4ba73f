/*
 * A navigation item for a variable group, flagging whether it is confirmed and whether it has
 * history.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.annotations.Expose;

public class NavigationItemVariableGroup extends NavigationItem {

    @Expose
    public boolean isConfirmed = false;

    @Expose
    public boolean hasHistory = false;
}
