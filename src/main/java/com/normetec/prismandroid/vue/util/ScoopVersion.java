/*
 * Offers the Scoop version choices as a list preference, with descriptions and stored values kept
 * in matching order. Its static helpers reduce a stored value to a bus type and detect the one
 * version that uses the order metier event type.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import gls.outils.GLS;

public class ScoopVersion extends ListPreference {
	public static final String PRE_BUS ="pre";
	public static final String POST_BUS = "post";
	private String[] VERSIONS_SCOOP_DESC = { POST_BUS_V1_DESC, POST_BUS_V0_DESC, PRE_BUS_DESC};
	private String[] VERSIONS_SCOOP = { POST_BUS_V1,POST_BUS_V0, PRE_BUS};
	public static final String POST_BUS_V0 = "postV0";
	public static final String POST_BUS_V0_DESC = "Post bus V0";
	public static final String POST_BUS_V1 = "postV1";
	public static final String POST_BUS_V1_DESC = "Post bus V1";
	public static final String PRE_BUS_DESC = "Pré Bus";
	
	public ScoopVersion(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEntries(VERSIONS_SCOOP_DESC);
		setEntryValues(VERSIONS_SCOOP);
	}

	public ScoopVersion(Context context) {
		this(context, null);
	}
	
	public static String getTypeVersionScoop(String versionScoop){
		if (!GLS.estVide(versionScoop)){
			// Only a value starting with "pre" yields PRE_BUS; "postV0", "postV1" and any other
			// value fall through to POST_BUS.
			if (versionScoop.startsWith(PRE_BUS)){
				return PRE_BUS;
			}
		}
		return POST_BUS;
	}

	public static boolean isUseOrderMetierEventType(String typeScoop){
		// True only when GLS.egal matches POST_BUS_V1, so "postV0" and "pre" both give false.
		if (GLS.egal(typeScoop, POST_BUS_V1)){
			return true;
		}
		return false;
	}

}
