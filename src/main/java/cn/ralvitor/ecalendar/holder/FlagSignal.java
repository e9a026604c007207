/*
 * Declares an empty final class with no members, usable only as a distinct type.
 */
package cn.ralvitor.ecalendar.holder;

public final class FlagSignal {}
