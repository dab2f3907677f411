/*
 * Shows a checkable list of devices built from JSON objects and keeps each row's checked state in
 * a shared map keyed by row position. updateList seeds the map from each object's "isSavedPhone"
 * flag. Binding then forces the "isThisPhoneBackup" row to checked, disabled and labelled as
 * primary, and sets every other box from the map. A click writes the box's new state back into the
 * map. Because entries are keyed by position, they match the rows only while the list order stays
 * the same as when the map was filled.
 */
package com.bin.calllogs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragMultiDevicesAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private final DashBoardActivity mActivty;
        public List<JSONObject> mDataList;
        private final Context mContext;
        private final OnItemClickListener listener;
        /**
         * Maps a row position to its checked state. A missing key means the row has not been
         * decided yet; binding then shows it unchecked unless the row is a saved phone.
         */
        public HashMap<Integer,Boolean> mHashMap;


        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        /**
         * The context is cast to DashBoardActivity, so a ClassCastException is thrown for any
         * other context. The list is kept by reference, so updateList edits the caller's list.
         */
        public FragMultiDevicesAdapters(Context context, LinearLayout empty_view, ArrayList<JSONObject> dataList, OnItemClickListener listener) {
            this.mContext = context;
            this.mDataList = dataList;
            this.mActivty = (DashBoardActivity) context;
            this.listener = listener;
            this.mHashMap = new HashMap<>();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHd = (ViewHolder) holder;
            mHd.setItem(position, listener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_device_settings_adapter, parent, false);
            return new ViewHolder(view);
        }


        /**
         * Replaces the contents in place, so the list passed to the constructor is changed too.
         * dbList must not be that same list, or clear() empties it before addAll. Every position
         * starts unchecked except saved phones; binding then re-marks the backup phone.
         */
        public void updateList(List<JSONObject> dbList){
            mDataList.clear();
            mDataList.addAll(dbList);
            for (int i = 0; i <mDataList.size(); i++) {
                mHashMap.put(i,mDataList.get(i).optBoolean("isSavedPhone"));
            }
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder{
            public CheckBox checkbox1;
            public TextView tvPhoneName;

            public ViewHolder(View view) {
                super(view);

                tvPhoneName = view.findViewById(R.id.tvPhoneName);
                checkbox1 = view.findViewById(R.id.checkbox1);
            }

            public void setItem(final int position, final OnItemClickListener listener){
               try{

                    JSONObject object=mDataList.get(position);
                    if (object.optBoolean("isThisPhoneBackup")){
                        checkbox1.setChecked(true);
                        checkbox1.setEnabled(false);

                        // Stores true so the backup phone counts as selected even though its
                        // disabled box can never be clicked.
                        mHashMap.put(position,true);
                        tvPhoneName.setText(String.format("%s%s", object.optString("phoneName"),
                                " " +
                                        mContext.getString(R.string.primary)));
                    }
                    else {
                        checkbox1.setEnabled(true);
                        tvPhoneName.setText(object.optString("phoneName"));
                    }

                    // Applies only when the position has no entry yet, so a saved phone the user
                    // has unchecked stays unchecked on rebind. After updateList every position
                    // already has an entry, so this branch matters only for the list passed to the
                    // constructor.
                    if (object.optBoolean("isSavedPhone") && !mHashMap.containsKey(position)){
                        checkbox1.setChecked(true);
                        mHashMap.put(position,true);
                    }

                   // The map is the final source of the box state, so a recycled view shows this
                   // row's stored value and not the one left from the row it last displayed.
                   checkbox1.setChecked(Boolean.TRUE.equals(mHashMap.get(position)));

                   // The lambda captures the position from this binding. Each rebind replaces the
                   // listener, so a click always updates the entry for the position the view
                   // currently shows.
                   checkbox1.setOnClickListener(view -> {

                       mHashMap.put(position,checkbox1.isChecked());

                   });

               }catch (Exception ex){
                   System.out.println();
               }

            }

        }

    }
