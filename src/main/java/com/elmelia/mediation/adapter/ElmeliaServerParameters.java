/*
 * Keeps the raw map that mediation passes to load so the adapter can look up the publisher id.
 * getParameter returns null before load or when a key is absent.
 */
package com.elmelia.mediation.adapter;

import com.google.ads.mediation.MediationServerParameters;

import java.util.Map;

public class ElmeliaServerParameters extends MediationServerParameters
{
	public static final String PUBLISHER_ID = "pubid";
	   
	 private Map<String, String> parameters = null;

	 @Override
	   public void load(Map<String, String> parameters) throws MappingException {

		super.load(parameters);
	    this.parameters = parameters;
	   }

	 public String getParameter(String key) {
		String ret = null;
		if (parameters != null) {
			ret = parameters.get(key);
		}
		return ret;
	} 
	 
}
