/*
 * Backs an ExpandableListView with a list of header strings and a map from each header to its
 * child strings. The group position indexes the header list, and the header string is then the key
 * into the map, so every header must have an entry in the map. Views are recycled through
 * convertView, and each bind sets the shared Avenir Light typeface and the text.
 */
package com.TellaDor.stayhealthy.ListAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.TellaDor.stayhealthy.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for an ExpandableListView: one group per header, whose children are the list that the
 * map holds under that header. Both are read as they are at each call, so changes to them show
 * after notifyDataSetChanged.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;
	/**
	 * Loaded once per adapter and shared by every row it binds.
	 */
	Typeface tfAvLight;

	public ExpandableListAdapter(Context context, List<String> _listDataHeader,
			HashMap<String, List<String>> _listDataChild) {
		_context = context;
		listDataHeader = _listDataHeader;
		listDataChild = _listDataChild;
		tfAvLight = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Light.ttf");
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// For the headers ["Arms"] with "Arms" mapped to ["Curl", "Dip"], group 0 has 2 children.
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as IDs, which is why hasStableIds reports false: an ID can point to a
		// different item after the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be clicked, so the view's child click listener receives all of them.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the list view supplies the layout params when it adds
			// the row.
			convertView = layoutInflater.inflate(R.layout.expandable_list_header, null);
		}

		TextView header = (TextView) convertView.findViewById(R.id.tvExpandable_List_Header);
		header.setTypeface(tfAvLight);
		header.setText((String) getGroup(groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The same row layout and text field serve every child, whatever its group.
			convertView = layoutInflater.inflate(R.layout.tv_list_item, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.tveList_item);
		item.setTypeface(tfAvLight);
		item.setText((String) getChild(groupPosition, childPosition));

		return convertView;
	}
}
