/*
 * Defines the SETTINGS table and the object that holds one row of it: nine boolean option flags
 * plus text for email, indicator, longitude and latitude. CREATE_TABLE makes the table,
 * INSERT_DEFAULTS writes a row of zeros and empty strings, EMPTY_TABLE removes every row while
 * keeping the table, and DROP_TABLE removes the table. The column order in CREATE_TABLE, in
 * INSERT_DEFAULTS and in the full constructor is the same, email first, and must stay matched.
 * getValues turns the object into a ContentValues keyed by the KEY_ names for an insert or update.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

public class SettingsTable {

    public static final String TABLE_NAME = "SETTINGS";

    /**
     * These strings are the column names used in every statement below and in getValues.
     */
    public static final String KEY_SCANNER = "SCANNER";
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_EDIT_NOTES = "EDIT_NOTES";
    public static final String KEY_IGNORE_SIGNATURES = "IGNORE_SIGNATURES";
    public static final String KEY_IGNORE_WEIGHTS = "IGNORE_WEIGHTS";
    public static final String KEY_IGNORE_BARCODES = "IGNORE_BARCODES";
    /**
     * The constant, field and column all use the spelling LONGDITUDE, so SQL and cursor lookups
     * must use that exact string.
     */
    public static final String KEY_LONGDITUDE = "LONGDITUDE";
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_IGNORE_PROCESS = "IGNORE_PROCESS";
    public static final String KEY_IGNORE_PHOTOS = "IGNORE_PHOTOS";
    public static final String KEY_DONT_GO_TO_NEXT_ITEM = "DONT_GO_TO_NEXT_ITEM";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_INDICATOR = "INDICATOR";


    /**
     * Private boolean flags, each mapped to a BOOLEAN column.
     */
    private boolean scanner;
    private boolean password;
    private boolean edit_notes;
    private boolean ignore_signatures;
    private boolean ignore_weights;
    private boolean ignore_barcodes;
    /**
     * Longitude and latitude are kept as text rather than numbers, so no parsing happens here.
     */
    private String  longditude;
    private String latitude;
    private boolean ignore_process;
    private boolean ignore_photos;
    private boolean dont_go_to_next_item;
    private String email;
    private String indicator;


    /**
     * The columns follow the same order as INSERT_DEFAULTS and the full constructor. No column has
     * a key or a default value, so a row inserted without a column leaves it NULL.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    "("
                    + KEY_EMAIL + " TEXT,"
                    + KEY_SCANNER + " BOOLEAN,"
                    + KEY_PASSWORD + " BOOLEAN,"
                    + KEY_INDICATOR + " TEXT,"
                    + KEY_EDIT_NOTES + " BOOLEAN,"
                    + KEY_IGNORE_SIGNATURES + " BOOLEAN,"
                    + KEY_IGNORE_WEIGHTS + " BOOLEAN,"
                    + KEY_IGNORE_BARCODES + " BOOLEAN,"
                    + KEY_LONGDITUDE + " TEXT,"
                    + KEY_LATITUDE + " TEXT,"
                    + KEY_IGNORE_PROCESS + " BOOLEAN,"
                    + KEY_IGNORE_PHOTOS  + " BOOLEAN,"
                    + KEY_DONT_GO_TO_NEXT_ITEM + " BOOLEAN"

                    + ")";

    /**
     * Lists 13 columns and 13 values in matching position. Email, indicator, longitude and
     * latitude get '', and the nine flags get 0. Each run adds another row, so running it twice
     * leaves two default rows.
     */
    public static final String INSERT_DEFAULTS =
            "INSERT INTO "
                    + TABLE_NAME +
                    " (" + KEY_EMAIL + ", "
                    + KEY_SCANNER + " , "
                                + KEY_PASSWORD + ", "
                                + KEY_INDICATOR + ", "
                                + KEY_EDIT_NOTES + ", "
                                + KEY_IGNORE_SIGNATURES + ", "
                                + KEY_IGNORE_WEIGHTS + ", "
                                + KEY_IGNORE_BARCODES + ", "
                                + KEY_LONGDITUDE + ", "
                                + KEY_LATITUDE + ", "
                                + KEY_IGNORE_PROCESS  + ", "
                    + KEY_IGNORE_PHOTOS  + ", "
                  + KEY_DONT_GO_TO_NEXT_ITEM
                    + " ) VALUES ('', 0, 0, '', 0, 0, 0, 0, '', '', 0, 0, 0)";

    /**
     * Deletes every row but keeps the table and its columns, so INSERT_DEFAULTS can run straight
     * after it without CREATE_TABLE.
     */
    public static final String EMPTY_TABLE =
            "DELETE FROM " + TABLE_NAME;


    /**
     * IF EXISTS avoids an error when SETTINGS has not been created yet.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;



    /**
     * All flags start false and all text fields start null. This differs from INSERT_DEFAULTS,
     * which writes '' for the text columns.
     */
    public SettingsTable(){

    }

    /**
     * The parameters follow the CREATE_TABLE column order, so values read from a cursor in column
     * order can be passed in directly.
     */
    public SettingsTable(String email, boolean scanner, boolean password, String indicator, boolean edit_notes, boolean ignore_signatures, boolean ignore_weights, boolean ignore_barcodes, String longditude, String latitude, boolean ignore_process, boolean ignore_photos, boolean dont_go_to_next_item){
        this.email = email;
        this.scanner = scanner;
        this.password = password;
        this.indicator = indicator;
        this.edit_notes= edit_notes;
        this.ignore_signatures = ignore_signatures;
        this.ignore_weights = ignore_weights;
        this.ignore_barcodes = ignore_barcodes;
        this.longditude = longditude;
        this.latitude = latitude;
        this.ignore_process = ignore_process;
        this.ignore_photos = ignore_photos;
        this.dont_go_to_next_item = dont_go_to_next_item;
    }

    /*

    GET N SET

     */

    public String getEmail() {
        return this.email;
    }
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * The indicator is free text. Nothing in this class restricts its values.
     */
    public String getIndicator() {
        return this.indicator;
    }
    public void setIndicator(String value) {
        this.indicator = value;
    }

    public boolean isScanner() {
        return scanner;
    }
    public void setScanner(boolean scanner) {
        this.scanner = scanner;
    }

    /**
     * Whether a password is required is only stored here. Nothing in this class checks a password.
     */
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

    public boolean isIgnore_signatures() {
        return ignore_signatures;
    }
    public void setIgnore_signatures(boolean ignore_signatures) {
        this.ignore_signatures = ignore_signatures;
    }

    public boolean isIgnore_weights() {
        return ignore_weights;
    }
    public void setIgnore_weights(boolean ignore_weights) {
        this.ignore_weights = ignore_weights;
    }

    public boolean isIgnore_barcodes() {
        return ignore_barcodes;
    }
    public void setIgnore_barcodes(boolean ignore_barcodes) {
        this.ignore_barcodes = ignore_barcodes;
    }

    public String getLongditude() {
        return longditude;
    }
    public void setLongditude(String longditude) {
        this.longditude = longditude;
    }

    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isIgnore_process() {
        return ignore_process;
    }
    public void setIgnore_process(boolean ignore_process) {
        this.ignore_process = ignore_process;
    }

    public boolean isIgnore_photos() {
        return ignore_photos;
    }
    public void setIgnore_photos(boolean ignore_photos) {
        this.ignore_photos = ignore_photos;
    }

    public boolean isDont_go_to_next_item() {
        return dont_go_to_next_item;
    }
    public void setDont_go_to_next_item(boolean dont_go_to_next_item) {
        this.dont_go_to_next_item = dont_go_to_next_item;
    }


    /**
     * Writes all 13 columns on each call, so an update with this map overwrites every setting,
     * including those never set on the object.
     */
    public ContentValues getValues() {

        ContentValues values = new ContentValues();

        // A null email, which is the default from the empty constructor, is stored as NULL, not as
        // the '' used by INSERT_DEFAULTS.
        values.put(KEY_EMAIL , getEmail());
        // The flags are put as Boolean values, which Android stores as 1 or 0, matching the 0 used
        // by INSERT_DEFAULTS.
        values.put(KEY_SCANNER , isScanner());
        values.put(KEY_PASSWORD , isPassword());
        values.put(KEY_INDICATOR , getIndicator());
        values.put(KEY_EDIT_NOTES , isEdit_notes());
        values.put(KEY_IGNORE_SIGNATURES , isIgnore_signatures());
        values.put(KEY_IGNORE_WEIGHTS , isIgnore_weights());
        values.put(KEY_IGNORE_BARCODES , isIgnore_barcodes());
        values.put(KEY_LONGDITUDE , getLongditude());
        values.put(KEY_LATITUDE , getLatitude());
        values.put(KEY_IGNORE_PROCESS , isIgnore_process());
        values.put(KEY_IGNORE_PHOTOS , isIgnore_photos());
        values.put(KEY_DONT_GO_TO_NEXT_ITEM , isDont_go_to_next_item());

        // The keys match the KEY_ constants exactly, so the map is ready for insert or update on
        // TABLE_NAME.
        return values;
    }
}
