package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseEvenementDataSet.
 */
public class SyntheseEvenementBean {
}
