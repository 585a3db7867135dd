/*
 * Defines the SETTINGS table: five columns and statements to create it, drop it, empty it and seed
 * it with a default row. It also provides a bean whose getValues maps the five fields onto those
 * columns as a ContentValues map.
 */
package com.jaltavo.binroundmobile.table;

import android.content.ContentValues;

public class SettingsTable {

  public static final String TABLE_NAME = "SETTINGS";

  public static final String KEY_EMAIL = "EMAIL";
  public static final String KEY_SCANNER = "SCANNER";
  public static final String KEY_PASSWORD = "PASSWORD";
  public static final String KEY_INDICATOR = "INDICATOR";
  public static final String KEY_EDIT_NOTES = "EDIT_NOTES";

  /**
   * BOOLEAN is not a native SQLite type. Such columns get NUMERIC affinity and hold the flags as
   * integers 0 and 1.
   */
  public static final String CREATE_TABLE =
      "CREATE TABLE "+ TABLE_NAME + "(" + KEY_EMAIL + " TEXT,"
          + KEY_SCANNER + " BOOLEAN," +  KEY_PASSWORD + " BOOLEAN,"
          + KEY_INDICATOR + " TEXT," + KEY_EDIT_NOTES + " BOOLEAN" + ")";

  public static final String DROP_TABLE = "DROP TABLE IF EXISTS "+ TABLE_NAME;

  /**
   * Adds one row with empty email and indicator and all three flags 0. The table has no key, so
   * running this twice leaves two rows.
   */
  public static final String INSERT_DEFAULTS =
      "INSERT INTO " + TABLE_NAME +
          " (" + KEY_EMAIL + ", " + KEY_SCANNER + " , " + KEY_PASSWORD + ", " + KEY_INDICATOR + ", " + KEY_EDIT_NOTES + ") "
          + "VALUES " +
          "('', 0, 0, '', 0)";

  /**
   * Deletes every row but keeps the table. Running INSERT_DEFAULTS afterwards leaves exactly one
   * default row.
   */
  public static final String EMPTY_TABLE =
      "DELETE FROM " + TABLE_NAME;

  private String email;
  private boolean scanner;
  private boolean password;
  private String indicator;
  private boolean edit_notes;

  public SettingsTable(){}

  public SettingsTable(String email, boolean scanner, boolean password, String indicator, boolean edit_notes){
    this.email = email;
    this.scanner = scanner;
    this.password = password;
    this.indicator = indicator;
    this.edit_notes = edit_notes;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getIndicator() {
    return indicator;
  }

  public void setIndicator(String indicator) {
    this.indicator = indicator;
  }

  public boolean isScanner() {
    return scanner;
  }

  public void setScanner(boolean scanner) {
    this.scanner = scanner;
  }

  public boolean isPassword() {
    return password;
  }

  public void setPassword(boolean password) {
    this.password = password;
  }

  public boolean isEdit_notes() {
    return edit_notes;
  }

  public void setEdit_notes(boolean edit_notes) {
    this.edit_notes = edit_notes;
  }

  /**
   * The boolean flags are put as Boolean objects. When Android's SQLite layer binds them, they are
   * written as 1 or 0, matching the seeded defaults.
   */
  public ContentValues getValues() {

    ContentValues values = new ContentValues();

    values.put(KEY_EMAIL, getEmail());
    values.put(KEY_SCANNER, isScanner());
    values.put(KEY_PASSWORD, isPassword());
    values.put(KEY_INDICATOR, getIndicator());
    values.put(KEY_EDIT_NOTES, isEdit_notes());

    return values;
  }



}
