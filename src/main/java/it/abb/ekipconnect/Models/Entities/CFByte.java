package it.abb.ekipconnect.Models.Entities;

import java.util.ArrayList;
import java.util.List;

/**
 * One byte of a custom function: its name and the names of its bits.
 */
public class CFByte {
    public String name;
    public List<String> bits = new ArrayList<>();
}
