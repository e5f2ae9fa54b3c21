/*
 * A StringParser that returns its input unchanged, so nothing here throws the declared
 * NumberFormatException.
 */
package com.fenbetia;

final class IdentityStringConverter implements StringParser {
	@Override
	public Object parse(String string) throws NumberFormatException {
		return this.identity(string);
	}

	public String identity(String string) {
		return string;
	}
}
