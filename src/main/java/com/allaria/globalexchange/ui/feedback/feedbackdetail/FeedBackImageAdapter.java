/*
 * Feeds a RecyclerView with one NetImageView row per image URL held in listSouce, showing a
 * default product picture until the URL loads. Callers fill the list through setListSouce, which
 * also refreshes the view, and can read it back through getListSouce. A tap on a row goes to the
 * registered OnRecyclerItemClickListener together with the row's current adapter position.
 */
package com.allaria.globalexchange.ui.feedback.feedbackdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.view.NetImageView;
import com.allaria.globalexchange.view.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉图片横向列表，每个地址一张图，点击回调图片位置
 */
public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setListSouce is first called.
     */
    private ArrayList<String> listSouce = new ArrayList<>();
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public FeedBackImageAdapter(Context context) {
        this.context = context;
    }

    public void setListSouce(List<String> list) {
        // 保持为 ArrayList，调用方需要以 ArrayList 传给 ViewPagerActivity
        listSouce = list instanceof ArrayList ? (ArrayList<String>) list : new ArrayList<String>(list);
        notifyDataSetChanged();
    }

    public List<String> getListSouce() {
        return listSouce;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The placeholder is set before the URL on every bind, so a reused holder starts from the
        // default picture rather than from the previous row's settings.
        holder.imageView.setDefaultImage(R.mipmap.default_product);
        holder.imageView.setImageUrl(listSouce.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is optional; without one, taps do nothing.
                if (onRecyclerItemClickListener != null) {
                    // The position is read at click time instead of using the bound position, so
                    // it still matches the row if items move after binding; RecyclerView reports
                    // NO_POSITION (-1) while an update is pending.
                    onRecyclerItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSouce.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private NetImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (NetImageView) itemView.findViewById(R.id.item_feedback_image);
        }
    }
}
