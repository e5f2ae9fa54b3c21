/*
 * An ArrayList of TowerEstimate that is also a ResultSet, with a private constructor.
 */
package com.fenbetia;

import java.util.ArrayList;

class ResultList
	extends ArrayList<TowerEstimate> implements ResultSet
{
	
	private ResultList()
	{
	}
	
}
