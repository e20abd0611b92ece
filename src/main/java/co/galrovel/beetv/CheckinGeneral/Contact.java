/*
 * Carries a venue's social contact details as four plain strings: an Instagram value and three
 * Facebook values. The setters store whatever they are given, including null, and the getters
 * return it unchanged. toString lists all four fields, which is useful for logging.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class Contact implements Serializable{

	private String instagram;
	private String facebookName;
	private String facebook;
	private String facebookUsername;
	
	public String getFacebook ()
	{
		return facebook;
	}
	
	public String getFacebookName ()
	{
		return facebookName;
	}
	
	public String getFacebookUsername ()
	{
		return facebookUsername;
	}
	
	public String getInstagram ()
	{
		return instagram;
	}
	
	
	public void setFacebook (String facebook)
	{
		this.facebook = facebook;
	}
	
	public void setFacebookName (String facebookName)
	{
		this.facebookName = facebookName;
	}
	
	public void setFacebookUsername (String facebookUsername)
	{
		this.facebookUsername = facebookUsername;
	}
	
	public void setInstagram (String instagram)
	{
		this.instagram = instagram;
	}
	
	@Override
	public String toString()
	{
		return "ClassPojo [instagram = "+instagram+", facebookName = "+facebookName+", facebook = "+facebook+", facebookUsername = "+facebookUsername+"]";
	}
}
