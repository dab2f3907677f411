/*
 * Shows the available app languages from JSON objects and marks the row whose index equals the
 * position saved in AppSession. Tapping a row opens a confirmation dialog. Confirming sets the
 * locale through Lingver, saves the language name, code and position, and after 200 ms restarts
 * the app at SplashActivity in a new, cleared task. Row clicks cast the context to
 * LanguageSupportActivity, so the adapter must be created with that activity.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.LanguageSupportActivity;
import com.bin.calllogs.activty.SplashActivity;
import com.bin.calllogs.utils.AppSession;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.MyViewHolder> {

    /**
     * Held by reference; upDateLangList replaces its contents in place.
     */
    private ArrayList<JSONObject> langJSONList;
    private LanguageClickListener langClickListener;
    private Context mContext;
    private AppSession appSession;
    /**
     * Holds the last dialog created, so a second tap while it is still showing opens no duplicate.
     */
    private AlertDialog languageDialog;

    public LanguagesAdapter(Context mContext, ArrayList<JSONObject> langJSONList) {
        this.langJSONList = langJSONList;
        this.mContext = mContext;
        this.appSession=AppSession.getInstance(mContext);
    }


    /**
     * The saved position is the row's index in the list. If the list is reordered later, the
     * checkmark will follow that index and not the language.
     */
    public void popLanguageChanged(JSONObject jsonObject1, int position, Activity activity){

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(view);
        // The view is inflated before this check, but a repeated tap returns here before any
        // second dialog is created or shown.
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }
        AlertDialog dialog = builder.create();
        languageDialog = dialog;

        LinearLayout linerMain = (LinearLayout) view.findViewById(R.id.linerMain);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        tvMessage.setText(R.string.are_you_sure_you_want_to_change_language);
        if (dialog != null) {
            // The window background is made transparent so only the inset background drawable set
            // on linerMain below is visible.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        linerMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_background_inset));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The keys "langCode", "Language" and "defualt" must match the JSON spelling
               // exactly. optString returns an empty string for a missing key.
               Lingver.getInstance().setLocale(mContext, jsonObject1.optString("langCode"));
                // Stores a combined label. For example, "French" and "Français" give "French
                // (Français)".
                appSession.setDefaultAppLang(jsonObject1.optString("Language") + " (" + jsonObject1.optString("defualt") + ")");
                appSession.setSelectedAppLang(jsonObject1.optString("Language"));
                appSession.setSelectedLangCode(jsonObject1.optString("langCode"));
                // onBindViewHolder compares this stored position with each row, and the
                // notifyDataSetChanged below redraws the checkmark.
                appSession.setSavedLangPos(position);

                notifyDataSetChanged();


                // Restart from the splash screen after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent=new Intent(activity, SplashActivity.class);
                            intent.putExtra("comingFrom", "LanguageChanged");
                            // These flags clear the existing task, so the activity stack is
                            // rebuilt after the locale change. The "comingFrom" extra tells
                            // SplashActivity how it was reached.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            dialog.dismiss();
                            activity.finish();


                                }
                            },200);


            }
        });

        dialog.show();

    }

    /**
     * clear() runs before addAll, so dbList must not be the same list object, or the result is
     * empty.
     */
    public void upDateLangList(List<JSONObject> dbList){
        langJSONList.clear();
        langJSONList.addAll(dbList);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLanguageName, tvLanguageAlternateName;
        public ImageView ivChosenLanguage;
        public LinearLayout llLanguageSupport;
        public View borderView;

        public MyViewHolder(View view) {
            super(view);
            llLanguageSupport = view.findViewById(R.id.ll_language_support);
            tvLanguageName = view.findViewById(R.id.tv_language);
            tvLanguageAlternateName = view.findViewById(R.id.tv_alternate_language);
            ivChosenLanguage = view.findViewById(R.id.iv_checked_lang);
            borderView = view.findViewById(R.id.v_border);

        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        JSONObject jsonObject1 = langJSONList.get(position);

        // Builds the row label as "Language(defualt)". For example, "French" and "Français" give
        // "French(Français)".
        holder.tvLanguageName.setText(String.format("%s(%s)", jsonObject1.optString("Language"), jsonObject1.optString("defualt")));

        holder.llLanguageSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Throws ClassCastException if the adapter was built with any context other than
                // LanguageSupportActivity.
                LanguageSupportActivity activity = (LanguageSupportActivity) mContext;

                popLanguageChanged(jsonObject1,position,activity);

            }
        });

        // Only the row whose index equals the saved position shows the checkmark and border. The
        // else branch hides them, so recycled views do not keep a stale mark.
        if(appSession.getSavedLangPos() ==position) {
            holder.ivChosenLanguage.setVisibility(View.VISIBLE);
            holder.borderView.setVisibility(View.VISIBLE);
        }
        else{
            holder.ivChosenLanguage.setVisibility(View.GONE);
            holder.borderView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_language_support, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return langJSONList.size();
    }
    public interface LanguageClickListener{
        public void onLanguageSelected(View v);
    }
}
