package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

/**
 * Typed handles to the views of frag_top_caller that carry ids. Every field is final and set once
 * in the constructor, so a view swapped into the hierarchy later is not reflected here.
 */
public abstract class FragTopCallerBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvIncomingDuration;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvOutgoingCount;
    @NonNull
    public final TextView tvRejectedCount;
    @NonNull
    public final TextView tvOutDuration;
    @NonNull
    public final View viewLine;
    @NonNull
    public final TextView tvTotalDuration;
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final TextView tvOutgoing;
    @NonNull
    public final LinearLayout llTotalDuration;
    @NonNull
    public final RelativeLayout relImage;
    @NonNull
    public final TextView tvNameSymbol;
    @NonNull
    public final TextView tvMissed;
    @NonNull
    public final TextView tvIncomingCount;
    @NonNull
    public final ImageView ivWhats;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivRejected;
    @NonNull
    public final ImageView ivMissed;
    @NonNull
    public final TextView tvTotalls;
    @NonNull
    public final ImageView ivMessage;
    @NonNull
    public final TextView tvIncoming;
    @NonNull
    public final CardView cvGraph;
    @NonNull
    public final TextView tvTotalCalls;
    @NonNull
    public final TextView tvRejected;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView tvMissedCount;
    @NonNull
    public final ImageView ivIncoming;
    @NonNull
    public final ImageView ivTotalCalls;
    @NonNull
    public final ImageView ivOutgoing;
    @NonNull
    public final TextView tvNumber;
    @NonNull
    public final TextView tvNotPickedCount;
    @NonNull
    public final ImageView ivNotPicked;
    @NonNull
    public final TextView tvNotPicked;

    /**
     * Parameters run in alphabetical order of field name, not layout order. Callers pass the views
     * by position, and many share a type. Swapping two TextView or ImageView parameters would
     * still compile but wire the wrong views.
     */
    public FragTopCallerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cvGraph
        , ImageView imageView
        , ImageView ivCall
        , ImageView ivDelete
        , ImageView ivIncoming
        , ImageView ivMessage
        , ImageView ivMissed
        , ImageView ivNotPicked
        , ImageView ivOutgoing
        , ImageView ivRejected
        , ImageView ivTotalCalls
        , ImageView ivWhats
        , LinearLayout llTotalDuration
        , RelativeLayout relImage
        , TextView tvIncoming
        , TextView tvIncomingCount
        , TextView tvIncomingDuration
        , TextView tvMissed
        , TextView tvMissedCount
        , TextView tvName
        , TextView tvNameSymbol
        , TextView tvNotPicked
        , TextView tvNotPickedCount
        , TextView tvNumber
        , TextView tvOutDuration
        , TextView tvOutgoing
        , TextView tvOutgoingCount
        , TextView tvRejected
        , TextView tvRejectedCount
        , TextView tvTotalCalls
        , TextView tvTotalDuration
        , TextView tvTotalls
        , View viewLine
    ) {
        // The parent must be built before any field is assigned. _localFieldCount sizes the
        // tracking of observable fields and may be 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cvGraph = cvGraph;
        this.imageView = imageView;
        this.ivCall = ivCall;
        this.ivDelete = ivDelete;
        this.ivIncoming = ivIncoming;
        this.ivMessage = ivMessage;
        this.ivMissed = ivMissed;
        this.ivNotPicked = ivNotPicked;
        this.ivOutgoing = ivOutgoing;
        this.ivRejected = ivRejected;
        this.ivTotalCalls = ivTotalCalls;
        this.ivWhats = ivWhats;
        this.llTotalDuration = llTotalDuration;
        this.relImage = relImage;
        this.tvIncoming = tvIncoming;
        this.tvIncomingCount = tvIncomingCount;
        this.tvIncomingDuration = tvIncomingDuration;
        this.tvMissed = tvMissed;
        this.tvMissedCount = tvMissedCount;
        this.tvName = tvName;
        this.tvNameSymbol = tvNameSymbol;
        this.tvNotPicked = tvNotPicked;
        this.tvNotPickedCount = tvNotPickedCount;
        this.tvNumber = tvNumber;
        this.tvOutDuration = tvOutDuration;
        this.tvOutgoing = tvOutgoing;
        this.tvOutgoingCount = tvOutgoingCount;
        this.tvRejected = tvRejected;
        this.tvRejectedCount = tvRejectedCount;
        this.tvTotalCalls = tvTotalCalls;
        this.tvTotalDuration = tvTotalDuration;
        this.tvTotalls = tvTotalls;
        this.viewLine = viewLine;
    }

    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param parent       View to which it will be added as a child.
     * @param attachToRoot <code>true</code> if the inflated view hierarchy should be attached
     *                     to the parent View, <code>false</code> otherwise.
     * @return  FragTopCallerBinding returned.
     */
    @NonNull
    public static FragTopCallerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passes the process-wide default component, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param parent       View to which it will be added as a child.
     * @param attachToRoot <code>true</code> if the inflated view hierarchy should be attached
     *                     to the parent View, <code>false</code> otherwise.
     * @param bindingComponent Binding component, or null.
     * @return  FragTopCallerBinding returned.
     */
    @Deprecated
    @NonNull
    public static FragTopCallerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding produced for frag_top_caller is not of
        // this type.
        return (FragTopCallerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.frag_top_caller, parent, attachToRoot, bindingComponent);
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @return  FragTopCallerBinding returned.
     */
    @NonNull
    public static FragTopCallerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param bindingComponent Binding component, or null.
     * @return  FragTopCallerBinding returned.
     */
    @Deprecated
    @NonNull
    public static FragTopCallerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, layout parameters declared on the root of frag_top_caller are not
        // applied. The caller must add the returned root to a container.
        return (FragTopCallerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.frag_top_caller, null, false, bindingComponent);
    }
    /** Sets the custom binder and returns the Binder to bind to the corresponding layout (layoutId).
     * @param view     Variable View param.
     * @return  FragTopCallerBinding returned.
     */
    public static FragTopCallerBinding bind(@NonNull View view) {
        // The view must be the root of an already inflated frag_top_caller layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /** Sets the custom binder and returns the Binder to bind to the corresponding layout (layoutId).
     * @param view     Variable View param.
     * @return  FragTopCallerBinding returned.
     */
    @Deprecated
    public static FragTopCallerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Same cast rule as inflation: a view from another layout does not yield this type.
        return (FragTopCallerBinding)bind(bindingComponent, view, R.layout.frag_top_caller);
    }
}
