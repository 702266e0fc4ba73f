/*
 * A page entity with history and subpage flags, a record count and size, child subpages, subpage
 * names and variable groups. hasSubpages is true only when the subpages list is not empty.
 */
package it.abb.ekipconnect.Models.Entities;

import java.util.ArrayList;
import java.util.List;

public class Page extends ABBEntity {

    public boolean isHistory;
    public boolean isSubPage;

    public int recordCount;
    public int recordSize;

    public List<Page>          subpages = new ArrayList<Page>();
    public List<String>        subpageNames = new ArrayList<String>();
    public List<VariableGroup> variableGroups = new ArrayList<VariableGroup>();

    public String access;
    public String dataLoggerPage;

    public boolean hasSubpages() {
        return this.subpages.size() > 0;
    }
}
