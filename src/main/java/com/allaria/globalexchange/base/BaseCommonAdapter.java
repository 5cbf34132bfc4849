/*
 * Base list adapter over an in-memory list. getView inflates a row only when no recycled row is
 * passed in, lets the subclass attach its holder to it, and then binds data on every call.
 */
package com.allaria.globalexchange.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 子类给出行布局、ViewHolder 和数据绑定
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> listSouce = new ArrayList<T>();

	public BaseCommonAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setListSouce(List<T> listSouce) {
		// A null argument becomes a new empty list. A non-null list is kept by reference, so later
		// appends change the caller's list too. Neither setter calls notifyDataSetChanged.
		this.listSouce = listSouce == null ? new ArrayList<T>() : listSouce;
	}

	public List<T> getListSouce() {
		return listSouce;
	}

	public void appendListSouce(List<T> list) {
		if (list != null) {
			listSouce.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return listSouce.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range return null rather than throwing.
		if (position < 0 || position >= listSouce.size()) {
			return null;
		}
		return listSouce.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getInflateLayoutId(), parent, false);
			// The holder tags the row in its own constructor, so the return value is not needed
			// here.
			onCreateViewHolder(convertView);
		}
		initData(convertView, position);
		return convertView;
	}

	protected abstract BaseViewHolder onCreateViewHolder(View contentView);

	protected abstract int getInflateLayoutId();

	protected abstract void initData(View contentView, int position);

	public class BaseViewHolder {
		public BaseViewHolder(View contentView) {
			contentView.setTag(this);
		}
	}
}
