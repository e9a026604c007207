/*
 * Holds a city's identifiers, names and flags; parseJson fills five of them from a JSON object and
 * returns the same instance so calls can be chained.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

public final class CityInfo {
   public String cityId = "";
   public String pinyin = "";
   public String country = "";
   public String englishName = "";
   public String name = "";
   public String alias = "";
   public String remark = "";
   public boolean isDefault = false;
   public boolean checked = false;
   public String cityLevelId = "";
   public String province = "";

   /**
    * optString yields "" for a missing key, so absent keys overwrite old values with empty
    * strings; checked is reset to false and the remaining fields are left as they were.
    */
   public CityInfo parseJson(JSONObject obj) {
	this.name = obj.optString("name");
	this.cityId = obj.optString("cityid");
	this.country = obj.optString("country");
	this.province = obj.optString("prov");
	this.cityLevelId = obj.optString("city_level_id");
	this.checked = false;
	return this;
   }
}
