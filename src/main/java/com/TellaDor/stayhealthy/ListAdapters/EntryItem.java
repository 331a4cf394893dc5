package com.TellaDor.stayhealthy.ListAdapters;

/**
 * Class for creating individual EntryItem options used in ListView. Implements Item
 * 
 */
public class EntryItem implements Item{

	public String subtitle = null;
	boolean profilepic = false;
	/**
	 * iconID is 0 unless an icon constructor is used. profpic is set only by the last constructor,
	 * and subtitle only by the title/subtitle one.
	 */
	public final int iconID;
    public final String title, profpic;
 
    /** initialize EntryItem with a String title and an icon */
    public EntryItem(String title, int iconID) {
        this.title = title;
        this.iconID = iconID;
        profpic = null;
    }
    
    public EntryItem(String title, int iconID, boolean profilepic) {
    	this.title = title;
        this.iconID = iconID;
        this.profilepic = profilepic;
        profpic = null;
    } 
    
    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        profpic = null;
        iconID = 0;
    }
    
    /**
     * The profilepic flag is stored as given, whether or not profpic is null.
     */
    public EntryItem(String title, String profpic, boolean profilepic) {
        this.title = title;
        this.profpic = profpic;
        this.profilepic = profilepic;
        iconID = 0;
    }
    
    /** Just return false for EntryItem when implementing Item interface */
    @Override
    public boolean isSection() {
        return false;
    }
    
    public boolean isProfilepic() {
        return profilepic;
    }
 
}
