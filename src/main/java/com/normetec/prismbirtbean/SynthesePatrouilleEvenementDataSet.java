/*
 * Returns SynthesePatrouilleEvenementBean rows one per next() call, then null; open and close are
 * empty.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SynthesePatrouilleEvenementDataSet {

	private List<SynthesePatrouilleEvenementBean> synthesePatrouilleEvenement = new ArrayList<SynthesePatrouilleEvenementBean>();

	public List<SynthesePatrouilleEvenementBean> getSynthesePatrouilleEvenement() {
		return synthesePatrouilleEvenement;
	}

	public void setSynthesePatrouilleEvenement(List<SynthesePatrouilleEvenementBean> synthesePatrouilleEvenement) {
		this.synthesePatrouilleEvenement = synthesePatrouilleEvenement;
	}
	private Iterator<SynthesePatrouilleEvenementBean> itr;

	public Object next() {
		// Iteration starts here on the first call, so callers set the list first. With two rows,
		// the calls return row one, then row two, then null from then on.
		if (itr == null) {
			itr = getSynthesePatrouilleEvenement().iterator();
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
