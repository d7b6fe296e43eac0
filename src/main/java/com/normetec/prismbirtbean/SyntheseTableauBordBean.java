package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseTableauBordDataSet.
 */
public class SyntheseTableauBordBean {
}
