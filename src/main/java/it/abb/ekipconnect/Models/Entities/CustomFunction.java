package it.abb.ekipconnect.Models.Entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom function of the device description: its name and its bytes.
 */
public class CustomFunction {
    public String name;
    public List<CFByte> bytes = new ArrayList<>();
}
