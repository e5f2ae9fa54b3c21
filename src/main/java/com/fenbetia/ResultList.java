package com.fenbetia;

import java.util.ArrayList;

class ResultList
	extends ArrayList<Result2> implements ResultSet
{
	
	private ResultList()
	{
	}
	
}
