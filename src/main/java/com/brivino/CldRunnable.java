/*
 * Runnable base carrying up to three untyped values that are set before posting and read by run().
 */
package com.brivino;

abstract class CldRunnable implements Runnable 
{
	Object mParam;
	Object mParam2;
	Object mParam3;

	public void setParam(Object param)
	{
		mParam = param;
	}
	
	public void setParam2(Object param)
	{
		mParam2 = param;
	}
	
	public void setParam3(Object param)
	{
		mParam3 = param;
	}
}
