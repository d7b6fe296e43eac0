package com.normetec.prismbirtbean;

/**
 * One row served by SynthesePatrouilleEvenementDataSet.
 */
public class SynthesePatrouilleEvenementBean {
}
