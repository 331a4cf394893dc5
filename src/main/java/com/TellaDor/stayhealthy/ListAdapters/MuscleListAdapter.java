/*
 * Wraps a mixed list of Item objects and draws each one by its isSection answer. A section gets
 * the menu header layout with its title. An entry gets the muscle row with its title and subtitle.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TellaDor.stayhealthy.R;

import java.util.ArrayList;

/**
 * Custom Adapter for the muscle list: SectionItem headers drawn as the sliding menu draws its
 * sections, and EntryItem rows with the muscle's name and its anatomical name.
 */
public class MuscleListAdapter extends ArrayAdapter<Item> {

	Typeface AvLight;
	Context c;
	/**
	 * The same list the ArrayAdapter holds, kept so that getView and isEnabled can read each
	 * Item's kind.
	 */
	private ArrayList<Item> items;

	public MuscleListAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		AvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");
		c = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	// Headers are disabled, so a tap on one never reaches the list's item click listener.
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// For the items [Section "Arms", Entry "Biceps"], position 0 is disabled and position 1 is
		// enabled.
		return !items.get(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item i = items.get(position);

		if (i.isSection()) {
			convertView = LayoutInflater.from(c).inflate(R.layout.menu_list_header, null);

			TextView sectionView = (TextView) convertView.findViewById(R.id.tvList_Header);
			sectionView.setText(((SectionItem) i).getTitle());
			sectionView.setTypeface(AvLight);
		} else {
			// Any item that is not a section is cast to EntryItem, so the list may hold only these
			// two kinds.
			EntryItem ei = (EntryItem) i;
			convertView = LayoutInflater.from(c).inflate(R.layout.muscle_list_item, null);

			TextView tvTitle = (TextView) convertView.findViewById(R.id.tvMuscle_Title);
			TextView tvSubtitle = (TextView) convertView.findViewById(R.id.tvMuscle_Subtitle);
			tvTitle.setText(ei.title);
			tvSubtitle.setText(ei.subtitle);
			tvTitle.setTypeface(AvLight);
			tvSubtitle.setTypeface(AvLight);
		}
		return convertView;
	}
}
