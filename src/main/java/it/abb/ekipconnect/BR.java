/*
 * Fixed integer ids for the bound properties, numbered 1 to 18 in alphabetical order of their
 * names; most value fields are followed by their Error id, e.g. email 7 and emailError 8.
 */
package it.abb.ekipconnect;

/**
 * Property ids for data binding's change notifications; 0 means every property.
 */
public class BR {
  public static final int _all = 0;

  public static final int address = 1;

  public static final int addressError = 2;

  public static final int company = 3;

  public static final int companyError = 4;

  public static final int department = 5;

  public static final int departmentError = 6;

  public static final int email = 7;

  public static final int emailError = 8;

  /**
   * optionError (9) stands apart from selectedOption (18) because the ids follow alphabetical
   * order, not pairing.
   */
  public static final int optionError = 9;

  public static final int period = 10;

  public static final int periodError = 11;

  public static final int phone = 12;

  public static final int phoneError = 13;

  public static final int reason = 14;

  public static final int reasonError = 15;

  public static final int referentName = 16;

  public static final int referentNameError = 17;

  public static final int selectedOption = 18;
}
