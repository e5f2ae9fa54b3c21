package com.fenbetia;

/**
 * Parses a string representing a double value.
 *
 **/

final class DoubleParser implements StringParser {
    /**
     * Parses a string representing a double value.
     *
     * @param s the string to parse
     * @return the parsed value
     * @throws NumberFormatException if the string cannot be converted.
     */

    public Double parseDouble(String s) throws NumberFormatException {
        return Double.valueOf(s);
    }

    @Override
    public Object parse(String s) throws NumberFormatException {
        return parseDouble(s);
    }
}
