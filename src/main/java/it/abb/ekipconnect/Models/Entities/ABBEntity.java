/*
 * Base data for entities such as Page: a name, version information, the protection levels that
 * apply, lists used for rule evaluation, and visibility flags. setProtection maps a level name to
 * a UserProtectionUtils constant and appends it.
 */
package it.abb.ekipconnect.Models.Entities;

import it.abb.ekipconnect.Utility.UserProtectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ABBEntity {

    public String name;
    public String versionRule;
    public Version versionValue;

    public List<Integer> protection = new ArrayList<Integer>();
    public List<String> rulesToUse= new ArrayList<String>();
    public List<String> ruleOperators = new ArrayList<String>();
    public List<String> ruleStack= new ArrayList<String>();
    public List<Rule> ruleGroups= new ArrayList<Rule>();

    public boolean isNot = false;
    public boolean isHiddenByRule = false;
    public boolean showOn = true;
    
    /**
     * Returns the live list, so changes made by the caller affect this entity.
     */
    public List<Integer> getProtection() {
        return this.protection;
    }

    /**
     * Matching is exact and case-sensitive, so an unknown string such as "user" adds nothing, and
     * repeating a name adds a duplicate. Calls accumulate, so an entity can carry several levels.
     */
    public void setProtection(String protectionString) {
        if (protectionString.equals("IGNORE")) {
            protection.add(UserProtectionUtils.IGNORE);
        } else if (protectionString.equals("TEST")) {
            protection.add(UserProtectionUtils.TEST);
        } else if (protectionString.equals("USER")) {
            protection.add(UserProtectionUtils.USER);
        } else if (protectionString.equals("SERVICE")) {
            protection.add(UserProtectionUtils.SERVICE);
        } else if (protectionString.equals("DEVELOP")) {
            protection.add(UserProtectionUtils.DEVELOP);
        } else if (protectionString.equals("FROSINONE")) {
            protection.add(UserProtectionUtils.FROSINONE);
        } else if (protectionString.equals("invisible")) {
            protection.add(UserProtectionUtils.INVISIBLE);
        }
    }
}
