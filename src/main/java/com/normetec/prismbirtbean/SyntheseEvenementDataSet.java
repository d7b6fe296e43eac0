/*
 * Returns SyntheseEvenementBean rows one at a time from the held list, and null once it is
 * exhausted; open and close are empty.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseEvenementDataSet {

	private List<SyntheseEvenementBean> syntheseEvenement = new ArrayList<SyntheseEvenementBean>();

	public List<SyntheseEvenementBean> getSyntheseEvenement() {
		return syntheseEvenement;
	}

	public void setSyntheseEvenement(List<SyntheseEvenementBean> syntheseEvenement) {
		this.syntheseEvenement = syntheseEvenement;
	}
	private Iterator<SyntheseEvenementBean> itr;

	public Object next() {
		// Built only on the first call, so every later call continues the same pass and none
		// restarts it.
		if (itr == null) {
			itr = getSyntheseEvenement().iterator();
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
