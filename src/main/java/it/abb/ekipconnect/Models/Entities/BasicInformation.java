/*
 * A name and value pair. Both fields carry @Expose, so the Expose-only Gson in ABBDevice includes
 * them.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.annotations.Expose;

public class BasicInformation {
    @Expose
    public String name = "";

    @Expose
    public String value = "";

    public BasicInformation(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
