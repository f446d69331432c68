/*
 * Sorts Sprit objects in ascending getIndex() order, with no subtraction overflow.
 */
package com.ralreno;

import java.util.Comparator;

public class DataCompare implements Comparator<Sprit>{

	@Override
	public int compare(Sprit src, Sprit dest) {
		return Integer.compare(src.getIndex(), dest.getIndex());
	}

}
