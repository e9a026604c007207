/*
 * Holds the table and column names of the country database as mutable static strings;
 * CountryCodeDao builds all its queries from them.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class CountryCodeColumns {
    public static String tableName = "country";
    public static String idColumn = "id";
    public static String isoColumn = "iso";
    public static String nameColumn = "name";
    public static String enNameColumn = "enname";
    public static String cnZHnameColumn = "cnZHname";
    public static String cnTWnameColumn = "cnTWname";
    public static String iso3Column = "iso3";
    public static String numCodeColumn = "numcode";
    public static String phoneCodeColumn = "phonecode";
    public static String pyColumn = "py";
}
