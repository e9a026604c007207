/*
 * Describes one attached media file; ScheduleEvent sorts items by type, with 1 for images, 2 for
 * audio and 3 for video.
 */
package cn.ralvitor.ecalendar.bean;

public final class MediaItem {
   public String path = "";

   public String size;

   public String name = "";

   public String mediaId = "";

   public int type = 1;

   public String action = "";
}
