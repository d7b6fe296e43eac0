/*
 * Delivers SynthesePatrouilleReseauBean rows in list order through next(), ending in null. open
 * and close have no effect, so each instance gives a single pass.
 */
package com.normetec.prismbirtbean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SynthesePatrouilleReseauDataSet {

    private List<SynthesePatrouilleReseauBean> synthesePatrouilleReseau = new ArrayList<SynthesePatrouilleReseauBean>();

    public List<SynthesePatrouilleReseauBean> getSynthesePatrouilleReseau() {
	return synthesePatrouilleReseau;
    }

    public void setSynthesePatrouilleReseau(List<SynthesePatrouilleReseauBean> synthesePatrouilleReseau) {
	this.synthesePatrouilleReseau = synthesePatrouilleReseau;
    }
    private Iterator<SynthesePatrouilleReseauBean> itr;

    public Object next() {
	// Set the list before the first call. Growing the default ArrayList mid-pass makes the
	// following call throw ConcurrentModificationException.
	if (itr == null) {
	    itr = getSynthesePatrouilleReseau().iterator();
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
