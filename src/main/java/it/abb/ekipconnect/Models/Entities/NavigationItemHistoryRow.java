/*
 * A navigation item row that adds a string value, empty by default.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.annotations.Expose;

public class NavigationItemHistoryRow extends NavigationItem {

	@Expose
	public String value = "";

}
