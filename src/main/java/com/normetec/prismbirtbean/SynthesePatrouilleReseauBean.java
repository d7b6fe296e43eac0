package com.normetec.prismbirtbean;

/**
 * One row served by SynthesePatrouilleReseauDataSet.
 */
public class SynthesePatrouilleReseauBean {
}
