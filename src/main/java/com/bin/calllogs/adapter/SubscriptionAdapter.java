/*
 * Backs a RecyclerView list of subscription products, one row per ProductDetails entry, priced
 * from its first offer's first pricing phase and optionally renamed and marked down by a JSON
 * entry at the same index. updateList replaces both parallel lists together and redraws. Each
 * row's button logs a click event by position, then either shows an already-subscribed toast or
 * passes the position to the caller's listener. The adapter can also show a confirmation dialog
 * whose buttons only dismiss it.
 */
package com.bin.calllogs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.bin.calllogs.R;
import com.bin.calllogs.activty.SubscriptionActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.CustomAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the list object the caller passed in, so updateList also clears and refills the
     * caller's list.
     */
    public List<ProductDetails> mDataList;
    /**
     * Discount entries line up with mDataList by index. The list starts empty and only updateList
     * fills it, so a row bound before that call throws on lookup and is skipped by the catch in
     * setItem.
     */
    public List<JSONObject> mDiscountList;
    private Context mContext;
    private AppSession mSession;
    private OnItemClickListener listener;
    private SubscriptionActivity mActivty;
    private AppApplication mApplication;

    /**
     * The context is cast to SubscriptionActivity, so any other kind of context throws
     * ClassCastException here.
     */
    public SubscriptionAdapter(Context mContext, ArrayList<ProductDetails> mDataList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mActivty = ((SubscriptionActivity) mContext);
        this.mApplication = (AppApplication) mActivty.getApplication();
        this.listener = listener;
        mSession = AppSession.getInstance(mContext);
        mDiscountList = new ArrayList<>();
    }

    /**
     * Shows the HTML-formatted title as the dialog message on an inset background over a
     * transparent window. Only the title argument affects what appears, and both buttons just
     * dismiss the dialog.
     */
    public void deleteBackupDailog(String title, int drawble, String okText, int cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        LinearLayout linerMain = dialogView.findViewById(R.id.linerMain);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        tvMessage.setText(getSpannedText(title));

        if (alertDialog != null) {
            Window window = Objects.requireNonNull(alertDialog.getWindow());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Drawable addfrieddrawable =
                ContextCompat.getDrawable(mContext, R.drawable.dialog_background_inset);

        linerMain.setBackground(addfrieddrawable);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_adapter, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Both lists must line up index by index, because setItem reads the same position from each.
     */
    public void updateList(List<ProductDetails> newList, List<JSONObject> discountwiseData) {
        // Clear the existing data and add new data
        mDataList.clear();
        mDataList.addAll(newList);

        mDiscountList.clear();
        mDiscountList.addAll(discountwiseData);

        // Notify adapter to refresh the UI
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Compact mode separates block elements with single line breaks; this overload needs API level
     * 24 or later.
     */
    public Spanned getSpannedText(String body) {
        return Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvPrice, tvValueOffer, tvDiscountInPercentage, tvActualPrice;
        public Button btSave;
        public ImageView ivChecked;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            btSave = itemView.findViewById(R.id.btSave);
            ivChecked = itemView.findViewById(R.id.ivChecked);
            tvValueOffer = itemView.findViewById(R.id.tvValueOffer);
            tvDiscountInPercentage = itemView.findViewById(R.id.tvDiscountInPercentage);
            tvValueOffer = itemView.findViewById(R.id.tvValueOffer);
            tvActualPrice = itemView.findViewById(R.id.tvActualPrice);
        }

        /**
         * Any exception while filling the row, such as a missing discount entry or a product
         * without subscription offers, is caught and printed. The row is then left only partly
         * bound.
         */
        public void setItem(int pos, OnItemClickListener listener) {
            try {
                ProductDetails data = mDataList.get(pos);
                JSONObject discounPercentage = mDiscountList.get(pos);

                // Only the first row shows the hot-offers badge. It is hidden explicitly elsewhere
                // because a recycled row may still be showing it.
                if (pos == 0) {
                    tvValueOffer.setText(R.string.hot_offers);
                    tvValueOffer.setVisibility(View.VISIBLE);
                } else {
                    tvValueOffer.setVisibility(View.GONE);
                }

                // OR-ing in the strike-through flag keeps the view's other paint flags intact.
                tvActualPrice.setPaintFlags(tvActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // optString gives an empty string for a missing key. For example, {"name":"Weekly
                // Pro","discount":"20% OFF","actualPrice":"$5"} shows all three values with $5
                // struck through. {"name":"Weekly Pro"} shows only the name and hides the discount
                // and old price. An entry without a name falls back to the product's own name.
                if (discounPercentage != null && !discounPercentage.optString("name").isEmpty()) {
                    tvName.setText(discounPercentage.optString("name"));
                    if (!discounPercentage.optString("discount").isEmpty()) {
                        tvDiscountInPercentage.setText(discounPercentage.optString("discount"));
                        tvActualPrice.setText(discounPercentage.optString("actualPrice"));
                        tvActualPrice.setVisibility(View.VISIBLE);
                        tvDiscountInPercentage.setVisibility(View.VISIBLE);
                    } else {
                        tvDiscountInPercentage.setVisibility(View.GONE);
                        tvActualPrice.setVisibility(View.GONE);
                    }
                } else {
                    tvDiscountInPercentage.setVisibility(View.GONE);
                    tvName.setText(data.getName());
                    tvDiscountInPercentage.setVisibility(View.GONE);
                }

                // Takes the first offer and its first pricing phase. A product with no
                // subscription offers makes this throw into the catch below.
                List<ProductDetails.SubscriptionOfferDetails> offerDetails = data.getSubscriptionOfferDetails();
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
                String formattedPrice = pricingPhases.get(0).getFormattedPrice();
                tvPrice.setText(formattedPrice);

                // A row whose product ID matches the stored subscription gets the subscribed label
                // and a check mark.
                if (mSession.getSubscriptionProductId().equals(data.getProductId())) {
                    btSave.setText(R.string.subscribed);
                    ivChecked.setVisibility(View.VISIBLE);
                } else {
                    ivChecked.setVisibility(View.GONE);
                }

                // The lambda captures the pos from bind time, so a click reports the index the row
                // was last bound to.
                btSave.setOnClickListener(view -> {
                    final CustomAnalyticsTracker customAnalyticsTracker = new CustomAnalyticsTracker();
                    // Analytics labels treat rows 0 to 3 as weekly, monthly, quarterly and yearly
                    // plans in that order. Rows from index 4 on log no plan event.
                    if (pos == 0) {
                        customAnalyticsTracker.clickCountAnalytics("weekly",
                                "Weekly Subscription", "subscriptions", mContext);
                    } else if (pos == 1) {
                        customAnalyticsTracker.clickCountAnalytics("monthly",
                                "Monthly Subscription", "subscriptions", mContext);
                    } else if (pos == 2) {
                        customAnalyticsTracker.clickCountAnalytics("quarterly",
                                "Quarterly Subscription", "subscriptions", mContext);
                    } else if (pos == 3) {
                        customAnalyticsTracker.clickCountAnalytics("yearly",
                                "Yearly Subscription", "subscriptions", mContext);
                    }

                    // The session is read again at click time, so a subscription stored after
                    // binding still triggers the toast instead of the listener.
                    if (mSession.getSubscriptionProductId().equals(data.getProductId())) {
                        Toast.makeText(mContext, R.string.already_subscribed, Toast.LENGTH_SHORT).show();
                        customAnalyticsTracker.clickCountAnalytics("already",
                                "Already Subscribed", "subscriptions", mContext);
                    } else {
                        // Only products that are not already subscribed reach the listener, which
                        // gets the row index rather than the product.
                        listener.onItemClick(pos);
                    }

                });

            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }

    }
}
