/*
 * Returns SyntheseTableauBordPCAxeBean rows in list order, one per next() call, and null
 * afterwards; open and close are empty.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseTableauBordPCAxeDataSet {

	private List<SyntheseTableauBordPCAxeBean> syntheseTableauBordPCAxe = new ArrayList<SyntheseTableauBordPCAxeBean>();

	public List<SyntheseTableauBordPCAxeBean> getSyntheseTableauBordPCAxe() {
		return syntheseTableauBordPCAxe;
	}

	public void setSyntheseTableauBordPCAxe(List<SyntheseTableauBordPCAxeBean> syntheseTableauBordPCAxe) {
		this.syntheseTableauBordPCAxe = syntheseTableauBordPCAxe;
	}
	private Iterator<SyntheseTableauBordPCAxeBean> itr;

	public Object next() {
		// Because the iterator is created lazily, the setter must run first; later setter calls
		// neither restart nor redirect the pass.
		if (itr == null) {
			itr = getSyntheseTableauBordPCAxe().iterator();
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
