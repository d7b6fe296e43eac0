package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseTableauBordPCAxeDataSet.
 */
public class SyntheseTableauBordPCAxeBean {
}
