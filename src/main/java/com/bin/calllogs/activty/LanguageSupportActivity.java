/*
 * Screen that lists ten app languages. When Continue is pressed, it shows a snackbar naming the
 * session's selected language and restarts the app at SplashActivity one second later. onCreate
 * loads the AppSession singleton, sets the layout and calls initializer, which reaches
 * setLanguageAdapter to build the RecyclerView and then setUpUiVisibility to fill the list.
 * onLanguageSelected has an empty body, so this class never changes the selected language itself;
 * Continue only reads it back from AppSession.
 */
package com.bin.calllogs.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.adapter.LanguagesAdapter;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSupportActivity extends AppCompatActivity implements
        LanguagesAdapter.LanguageClickListener {

    private RecyclerView rvLanguageChosen;
    private AppSession appSession;
    private JSONArray langJSONArray;
    /**
     * Holds the language entries, which setUpUiVisibility builds and then hands to the adapter.
     */
    private ArrayList<JSONObject> langJSONObject;
    private LanguagesAdapter languageSupportAdapter;
    private Button btnContinue;
    private View viewNoData;
    private ImageView ivErrorImage;
    private TextView tvErrorMessage;
    private AppApplication appApplication;
    public ToolbarFragment fragToolBar;
    public int langClicked = 0;

    /**
     * appSession must already be assigned, because the toolbar title reads the default app
     * language from it. onCreate sets appSession before calling this method.
     */
    private void initializer() {
        langJSONArray = new JSONArray();
        langJSONObject = new ArrayList<>();
        // btnContinue is looked up here, so initializer must run before onCreate attaches the
        // Continue click listener, or that call would hit a null field.
        btnContinue = findViewById(R.id.btnDone);
        rvLanguageChosen = findViewById(R.id.rv_language_support);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(appSession.getDefaultAppLang());
        setLanguageAdapter();
    }

    private void setLanguageAdapter() {
        // The adapter starts with an empty list, and the real entries arrive through
        // upDateLangList after setUpUiVisibility builds them.
        languageSupportAdapter =
            new LanguagesAdapter(LanguageSupportActivity.this, new ArrayList<JSONObject>());
        rvLanguageChosen.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvLanguageChosen
                .addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvLanguageChosen.setItemAnimator(new DefaultItemAnimator());
        rvLanguageChosen.setNestedScrollingEnabled(false);
        rvLanguageChosen.setAdapter(languageSupportAdapter);
        // Called last, so the adapter is already attached to the RecyclerView when entries are
        // pushed to it.
        setUpUiVisibility();
    }

    private void setUpUiVisibility() {
        try {
            // Each index from 0 to 9 matches exactly one branch, so the list ends with ten entries
            // in this order, English at position 0 and Bengali at position 9.
            for (int i = 0; i < 10; i++) {
                JSONObject j = new JSONObject();
                if (i == 0) {
                  // Every entry has the same three keys: Language holds the English name, defualt
                  // the native name and langCode the language code. Any reader must use the key
                  // defualt exactly as spelled here.
                  j.put("Language", "English");
                  j.put("defualt", "English");
                  j.put("langCode", "en");
                  langJSONObject.add(j);
                }else if (i == 1) {
                    j.put("Language", "Spanish");
                    j.put("defualt", "Español");
                    j.put("langCode", "es");
                    langJSONObject.add(j);
                }else if (i == 2) {
                    j.put("Language", "German");
                    j.put("defualt", "Deutsche");
                    j.put("langCode", "de");
                    langJSONObject.add(j);
                }else if (i == 3) {
                    j.put("Language", "French");
                    j.put("defualt", "Française");
                    j.put("langCode", "fr");
                    langJSONObject.add(j);
                }else if (i == 4) {
                    j.put("Language", "Russian");
                    j.put("defualt", "Русский");
                    j.put("langCode", "ru");
                    langJSONObject.add(j);
                }else if (i == 5) {
                    j.put("Language", "Turkish");
                    j.put("defualt", "Türkçe");
                    j.put("langCode", "tr");
                    langJSONObject.add(j);
                }else if (i == 6) {
                    j.put("Language", "Portuguese");
                    j.put("defualt", "português");
                    j.put("langCode", "pt");
                    langJSONObject.add(j);
                }else if (i == 7) {
                    j.put("Language", "Filipino");
                    j.put("defualt", "Filipino");
                    // Filipino uses the three-letter code fil, while every other entry uses a
                    // two-letter code.
                    j.put("langCode", "fil");
                    langJSONObject.add(j);
                }else if (i == 8) {
                    j.put("Language", "Hindi");
                    j.put("defualt", "हिंदी");
                    j.put("langCode", "hi");
                    langJSONObject.add(j);
                } else if (i == 9) {
                    j.put("Language", "Bengali");
                    j.put("defualt", "বাংলা");
                    j.put("langCode", "bn");
                    langJSONObject.add(j);
                }
            }
            // The adapter is updated once after the loop. If any put throws, the empty catch
            // swallows the exception and the adapter keeps its empty list.
            languageSupportAdapter.upDateLangList(langJSONObject);
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before initializer, which reads the default language from this session.
        appSession = AppSession.getInstance(this);
        setContentView(R.layout.activity_language_support);
        // Throws ClassCastException unless the running Application is an AppApplication.
        appApplication = (AppApplication) getApplication();
        initializer();

        findViewById(R.id.ivLeft)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected language is read from the session at click time, not when
                        // the screen opened.
                        appApplication.showSnackBar(btnContinue,
                                "Language changed to  " + appSession.getSelectedAppLang());
                        // The Handler is created on the UI thread, where the click arrives. The
                        // 1000 ms delay leaves the snackbar on screen for that long before the
                        // restart.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Restart from the splash screen so the new language is applied
                                Intent changeIntent = new Intent(LanguageSupportActivity.this,
                                        SplashActivity.class);
                                // Tags the launch with comingFrom set to LanguageChanged, for the
                                // started activity to read.
                                changeIntent.putExtra("comingFrom", "LanguageChanged");
                                // NEW_TASK combined with CLEAR_TASK removes every activity in the
                                // current task, so SplashActivity starts a fresh task with nothing
                                // behind it.
                                changeIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(changeIntent);
                                finish();
                            }
                        }, 1000);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empty body, so a language click reported through this listener has no effect in this
     * activity.
     */
    @Override
    public void onLanguageSelected(final View v) {
      
    }
}
