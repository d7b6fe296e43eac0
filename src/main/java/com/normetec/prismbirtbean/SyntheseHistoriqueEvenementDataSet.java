/*
 * Yields SyntheseHistoriqueEvenement items in list order via next(), returning null when none
 * remain. open and close are no-ops, so the pass cannot be restarted.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseHistoriqueEvenementDataSet {

	private List<SyntheseHistoriqueEvenement> syntheseHistoriqueEvenement = new ArrayList<SyntheseHistoriqueEvenement>();

	public List<SyntheseHistoriqueEvenement> getSyntheseHistoriqueEvenement() {
		return syntheseHistoriqueEvenement;
	}

	public void setSyntheseHistoriqueEvenement(List<SyntheseHistoriqueEvenement> syntheseHistoriqueEvenement) {
		this.syntheseHistoriqueEvenement = syntheseHistoriqueEvenement;
	}
	private Iterator<SyntheseHistoriqueEvenement> itr;

	public Object next() {
		// The list is read once, at the first call; a list set later is never iterated.
		if (itr == null) {
			itr = getSyntheseHistoriqueEvenement().iterator();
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
