package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseTableauBordFrequencePatrouilleDataSet.
 */
public class SyntheseTableauBordFrequencePatrouilleBean {
}
