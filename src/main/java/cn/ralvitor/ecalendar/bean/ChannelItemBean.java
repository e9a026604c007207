package cn.ralvitor.ecalendar.bean;

/**
 * One channel entry of a ChannelBean reply.
 */
public class ChannelItemBean {
}
