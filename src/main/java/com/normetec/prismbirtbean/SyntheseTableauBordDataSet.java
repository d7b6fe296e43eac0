/*
 * Gives out SyntheseTableauBordBean rows one at a time, and null after the last; open and close
 * are empty.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseTableauBordDataSet {

	private List<SyntheseTableauBordBean> syntheseTableauBord = new ArrayList<SyntheseTableauBordBean>();

	public List<SyntheseTableauBordBean> getSyntheseTableauBord() {
		return syntheseTableauBord;
	}

	public void setSyntheseTableauBord(List<SyntheseTableauBordBean> syntheseTableauBord) {
		this.syntheseTableauBord = syntheseTableauBord;
	}
	private Iterator<SyntheseTableauBordBean> itr;

	public Object next() {
		// Created once on the first call and never reset, so a second read of the data gets null
		// immediately.
		if (itr == null) {
			itr = getSyntheseTableauBord().iterator();
		}
		if (itr.hasNext()) {
			return itr.next();
		}
		return null;
	}

	public void close() {
	}

	public void open(Object appContext, Map<String, Object> dataSetParamValues) {
	}

}
