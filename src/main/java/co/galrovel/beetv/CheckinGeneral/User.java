/*
 * Serializable record of an id, a first and last name, all Strings, plus one nested Photo; it has
 * accessors only, nothing is validated, and every field is null until set.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class User implements Serializable{

	private String id;
	private String firstName;
	private String lastName;
	/**
	 * Kept by reference: getPhoto returns this same Photo, so edits to it show through this User.
	 */
	private Photo photo;
	
	public String getFirstName ()
	{
		return firstName;
	}
	
	public String getId ()
	{
		return id;
	}
	
	public String getLastName ()
	{
		return lastName;
	}
	
	public Photo getPhoto ()
	{
		return photo;
	}
	
	
	public void setFirstName (String firstName)
	{
		this.firstName = firstName;
	}
	
	public void setId (String id)
	{
		this.id = id;
	}
	
	public void setLastName (String lastName)
	{
		this.lastName = lastName;
	}
	
	public void setPhoto (Photo photo)
	{
		this.photo = photo;
	}
}
