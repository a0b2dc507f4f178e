/*
 * Serializable holder that pairs a number with a string key, set and read through plain accessors.
 */
package com.ralvotor.whitelabel.viewer;

import java.io.Serializable;

public class Plugin implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int num ;
    private String key;
    Plugin _instance=this;

    public void setKey(String mkey)
    {

        this.key=mkey;
    }

    public void setNum(int mnum){

        this.num=mnum;
    }

    public String getKey(){

        return key;

    }
    public int getNum(){


        return num;

    }
}
