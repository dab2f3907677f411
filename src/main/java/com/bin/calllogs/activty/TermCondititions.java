/*
 * Shows the terms-and-conditions layout under a privacy-policy toolbar title with a back icon.
 * Both the back icon and the submit view close the screen.
 */
package com.bin.calllogs.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bin.calllogs.R;

public class TermCondititions extends AppCompatActivity implements View.OnClickListener {

    public ImageView ivLeft;

    @Override
    public void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_termandconditions);
        // 1 is the value of ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen is locked to
        // portrait.
        setRequestedOrientation(1);
        this.ivLeft = findViewById(R.id.ivLeft);
        this.ivLeft.setVisibility(View.VISIBLE);
        this.ivLeft.setImageResource(R.mipmap.back);
        // The activity is the shared click handler, and onClick tells the two views apart by their
        // ids.
        this.ivLeft.setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        TextView tvData = findViewById(R.id.tvData);
        TextView tvToolbarTitle = (TextView) this.findViewById(R.id.tvToolbarTitle);
        getIntent();
        tvToolbarTitle.setText(getString(R.string.privacy_policy));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.ivLeft.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same finish call, and a click from any other view is
            // ignored.
            case R.id.ivLeft:
            case R.id.tvSubmit:
                finish();
        }
    }
}
