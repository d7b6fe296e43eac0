package com.normetec.prismbirtbean;

/**
 * One row served by SynthesePatrouilleInterventionVHDataSet.
 */
public class SynthesePatrouilleInterventionVHBean {
}
