/*
 * Binds a list of Tips to item_tips rows. Taps go to one registered listener together with the
 * whole list, and the caller looks up the tapped entry itself. The list is kept by reference, so
 * getItemCount and onBindViewHolder always see what the caller's list holds now.
 */
package com.lanvotra.apkpure_guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.model.Tips;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the tips list (and of the offer apps): image, title, and a lock on a tip that is not
 * free. A tap hands the row's position to the listener.
 */
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipsViewHolder> {
    private Context mContext;
    private ArrayList<Tips> mTips;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Tips> items);
    }

    /**
     * The listener may be set after the adapter is attached; taps made before then are dropped by
     * the null check in the holder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public TipsAdapter(Context context, ArrayList<Tips> tips) {
        mContext = context;
        mTips = tips;
    }

    @NonNull
    @Override
    public TipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_tips, parent, false);
        return new TipsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TipsViewHolder holder, int position) {
        Tips currentItem = mTips.get(position);
        holder.mTextTitle.setText(currentItem.getTipsName());
        // Only an exact "free" hides the lock. Any other value shows it, including "Free" in
        // another case, and a null state would throw here.
        holder.mImageLock.setVisibility(currentItem.getTipsState().equals("free") ? View.GONE : View.VISIBLE);
        // The placeholder shows while the image loads; fit waits until the row's image view has
        // been measured.
        Picasso.get()
                .load(currentItem.getTipsImage())
                .placeholder(R.drawable.progress_animation)
                .fit()
                .centerInside()
                .into(holder.mImageTips);
    }

    @Override
    public int getItemCount() {
        return mTips.size();
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageTips;
        ImageView mImageLock;
        TextView mTextTitle;

        public TipsViewHolder(View itemView) {
            super(itemView);
            mImageTips = itemView.findViewById(R.id.image_item);
            mImageLock = itemView.findViewById(R.id.image_lock);
            mTextTitle = itemView.findViewById(R.id.text_item_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, because a recycled holder may show another
                    // row than when it was bound. NO_POSITION means the holder is no longer tied
                    // to a row, so the tap is ignored.
                    int position = getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position, mTips);
                    }
                }
            });
        }
    }
}
