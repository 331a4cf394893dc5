package com.TellaDor.stayhealthy.ListAdapters;

//Interface implemented by list items that can be either section headers or entries
public interface Item {
    /**
     * Return true only for SectionItem. MenuListAdapter casts on this result, and to EntryItem
     * otherwise.
     */
    public boolean isSection();
}
