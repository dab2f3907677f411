/*
 * Exposes the views of the frag_more layout as typed, non-null fields, and offers static factories
 * that inflate that layout or attach to a view already inflated from it. Every factory ends in
 * either ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_more. The
 * overloads without a component argument fill one in from DataBindingUtil.getDefaultComponent().
 * The concrete subclass finds each view and passes it to the constructor, which only stores it, so
 * the references stay fixed for the binding's lifetime.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public abstract class FragMoreBinding extends ViewDataBinding {
    @NonNull
    public final ImageView faqLogo;

    @NonNull
    public final ImageView ivBug;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivDefault;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final ImageView ivSettings;

    @NonNull
    public final ImageView ivSubsCription;

    @NonNull
    public final ImageView ivSuggestions;

    /**
     * Matches the view with id rate_logo, which the implementation keeps in slot 16; snake_case
     * ids still surface as camelCase fields, as with shareLogo, faqLogo and versionLogo.
     */
    @NonNull
    public final ImageView rateLogo;

    @NonNull
    public final RelativeLayout rlBugsReport;

    @NonNull
    public final RelativeLayout rlDefaultDailer;

    @NonNull
    public final RelativeLayout rlFaq;

    @NonNull
    public final RelativeLayout rlHelp;

    @NonNull
    public final RelativeLayout rlPrivacy;

    @NonNull
    public final RelativeLayout rlRate;

    @NonNull
    public final RelativeLayout rlSettings;

    @NonNull
    public final RelativeLayout rlShare;

    @NonNull
    public final RelativeLayout rlSubscription;

    @NonNull
    public final RelativeLayout rlSuggestion;

    @NonNull
    public final RelativeLayout rlVersion;

    @NonNull
    public final ImageView shareLogo;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final ImageView versionLogo;

    /**
     * Views are matched by position, not by name: the implementation passes faqLogo from slot 18
     * first and versionLogo from slot 20 last. Adding or reordering a parameter therefore means
     * changing that call too. The implementation passes 0 for _localFieldCount.
     */
    public FragMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView faqLogo, ImageView ivBug, ImageView ivClear, ImageView ivDefault, ImageView ivHelp,
        ImageView ivSettings, ImageView ivSubsCription, ImageView ivSuggestions, ImageView rateLogo,
        RelativeLayout rlBugsReport, RelativeLayout rlDefaultDailer, RelativeLayout rlFaq,
        RelativeLayout rlHelp, RelativeLayout rlPrivacy, RelativeLayout rlRate,
        RelativeLayout rlSettings, RelativeLayout rlShare, RelativeLayout rlSubscription,
        RelativeLayout rlSuggestion, RelativeLayout rlVersion, ImageView shareLogo,
        TextView tvPrivacy, TextView tvVersion, ImageView versionLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.faqLogo = faqLogo;
        this.ivBug = ivBug;
        this.ivClear = ivClear;
        this.ivDefault = ivDefault;
        this.ivHelp = ivHelp;
        this.ivSettings = ivSettings;
        this.ivSubsCription = ivSubsCription;
        this.ivSuggestions = ivSuggestions;
        this.rateLogo = rateLogo;
        this.rlBugsReport = rlBugsReport;
        this.rlDefaultDailer = rlDefaultDailer;
        this.rlFaq = rlFaq;
        this.rlHelp = rlHelp;
        this.rlPrivacy = rlPrivacy;
        this.rlRate = rlRate;
        this.rlSettings = rlSettings;
        this.rlShare = rlShare;
        this.rlSubscription = rlSubscription;
        this.rlSuggestion = rlSuggestion;
        this.rlVersion = rlVersion;
        this.shareLogo = shareLogo;
        this.tvPrivacy = tvPrivacy;
        this.tvVersion = tvVersion;
        this.versionLogo = versionLogo;
    }

    @NonNull
    public static FragMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with DataBindingUtil.getDefaultComponent(); with
        // attachToRoot true the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: the call chain ends in inflateInternal(inflater, R.layout.frag_more,
        // null, false, default component).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragMoreBinding bind(@NonNull View view) {
        // Expects a view inflated from frag_more, since R.layout.frag_more is the id handed on to
        // ViewDataBinding.bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params and, when attachToRoot is true, becomes the parent of the
        // inflated tree, following LayoutInflater's rules.
        return ViewDataBinding.<FragMoreBinding>inflateInternal(inflater, R.layout.frag_more, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragMoreBinding>inflateInternal(inflater, R.layout.frag_more, null, false, component);
    }

    @Deprecated
    public static FragMoreBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns ViewDataBinding, so the result is cast to this type.
        return (FragMoreBinding)bind(component, view, R.layout.frag_more);
    }
}
