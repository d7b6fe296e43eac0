/*
 * Serves SyntheseBilanInterventionCentreBean rows one by one: next() opens an iterator over the
 * held list on its first call and returns null when the rows run out. open and close do nothing.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseBilanInterventionCentreDataSet {

	private List<SyntheseBilanInterventionCentreBean> syntheseBilanInterventionCentre = new ArrayList<SyntheseBilanInterventionCentreBean>();

	public List<SyntheseBilanInterventionCentreBean> getSyntheseBilanInterventionCentre() {
		return syntheseBilanInterventionCentre;
	}

	public void setSyntheseBilanInterventionCentre(List<SyntheseBilanInterventionCentreBean> syntheseBilanInterventionCentre) {
		this.syntheseBilanInterventionCentre = syntheseBilanInterventionCentre;
	}
	private Iterator<SyntheseBilanInterventionCentreBean> itr;

	public Object next() {
		// Created only once, so set the list before the first call; a null list throws
		// NullPointerException here.
		if (itr == null) {
			itr = getSyntheseBilanInterventionCentre().iterator();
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
