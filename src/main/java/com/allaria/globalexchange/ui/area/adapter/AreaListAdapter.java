/*
 * Binds AreaBean rows for the country or market picker. setSelectCountry chooses which fields
 * show, and setLettersMap supplies a letter header for given positions. Both take effect on the
 * next bind, because they are read only in initData.
 */
package com.allaria.globalexchange.ui.area.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.ui.area.AreaBean;

import java.util.HashMap;

/**
 * 国家 / 市场列表：国家显示 a（名称）和 +b（区号），市场显示 b（名称）；每个字母的第一行上方显示该字母
 */
public class AreaListAdapter extends BaseCommonAdapter<AreaBean> {
    /**
     * Defaults to false, so rows show the market form until setSelectCountry(true) is called.
     */
    private boolean isSelectCountry;
    /**
     * Maps a row position to its header letter. Positions not in the map, or a null map, get no
     * header.
     */
    private HashMap<Integer, String> lettersMap;

    public AreaListAdapter(Context mContext) {
        super(mContext);
    }

    public void setSelectCountry(boolean isSelectCountry) {
        this.isSelectCountry = isSelectCountry;
    }

    public void setLettersMap(HashMap<Integer, String> lettersMap) {
        this.lettersMap = lettersMap;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    protected int getInflateLayoutId() {
        return R.layout.item_area_list;
    }

    @Override
    protected void initData(View contentView, int position) {
        ViewHolder holder = (ViewHolder) contentView.getTag();
        AreaBean areaBean = (AreaBean) getItem(position);
        if (holder == null || areaBean == null) {
            return;
        }
        String letter = lettersMap == null ? null : lettersMap.get(position);
        // Visibility is set on every bind because rows are recycled and may still carry a header
        // from another position.
        holder.letterText.setVisibility(TextUtils.isEmpty(letter) ? View.GONE : View.VISIBLE);
        holder.letterText.setText(letter);
        if (isSelectCountry) {
            holder.nameText.setText(areaBean.getA());
            holder.codeText.setVisibility(View.VISIBLE);
            // Any '+' in b is dropped before one is prefixed, so "+54" and "54" both show "+54",
            // and a null b shows just "+".
            holder.codeText.setText("+" + (areaBean.getB() == null ? "" : areaBean.getB().replace("+", "")));
        } else {
            holder.nameText.setText(areaBean.getB());
            holder.codeText.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends BaseViewHolder {
        private TextView letterText;
        private TextView nameText;
        private TextView codeText;

        public ViewHolder(View contentView) {
            super(contentView);
            letterText = (TextView) contentView.findViewById(R.id.item_area_letter);
            nameText = (TextView) contentView.findViewById(R.id.item_area_name);
            codeText = (TextView) contentView.findViewById(R.id.item_area_code);
        }
    }
}
