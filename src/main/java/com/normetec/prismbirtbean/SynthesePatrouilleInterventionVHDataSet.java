/*
 * Steps through a list of SynthesePatrouilleInterventionVHBean rows, one per next() call,
 * returning null at the end; open and close do nothing.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SynthesePatrouilleInterventionVHDataSet {

	private List<SynthesePatrouilleInterventionVHBean> synthesePatrouilleInterventionVH = new ArrayList<SynthesePatrouilleInterventionVHBean>();

	public List<SynthesePatrouilleInterventionVHBean> getSynthesePatrouilleInterventionVH() {
		return synthesePatrouilleInterventionVH;
	}

	public void setSynthesePatrouilleInterventionVH(List<SynthesePatrouilleInterventionVHBean> synthesePatrouilleInterventionVH) {
		this.synthesePatrouilleInterventionVH = synthesePatrouilleInterventionVH;
	}
	private Iterator<SynthesePatrouilleInterventionVHBean> itr;

	public Object next() {
		// The iterator is fixed at the first call: an empty list gives null at once, and a list
		// set after this point is ignored.
		if (itr == null) {
			itr = getSynthesePatrouilleInterventionVH().iterator();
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
