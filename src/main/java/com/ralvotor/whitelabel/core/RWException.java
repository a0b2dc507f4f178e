/*
 * Checked exception that carries a string code alongside its message, read back through getCode.
 */
package com.ralvotor.whitelabel.core;

public class RWException extends Exception {
	String code;
	public RWException(String mcode,String message)
	{
		super(message);
		this.code = mcode;
	}
	public String getCode(){
		return this.code;
	}
}
