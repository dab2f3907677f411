/*
 * Supplies statistic tiles to an AdapterView through BaseAdapter. The data list sets only how many
 * rows there are; each tile's content is chosen purely by position. Position 0 is a Calls tile,
 * position 1 is a Delete Contacts tile, and any later position shows only the tinted round
 * background. The JSON objects themselves are never read.
 */
package com.bin.calllogs.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bin.calllogs.R;
import com.bin.calllogs.utils.AppSession;

import java.util.List;

import org.json.JSONObject;

public class FragStaticsAdapter extends BaseAdapter {

        private Context mContaxt;
        public List<JSONObject> mDataList;

        private AppSession mSession;


    public FragStaticsAdapter(Context activity, List<JSONObject> list) {

            this.mContaxt = activity;
            this.mDataList = list;
            this.mSession=AppSession.getInstance(mContaxt);
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new view is inflated only when none is offered for reuse. A recycled view is
            // filled again in full below.
            if (view == null) {
                view = View.inflate(mContaxt, R.layout.frag_statics_adapter, null);
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);

            // The background is reset on every call. The cast requires roundshape to inflate to a
            // GradientDrawable, otherwise a ClassCastException is thrown.
            imageView.setBackgroundResource(R.drawable.roundshape);
            GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
            drawable.setColor(ContextCompat.getColor(mContaxt, R.color.colorToolbar11));


            // Reset the row, since a recycled view keeps the state of its previous position.
            imageView.setImageDrawable(null);
            tvTitle.setText(null);
            tvDesc.setVisibility(View.VISIBLE);

            // Content depends only on position. For example, position 2 keeps the empty title and
            // the visible description left by the reset above.
            if(position==0){  //Calls
                imageView.setImageResource(R.mipmap.ic_call);
                tvTitle.setText(mContaxt.getString(R.string.calls));
                tvDesc.setVisibility(View.GONE);
            } else if(position==1){  //Delete Contacts
                imageView.setImageResource(R.mipmap.ic_delete);
                tvTitle.setText(R.string.delete_contact);
            }

            return view;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // No item object is exposed, so click handlers have to work from the position.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }
}
