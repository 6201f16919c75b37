/*
 * Declares an empty public class with no fields or methods.
 */
package app.protocol.parser;

public class ParserHelper {
}
