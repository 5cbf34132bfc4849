package com.allaria.globalexchange.view.listview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allaria.globalexchange.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 包装一个 BaseAdapter，在每个 Section 的第一条数据前插入一行标题
 */
public class SimpleSectionedListAdapter extends BaseAdapter {

    private Context mContext;
    private BaseAdapter mBaseAdapter;
    /** 键为标题行在本适配器中的位置 */
    private SparseArray<Section> mSections = new SparseArray<Section>();

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter) {
        mContext = context;
        mBaseAdapter = baseAdapter;
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setSections(List<Section> sections) {
        List<Section> sorted = new ArrayList<Section>(sections);
        Collections.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition - b.firstPosition;
            }
        });
        mSections.clear();
        for (int i = 0; i < sorted.size(); i++) {
            Section section = sorted.get(i);
            section.sectionedPosition = section.firstPosition + i;
            mSections.append(section.sectionedPosition, section);
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /** 本适配器中的位置 -> 被包装适配器中的位置，标题行返回 INVALID_POSITION */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return ListView.INVALID_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < mSections.size() && mSections.keyAt(i) < sectionedPosition; i++) {
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() + mSections.size();
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeaderPosition(position) ? mSections.get(position)
                : mBaseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? getViewTypeCount() - 1
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeaderPosition(position) && mBaseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isSectionHeaderPosition(position)) {
            return mBaseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        TextView titleView = (TextView) convertView;
        if (titleView == null) {
            titleView = new TextView(mContext);
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding * 2, padding / 2, padding, padding / 2);
            titleView.setBackgroundResource(R.color.divider);
        }
        titleView.setText(mSections.get(position).title);
        return titleView;
    }
}
