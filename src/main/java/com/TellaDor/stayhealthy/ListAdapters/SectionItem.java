/*
 * Holds the fixed title of a list section header and reports itself as a section through Item.
 * Adapters use that answer to pick the header layout and disable taps.
 */
package com.TellaDor.stayhealthy.ListAdapters;

/**
 * Class for creating section headers used in ListView. Implements Item
 * 
 */
public class SectionItem implements Item{

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** Return true for SectionItem, so adapters draw it as a header */
	@Override
	public boolean isSection() {
		return true;
	}

}
