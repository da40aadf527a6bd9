/*
 * List adapter that shows WallAppBean items as WallItemLayout rows, creating a row only when no
 * recycled view is offered and rebinding it with setData.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelrarel.giftbox.wall.bean.WallAppBean;

import java.util.List;

/**
 * 列表适配器
 */

public class WallListAdapter extends BaseAdapter {
	private Context context;
	private List<WallAppBean> items;

	public WallListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy; with the one-argument constructor items stays
	 * null and the adapter is empty.
	 */
	public WallListAdapter(Context context, List<WallAppBean> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}
	
	public WallAppBean getItemAt(int index) {
		// Returns null instead of throwing when the index is outside the list or there is no list.
		return items!=null && index>=0 && index<items.size()?items.get(index):null;
	}

	@Override
	public long getItemId(int index) {
		// The position is used as the id, so ids change when items are inserted or removed.
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// Recycled views are cast back to WallItemLayout, so only views created by this adapter
		// may come back here; setData then resets the row for the new item.
		if(view==null){
			ViewHolder viewHolder = new ViewHolder();
			view = new WallItemLayout(context);
			view.setTag(viewHolder);
		}else{
			ViewHolder viewHolder = (ViewHolder) view.getTag();
		}
		((WallItemLayout) view).setData(items.get(index));
		return view;
	}
	
	private class ViewHolder{
	}
}
