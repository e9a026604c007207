package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * count is a separate field and is not kept in step with cities here.
 */
public final class ProvinceInfo {
   public String name = "";

   public int count = 0;

   public ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

   /** The "errors" text of a city search reply. */
   public String errors = "";
}
