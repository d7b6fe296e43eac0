/*
 * Serves SyntheseTableauBordFrequencePatrouilleBean rows through next(), and null once all have
 * been returned; open and close do nothing.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseTableauBordFrequencePatrouilleDataSet {

	private List<SyntheseTableauBordFrequencePatrouilleBean> syntheseTableauBordFrequencePatrouille = new ArrayList<SyntheseTableauBordFrequencePatrouilleBean>();

	public List<SyntheseTableauBordFrequencePatrouilleBean> getSyntheseTableauBordFrequencePatrouille() {
		return syntheseTableauBordFrequencePatrouille;
	}

	/**
	 * Named setSyntheseTableauBord but replaces the syntheseTableauBordFrequencePatrouille list;
	 * it matters only before the first next() call.
	 */
	public void setSyntheseTableauBord(List<SyntheseTableauBordFrequencePatrouilleBean> syntheseTableauBordFrequencePatrouille) {
		this.syntheseTableauBordFrequencePatrouille = syntheseTableauBordFrequencePatrouille;
	}
	private Iterator<SyntheseTableauBordFrequencePatrouilleBean> itr;

	public Object next() {
		// The iterator captures the list on the first call; a null list throws
		// NullPointerException here.
		if (itr == null) {
			itr = getSyntheseTableauBordFrequencePatrouille().iterator();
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
