/*
 * Holds a label and a type string that defaults to "check".
 */
package cn.ralvitor.ecalendar.bean;

public final class CheckInfo {
   public String label;
   public String type = "check";
}
