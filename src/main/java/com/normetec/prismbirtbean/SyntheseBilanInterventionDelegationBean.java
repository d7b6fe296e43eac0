package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseBilanInterventionDelegationDataSet.
 */
public class SyntheseBilanInterventionDelegationBean {
}
