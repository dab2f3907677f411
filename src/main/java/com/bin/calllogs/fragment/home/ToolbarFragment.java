/*
 * Shows a reusable top bar with a title and optional back, share, delete, PDF, Excel and info/more
 * icons, and forwards taps to whichever screen owns it. The owning screen calls setUpToolBar to
 * pick icons and title, and setCallback to receive clicks; onCreateView must have run first
 * because it binds every view. Each tap on an action icon plays a shake animation, cancels it one
 * second later, and passes the tapped view to the callback straight away. Back is handled here
 * itself: it waits 100 ms and then calls the activity's back handling.
 */
package com.bin.calllogs.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.AppSession;

public class ToolbarFragment extends Fragment implements View.OnClickListener {
    /**
     * Card that wraps the whole bar; hide and show only toggle this view, so icon and title
     * settings survive hiding.
     */
    private CardView cvToolbar;
    /**
     * These are the same View objects handed to ToolbarCallback, so a receiver can tell which icon
     * was tapped by comparing the argument with them.
     */
    public ImageView ivBack, ivShare, ivDelete, ivPDF, ivExcel, ivInfo;
    private TextView tvToolBarTitle, tvMore;
    private AppApplication mApplication;
    private DashBoardActivity mMainActivity;
    private AppSession mSession;
    private RelativeLayout relMore;

    /**
     * Holds a single receiver, null until setCallback runs; while null, taps still animate but go
     * nowhere.
     */
    public ToolbarCallback toolbarCallbacks;
    private View view;

    /**
     * Must run before setListeners, which dereferences every view found here.
     */
    private void setInitializer(View view) {
        cvToolbar = view.findViewById(R.id.cv_toolBar_parent);
        tvToolBarTitle = view.findViewById(R.id.tv_tvToolbarTitle);
        ivBack = view.findViewById(R.id.ivBack);
        ivShare = view.findViewById(R.id.iv_share);
        ivDelete = view.findViewById(R.id.iv_Delete);
        ivPDF = view.findViewById(R.id.iv_pdf_download);
        ivExcel = view.findViewById(R.id.iv_excel_download);
        ivInfo = view.findViewById(R.id.iv_info);
        tvMore = view.findViewById(R.id.tvMore);
        relMore = view.findViewById(R.id.relMore);
    }

    /**
     * Only these six views forward clicks; ivInfo and tvMore get no listener of their own here.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivPDF.setOnClickListener(this);
        ivExcel.setOnClickListener(this);
        relMore.setOnClickListener(this);
    }

    /**
     * Fragment life cycle methods
     */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity must be a DashBoardActivity, or this cast throws ClassCastException
        // on attach.
        mMainActivity = (DashBoardActivity) context;
        mApplication = (AppApplication)mMainActivity.getApplication();
        mSession = AppSession.getInstance(getActivity());
    }

    /*
     *OnClick listener
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Back is delayed 100 ms, and the null check skips the call if no activity was
                // stored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMainActivity != null) {
                            mMainActivity.onBackPressed();
                        }
                    }
                }, 100);
                break;

            case R.id.iv_share:
                // The shake is cancelled after 1000 ms whatever the animation's own length, while
                // the callback fires at once rather than after the animation.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                ivShare.startAnimation(anim);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim.cancel();
                    }
                }, 1000);
                if (toolbarCallbacks != null) {
                    toolbarCallbacks.onToolbarItemClick(ivShare);
                }
                break;

            case R.id.iv_Delete:
                // Delete, PDF and Excel follow the same shake, cancel after one second, then
                // forward pattern as share.
                Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                ivDelete.startAnimation(anim1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim1.cancel();
                    }
                }, 1000);
                if (toolbarCallbacks != null) {
                    toolbarCallbacks.onToolbarItemClick(ivDelete);
                }
                break;

            case R.id.iv_pdf_download:
                Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                ivPDF.startAnimation(anim2);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim2.cancel();
                    }
                }, 1000);
                if (toolbarCallbacks != null) {
                    toolbarCallbacks.onToolbarItemClick(ivPDF);
                }
                break;

            case R.id.iv_excel_download:
                Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                ivExcel.startAnimation(anim3);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim3.cancel();
                    }
                }, 1000);
                if (toolbarCallbacks != null) {
                    toolbarCallbacks.onToolbarItemClick(ivExcel);
                }
                break;
            // The "more" area forwards without animation; as the last case it needs no break.
            case R.id.relMore:
                if (toolbarCallbacks != null) {
                    toolbarCallbacks.onToolbarItemClick(relMore);
                }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached, because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_toolbar, container, false);
        setInitializer(view);
        setListeners();
        return view;
    }

    /**
     * Receivers get the tapped view, which is one of the public icons or the "more" area.
     */
    public interface ToolbarCallback {
        void onToolbarItemClick(View v);
    }

    /**
     * title must be non-null, since equals is called on it before the empty check; "CallG" is
     * drawn at 22sp and every other title at 18sp.
     */
    public void setTitleOnly(String title){
        if (title.equals("CallG")) {
            tvToolBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        }else {
            tvToolBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }

        tvToolBarTitle.setText(TextUtils.isEmpty(title) ? "" : title);

    }

    /**
     * Each flag sets one icon to VISIBLE or GONE, so a later call fully overrides an earlier one;
     * relMore's visibility is left untouched.
     */
    public void setUpToolBar(String title, boolean isBack, boolean isShare, boolean isDelete,
                             boolean isDownloadPdf, boolean isDownloadExcel,boolean showInfo) {
        if (isShare) {
            ivShare.setVisibility(View.VISIBLE);
        } else{
            ivShare.setVisibility(View.GONE);
        }

        if (isDelete) {
            ivDelete.setVisibility(View.VISIBLE);
        }else {
            ivDelete.setVisibility(View.GONE);
        }

        if (isBack) {
            // The slide-in plays every time this is called with isBack true and is cancelled after
            // one second.
            final Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.left_from_right);
            ivBack.startAnimation(animShake);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    animShake.cancel();
                }
            }, 1000);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
        // Three cases: showInfo with title "CallG" shows the "more" label and more icon; showInfo
        // with any other title shows only the info-outline icon; otherwise both are hidden.
        if (showInfo && title.equals("CallG")) {
            ivInfo.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(R.string.more);
            ivInfo.setImageResource(R.mipmap.ic_more);
        } else if (showInfo){
            tvMore.setVisibility(View.GONE);
            ivInfo.setVisibility(View.VISIBLE);
            ivInfo.setImageResource(R.mipmap.ic_info_outline);
        }else {
            tvMore.setVisibility(View.GONE);
            ivInfo.setVisibility(View.GONE);
        }

        if (isDownloadExcel) {
            ivExcel.setVisibility(View.VISIBLE);
        } else {
            ivExcel.setVisibility(View.GONE);
        }

        if (isDownloadPdf) {
            ivPDF.setVisibility(View.VISIBLE);
        } else {
            ivPDF.setVisibility(View.GONE);
        }

        // Title size and text are applied last, through the same path used on its own by
        // setTitleOnly.
        setTitleOnly(title);
    }

    /**
     * Only visibility changes; the bar keeps its title, icons and callback while hidden.
     */
    public void hide() {
        cvToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces any earlier receiver; passing null stops forwarding.
     */
    public void setCallback(ToolbarCallback cb) {
        toolbarCallbacks = cb;
    }

    public void show() {
        cvToolbar.setVisibility(View.VISIBLE);
    }
}
