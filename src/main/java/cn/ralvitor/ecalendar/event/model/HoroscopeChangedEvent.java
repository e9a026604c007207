package cn.ralvitor.ecalendar.event.model;

/**
 * EventBus message posted when the user picks another horoscope sign.
 */
public final class HoroscopeChangedEvent {
}
