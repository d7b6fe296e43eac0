/*
 * Feeds SyntheseEvenementHistoriseBean rows through next(), and null after the last one; open and
 * close do nothing.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseEvenementHistoriseDataSet {

	private List<SyntheseEvenementHistoriseBean> syntheseEvenementHistorise = new ArrayList<SyntheseEvenementHistoriseBean>();

	public List<SyntheseEvenementHistoriseBean> getSyntheseEvenementHistorise() {
		return syntheseEvenementHistorise;
	}

	/**
	 * Despite its name, this replaces the syntheseEvenementHistorise list; it has an effect only
	 * before the first next() call.
	 */
	public void setSyntheseEvenement(List<SyntheseEvenementHistoriseBean> syntheseEvenementHistorise) {
		this.syntheseEvenementHistorise = syntheseEvenementHistorise;
	}
	private Iterator<SyntheseEvenementHistoriseBean> itr;

	public Object next() {
		// A null list set earlier throws NullPointerException here.
		if (itr == null) {
			itr = getSyntheseEvenementHistorise().iterator();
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
