/*
 * Empty abstract base class with no members or behavior.
 */
package cn.ralvitor.ecalendar.parser;

public abstract class ParserBase {}
