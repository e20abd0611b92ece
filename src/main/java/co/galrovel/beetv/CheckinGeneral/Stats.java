/*
 * Holds three counts (check-ins, users, tips) as strings rather than numbers, so callers must
 * parse them before doing arithmetic. A count that was never set stays null, and the getters and
 * setters pass values through untouched.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class Stats implements Serializable{

	private String checkinsCount;
	private String usersCount;
	private String tipCount;
	
	public String getCheckinsCount ()
	{
		return checkinsCount;
	}
	
	public String getTipCount ()
	{
		return tipCount;
	}
	
	public String getUsersCount ()
	{
		return usersCount;
	}
	
	
	public void setCheckinsCount (String checkinsCount)
	{
		this.checkinsCount = checkinsCount;
	}
	
	public void setTipCount (String tipCount)
	{
		this.tipCount = tipCount;
	}
	
	public void setUsersCount (String usersCount)
	{
		this.usersCount = usersCount;
	}
	
	@Override
	public String toString()
	{
		return "ClassPojo [checkinsCount = "+checkinsCount+", usersCount = "+usersCount+", tipCount = "+tipCount+"]";
	}
}
