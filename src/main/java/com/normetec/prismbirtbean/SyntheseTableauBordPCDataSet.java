/*
 * Hands out SyntheseTableauBordPCBean rows one at a time through next(), and null when exhausted;
 * open and close do nothing.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseTableauBordPCDataSet {

	private List<SyntheseTableauBordPCBean> syntheseTableauBordPC = new ArrayList<SyntheseTableauBordPCBean>();

	public List<SyntheseTableauBordPCBean> getSyntheseTableauBordPC() {
		return syntheseTableauBordPC;
	}

	public void setSyntheseTableauBordPC(List<SyntheseTableauBordPCBean> syntheseTableauBordPC) {
		this.syntheseTableauBordPC = syntheseTableauBordPC;
	}
	private Iterator<SyntheseTableauBordPCBean> itr;

	public Object next() {
		// Built at the first call from whatever list is held then; with three rows, the fourth and
		// later calls return null.
		if (itr == null) {
			itr = getSyntheseTableauBordPC().iterator();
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
