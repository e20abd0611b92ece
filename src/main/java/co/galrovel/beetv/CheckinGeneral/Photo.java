/*
 * Holds two strings, prefix and suffix, each read and written through plain accessors with no
 * checks; both stay null until set.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class Photo implements Serializable{

	private String prefix;
	private String suffix;
	
	public String getPrefix ()
	{
		return prefix;
	}
	
	public String getSuffix ()
	{
		return suffix;
	}
	
	
	public void setPrefix (String prefix)
	{
		this.prefix = prefix;
	}
	
	public void setSuffix (String suffix)
	{
		this.suffix = suffix;
	}
}
