/*
 * Holds SyntheseBilanInterventionDelegationBean rows and returns them in list order through
 * next(), which gives null after the last one. open and close are empty, so the iterator is never
 * reset and a second pass returns null at once.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseBilanInterventionDelegationDataSet {

	private List<SyntheseBilanInterventionDelegationBean> syntheseBilanInterventionDelegation = new ArrayList<SyntheseBilanInterventionDelegationBean>();

	public List<SyntheseBilanInterventionDelegationBean> getSyntheseBilanInterventionDelegation() {
		return syntheseBilanInterventionDelegation;
	}

	public void setSyntheseBilanInterventionDelegation(List<SyntheseBilanInterventionDelegationBean> syntheseBilanInterventionDelegation) {
		this.syntheseBilanInterventionDelegation = syntheseBilanInterventionDelegation;
	}
	private Iterator<SyntheseBilanInterventionDelegationBean> itr;

	public Object next() {
		// The iterator captures the list held at the first call; replacing the list afterwards
		// changes nothing.
		if (itr == null) {
			itr = getSyntheseBilanInterventionDelegation().iterator();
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
