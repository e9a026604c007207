/*
 * Holds one country row's fields; getSortLetter returns the uppercased first character of name as
 * a number.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class CountryInfo {
    public String iso;
    public String country;
    public int phoneCode;
    public String name;

    public final long getSortLetter() {
        // Throws if name is null or empty.
        return name.substring(0, 1).toUpperCase().charAt(0);
    }
}
