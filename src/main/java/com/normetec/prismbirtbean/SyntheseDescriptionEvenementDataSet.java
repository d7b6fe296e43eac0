/*
 * Hands out SyntheseDescriptionEvenement items one per next() call, in list order, ending with
 * null; open and close have no effect.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SyntheseDescriptionEvenementDataSet {

	private List<SyntheseDescriptionEvenement> syntheseDescriptionEvenement = new ArrayList<SyntheseDescriptionEvenement>();

	public List<SyntheseDescriptionEvenement> getSyntheseDescriptionEvenement() {
		return syntheseDescriptionEvenement;
	}

	public void setSyntheseDescriptionEvenement(List<SyntheseDescriptionEvenement> syntheseDescriptionEvenement) {
		this.syntheseDescriptionEvenement = syntheseDescriptionEvenement;
	}
	private Iterator<SyntheseDescriptionEvenement> itr;

	public Object next() {
		// Iteration starts lazily, so the setter must run before the first next(). Adding to the
		// default ArrayList after iteration begins makes the following call throw
		// ConcurrentModificationException.
		if (itr == null) {
			itr = getSyntheseDescriptionEvenement().iterator();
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
