/*
 * Plain category record with public fields; isShow and isNotice default to 1, and toString joins
 * most fields without separators and leaves out title and createTime.
 */
package cn.ralvitor.ecalendar.bean;

public final class CategoryBean extends CacheableBean {
   public String title = "";

   public String uuid = "";

   public String catId = "";

   public String catName = "";

   public String catImage = "";

   public long createTime = 0;

   public int isShow = 1;

   public int isNotice = 1;

   public String action = "";

   @Override
   public String toString() {
      return "uuid=" + this.uuid + "catid=" + this.catId + "catname=" + this.catName + "catImage=" + this.catImage + "is_show=" + this.isShow + "is_notice=" + this.isNotice + "action=" + this.action;
   }
}
