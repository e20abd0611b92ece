/*
 * Describes a venue as a serializable bean. It groups the id, name, url and flag strings with
 * nested Location, Stats, VenuePage, Contact and BeenHere objects and an array of Categories.
 * Values arrive through the setters and leave through the getters with no copying or checks.
 * isValid is the only rule: a venue counts as usable once its id is set.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class Venue implements Serializable{

	private String id;
	private String venueRatingBlacklisted;
	private Location location;
	private Stats stats;
	private String verified;
	private VenuePage venuePage;
	private String name;
	private Categories[] categories;
	private BeenHere beenHere;
	private Contact contact;
	private String url;
	
	public String getId ()
	{
		return id;
	}
	
	public String getVenueRatingBlacklisted ()
	{
		return venueRatingBlacklisted;
	}
	
	public Location getLocation ()
	{
		return location;
	}
	
	public Stats getStats ()
	{
		return stats;
	}
	
	public String getVerified ()
	{
		return verified;
	}
	
	public VenuePage getVenuePage ()
	{
		return venuePage;
	}
	
	public String getName ()
	{
		return name;
	}
	
	/**
	 * Returns the stored array itself, so changes made to its elements show up in this Venue.
	 */
	public Categories[] getCategories ()
	{
		return categories;
	}
	
	public BeenHere getBeenHere ()
	{
		return beenHere;
	}
	
	public Contact getContact ()
	{
		return contact;
	}
	
	public String getUrl ()
	{
		return url;
	}
	
	
	public void setId (String id)
	{
		this.id = id;
	}
	
	public void setVenueRatingBlacklisted (String venueRatingBlacklisted)
	{
		this.venueRatingBlacklisted = venueRatingBlacklisted;
	}
	
	public void setLocation (Location location)
	{
		this.location = location;
	}
	
	public void setStats (Stats stats)
	{
		this.stats = stats;
	}
	
	public void setVerified (String verified)
	{
		this.verified = verified;
	}
	
	public void setVenuePage (VenuePage venuePage)
	{
		this.venuePage = venuePage;
	}
	
	public void setName (String name)
	{
		this.name = name;
	}
	
	public void setCategories (Categories[] categories)
	{
		this.categories = categories;
	}
	
	public void setBeenHere (BeenHere beenHere)
	{
		this.beenHere = beenHere;
	}
	
	public void setContact (Contact contact)
	{
		this.contact = contact;
	}
	
	public void setUrl (String url)
	{
		this.url = url;
	}
	
	@Override
	public String toString()
	{
		// The categories array is concatenated directly, so it prints in Java's default array form
		// rather than listing its elements.
		return "ClassPojo [id = "+id+", venueRatingBlacklisted = "+venueRatingBlacklisted+", location = "+location+", stats = "+stats+", verified = "+verified+", venuePage = "+venuePage+", name = "+name+", categories = "+categories+", beenHere = "+beenHere+", contact = "+contact+", url = "+url+"]";
	}

	/**
	 * Checks only that id is non-null. An empty id passes, and every other field may still be
	 * null.
	 */
	public boolean isValid() {
		return id !=null;
	}
}
