/*
 * Parses strings into Float via Float.valueOf; parse returns the same result as an Object.
 */
package com.fenbetia;

final class FloatParser
	implements StringParser
{

	public Float parseFloat(String s)
			throws NumberFormatException
	{
		return Float.valueOf(s);
	}

	@Override
	public Object parse(String s) throws NumberFormatException
	{
		return parseFloat(s);
	}

}
