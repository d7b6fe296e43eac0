package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseEvenementHistoriseDataSet.
 */
public class SyntheseEvenementHistoriseBean {
}
