/*
 * Holds the one CountryCodeDao that getInstance returns, created when this class is loaded.
 */
package cn.ralvitor.ecalendar.manager.db;

final class CountryCodeHolder {
    static CountryCodeDao instance = new CountryCodeDao();
}
