package cn.ralvitor.ecalendar.holder;

/**
 * Posted on the event bus when the server region (China / international) was switched.
 */
public class RegionChangedEvent {
}
