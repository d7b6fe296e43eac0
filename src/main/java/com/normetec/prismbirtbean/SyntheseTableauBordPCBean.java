package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseTableauBordPCDataSet.
 */
public class SyntheseTableauBordPCBean {
}
