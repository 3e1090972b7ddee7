/*
 * Turns taps on a RecyclerView's item views into item-click callbacks that carry the adapter
 * position. The constructor hooks child attachment so each item view gets one shared click
 * listener when it is attached. That listener asks the RecyclerView for the view's holder, reads
 * its position, and forwards to the listener most recently set, doing nothing while none is set.
 */
package com.zalneza.fakecalllogapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class gm_ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private gm_ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call builds a new instance and registers another attach hook on the RecyclerView; the
     * returned object is the only handle for setting the listener.
     */
    public static gm_ItemClickSupport addTo(RecyclerView view) {
        return new gm_ItemClickSupport(view);
    }

    /**
     * Returns this so addTo(...).setOnItemClickListener(...) can chain; passing null stops the
     * forwarding.
     */
    public gm_ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
