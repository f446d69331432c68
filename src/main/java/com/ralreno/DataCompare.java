package com.ralreno;

import java.util.Comparator;

public class DataCompare implements Comparator<Object>{

	@Override
	public int compare(Object src, Object desc) {
		Sprit o2 = (Sprit) src;
		Sprit o = (Sprit) desc;
		return Integer.compare(o2.getIndex(), o.getIndex());
	}

}
