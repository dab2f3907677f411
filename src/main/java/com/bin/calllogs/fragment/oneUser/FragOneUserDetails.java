/*
 * Shows a summary of calls for one phone number. onCreateView reads the number and caller name
 * from the fragment arguments. It scans the app-wide static list AppApplication.sAnalyticsAllCalls
 * for entries with exactly that number, and fills in counts and summed durations for each call
 * direction. The name shown comes from the static contact map when that map has entries, otherwise
 * from the arguments, and a private-number marker overrides both. The number and the last matching
 * entry stay in fields, so the call, SMS and WhatsApp buttons handled in onClick can act on them
 * after the view is built.
 */
package com.bin.calllogs.fragment.oneUser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.UtilityKotlin;
import com.bin.calllogs.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public class FragOneUserDetails extends Fragment implements View.OnClickListener, ToolbarFragment.ToolbarCallback {

    /**
     * The call entry that the WhatsApp button reads. onCreateView sets it to the last entry
     * matching number, or to a new empty Calls when nothing matches.
     */
    private Calls mSingleCalls;
    /**
     * Both are set from the "number" and "callerName" arguments in onCreateView. The contact map's
     * name can replace callerName, and callerName drives the avatar initial.
     */
    private String number = "", callerName = "";
    private AppApplication mApplication;
    /**
     * Empty unless the arguments carry "showFor". Only the value "Call History" changes behavior,
     * by choosing where the avatar tint comes from.
     */
    private String mShowFor = "";
    private AppSession mSession;

    /**
     * Asks for a country code before WhatsApp is opened for a number that has no "+". The code
     * field starts as "+" followed by Utils.getCountryDialCode for the activity. OK joins the code
     * and the given number and calls openWhats, and Cancel only dismisses the dialog.
     */
    public void dialogCountryCode(String number) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dailog_country_code, null);

        alertDialog.setView(view);

        final AlertDialog alertDialogAndroid = alertDialog.create();
        LinearLayout linerMain = view.findViewById(R.id.linerMain);

        if (alertDialogAndroid != null) {
            Window window = alertDialogAndroid.getWindow();
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout);

        linerMain.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_background_inset));
        relativeLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dialog_header_background2));
        // This cast needs dialog_header_background2 to load as a GradientDrawable, otherwise it
        // throws ClassCastException. The header fill is then made transparent.
        GradientDrawable drawable = (GradientDrawable) relativeLayout.getBackground();
        drawable.setColor(ContextCompat.getColor(getActivity(), R.color.transparent));

        TextView tvCancel, tvOk;
        tvCancel = view.findViewById(R.id.textView31);
        tvOk = view.findViewById(R.id.textView36);
        EditText etCountryCode = view.findViewById(R.id.etCountryCode);
        EditText etPhoneNumber = view.findViewById(R.id.etPhoneNumber);

        etPhoneNumber.setText(number);

        etCountryCode.setText("+" + Utils.getCountryDialCode(getActivity()));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAndroid.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A "+" is added only when the trimmed code lacks one. For example, "91" with
                // number "98765" gives "+9198765", while "+91" is used as typed.
                String countryCode = etCountryCode.getText().toString().trim();
                if (countryCode.contains("+")) {
                    String mainNumber = countryCode + number;
                    openWhats(mainNumber);
                } else {
                    String mainNumber = "+" + countryCode + number;
                    openWhats(mainNumber);
                }
                // Runs after openWhats returns, whether or not WhatsApp opened, because openWhats
                // catches its own failures.
                alertDialogAndroid.dismiss();
            }
        });

        alertDialogAndroid.show();
    }

    private void openWhats(String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("whatsapp://send?phone=" + number + "&text=" + URLEncoder.encode("", "UTF-8")));
            startActivity(intent);
        } catch (Exception e) {
            try {
                Toast.makeText(getActivity(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag_one_user_details, container, false);

        mSession = AppSession.getInstance(requireActivity());
        // The Application is cast to AppApplication. Its randomStr supplies the avatar tint for
        // "Call History".
        mApplication = (AppApplication) requireActivity().getApplication();

        // Arguments are required because getArguments() is dereferenced directly. The number read
        // from them must be non-null, since the matching loop calls number.equals on it.
        Bundle bundle = getArguments();

        if (bundle.containsKey("showFor")){
            mShowFor = bundle.getString("showFor");
        }

        mSingleCalls = new Calls();
        TextView tvName = rootView.findViewById(R.id.tvName);
        TextView tvNumber = rootView.findViewById(R.id.tvNumber);

        TextView tvTotalDuration = rootView.findViewById(R.id.tvTotalDuration);
        TextView tvTotalCalls = rootView.findViewById(R.id.tvTotalCalls);

        TextView tvIncomingCount = rootView.findViewById(R.id.tvIncomingCount);
        TextView tvIncomingDuration = rootView.findViewById(R.id.tvIncomingDuration);

        TextView tvOutgoingCount = rootView.findViewById(R.id.tvOutgoingCount);
        TextView tvOutDuration = rootView.findViewById(R.id.tvOutDuration);

        TextView tvMissedCount = rootView.findViewById(R.id.tvMissedCount);
        TextView tvNotPickedCount = rootView.findViewById(R.id.tvNotPickedCount);
        TextView tvRejectedCount = rootView.findViewById(R.id.tvRejectedCount);
        TextView tvNameSymbol = rootView.findViewById(R.id.tvNameSymbol);

        View ivCall = rootView.findViewById(R.id.ivCall);
        View ivMessage = rootView.findViewById(R.id.ivMessage);
        View ivWhats = rootView.findViewById(R.id.ivWhats);

        ivCall.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivWhats.setOnClickListener(this);

        callerName = bundle.getString("callerName");
        number = bundle.getString("number");

        List<Calls> listAllCalls = new ArrayList<>();
        List<Calls> listIncomingCalls = new ArrayList<>();
        List<Calls> listOutgoingCalls = new ArrayList<>();
        List<Calls> listMissedCalls = new ArrayList<>();
        List<Calls> listRejectedCalls = new ArrayList<>();
        List<Calls> listNotPickedCalls = new ArrayList<>();
        List<Calls> listBlockedCalls = new ArrayList<>();
        String numberFromApi;
        int totalIncomingDuration = 0, totalOutgoingDuration = 0;

        // The shared analytics list is seeded from sAllCallRoomDataBase only when it is empty.
        // Because it is static, it keeps its contents across fragment instances and is not
        // refreshed here once it is non-empty.
        if (AppApplication.sAnalyticsAllCalls.size() == 0) {
            AppApplication.sAnalyticsAllCalls.addAll(AppApplication.sAllCallRoomDataBase);
        }

        // Numbers match only by exact string equality, so "+911234" and "1234" count as different
        // numbers. After the loop mSingleCalls holds the last matching entry, and the WhatsApp
        // handler reads it. With no match it is a new empty Calls.
        for (int i = 0; i < AppApplication.sAnalyticsAllCalls.size(); i++) {
            // During the loop this field serves as the cursor and holds each entry in turn,
            // matching or not. The assignment after the loop sets its final value.
            mSingleCalls = AppApplication.sAnalyticsAllCalls.get(i);
            numberFromApi = mSingleCalls.getPhNumber();
            if (number.equals((numberFromApi))) {
                listAllCalls.add(mSingleCalls);

                String direction = mSingleCalls.getDir();
                // Only the "Incomming" check ignores case. "Outgoing", "Missed", "Rejected" and
                // "Blocked" must match exactly, and an entry with any other direction, or a null
                // one, counts only toward the total.
                if (direction != null && direction.equalsIgnoreCase("Incomming")) {


                    listIncomingCalls.add(mSingleCalls);
                    // Empty durations are skipped. Any other text that is not an integer makes
                    // Integer.parseInt throw, which ends view creation with that exception.
                    if (!mSingleCalls.getCallDurationInMilliSeconds().equals("")) {
                        totalIncomingDuration = totalIncomingDuration + Integer.parseInt(mSingleCalls.getCallDurationInMilliSeconds());
                    }
                } else if (direction != null && direction.equals("Outgoing")) {
                    listOutgoingCalls.add(mSingleCalls);
                    // An outgoing entry with duration "" or "0" counts as not picked and adds no
                    // duration, and other outgoing durations are summed. For example, Outgoing
                    // "0", Outgoing "30" and Incomming "12" give a total of 3, outgoing 2, not
                    // picked 1, outgoing duration 30, incoming duration 12 and total duration 42.
                    if (mSingleCalls.getCallDurationInMilliSeconds().equals("") || mSingleCalls.getCallDurationInMilliSeconds().equals("0")) {
                        listNotPickedCalls.add(mSingleCalls);
                    } else {
                        totalOutgoingDuration = totalOutgoingDuration + Integer.parseInt(mSingleCalls.getCallDurationInMilliSeconds());
                    }
                } else if (direction != null && direction.equals("Missed")) {
                    listMissedCalls.add(mSingleCalls);
                } else if (direction != null && direction.equals("Rejected")) {
                    listRejectedCalls.add(mSingleCalls);
                } else if (direction != null && direction.equals("Blocked")) {
                    listBlockedCalls.add(mSingleCalls);
                }
            }
        }

        mSingleCalls = listAllCalls.isEmpty() ? new Calls() : listAllCalls.get(listAllCalls.size() - 1);

        tvNumber.setText("" + number);

        tvTotalCalls.setText("" + listAllCalls.size());
        // The total duration adds only the incoming and outgoing sums. Missed, rejected and
        // blocked entries add nothing, even if they carry a duration.
        tvTotalDuration.setText(Utils.calculateTime(totalOutgoingDuration + totalIncomingDuration));

        tvIncomingCount.setText("" + listIncomingCalls.size());
        tvIncomingDuration.setText(Utils.calculateTime(totalIncomingDuration));

        tvOutgoingCount.setText("" + listOutgoingCalls.size());
        tvOutDuration.setText(Utils.calculateTime(totalOutgoingDuration));

        tvMissedCount.setText(listMissedCalls.size() + " " + getString(R.string.calls));
        tvNotPickedCount.setText(listNotPickedCalls.size() + " " + getString(R.string.calls));
        tvRejectedCount.setText(listRejectedCalls.size() + " " + getString(R.string.calls));

        // For "Call History" the tint is mApplication.randomStr. Otherwise a random entry of
        // R.array.colors is drawn each time the view is created. Either string must be a color
        // that Color.parseColor accepts, or it throws IllegalArgumentException.
        if (mShowFor.equals("Call History")) {
            tvNameSymbol.getBackground().setTint(Color.parseColor(mApplication.randomStr));
        }else {
            String[] myColors = getActivity().getResources().getStringArray(R.array.colors);
            String randomColor = myColors[new Random().nextInt(myColors.length)];
            tvNameSymbol.getBackground().setTint(Color.parseColor(randomColor));
        }


        // With a non-empty contact map, the number is normalized and looked up. A hit with
        // "callerName" overwrites callerName, so the avatar initial follows the contact. A hit
        // without that key shows unknown but keeps callerName from the arguments, and any
        // exception also shows unknown. With an empty map, the argument name is shown, or unknown
        // if it is null or empty.
        if (AppApplication.sContactHashmap.size() > 0) {
            try {
                String normalizedNumber = UtilityKotlin.normalizePhoneNumber(number);
                JSONObject jsonObject = AppApplication.sContactHashmap.get(normalizedNumber);
                if (jsonObject == null) {
                    if (callerName != null && !callerName.equals(""))
                        tvName.setText("" + callerName);
                    else
                        tvName.setText(getString(R.string.unknown));
                } else {
                    if (jsonObject.has("callerName")) {
                        callerName = jsonObject.optString("callerName");
                        tvName.setText("" + jsonObject.optString("callerName"));
                    } else {
                        tvName.setText(getString(R.string.unknown));
                    }
                }
            } catch (Exception e) {
                tvName.setText(getString(R.string.unknown));
            }
        } else {
            if (callerName != null && !callerName.equals(""))
                tvName.setText("" + callerName);
            else
                tvName.setText(getString(R.string.unknown));
        }

        // A blank number, or one of the literal markers "unknown", "private number", "restricted"
        // and "anonymous", replaces any name with the private-number string. Any exception here,
        // such as from a null number, is ignored.
        try {
            if (number.isBlank() || (number.equals("unknown") || number.equals("private number") || number.equals("restricted") || number.equals("anonymous")))
                tvName.setText(R.string.private_number);
        } catch (Exception ignored) {}

        if (callerName != null && !callerName.equals("")) {
            // Both branches show at most one character: the first character of a longer name, or
            // the one-character name itself. Case is kept, so "alice" shows "a", and "U" is the
            // fallback.
            if (callerName.length() > 1) tvNameSymbol.setText("" + callerName.charAt(0));
            else tvNameSymbol.setText(callerName);
        } else {
            tvNameSymbol.setText("U");
        }


        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three action buttons registered in onCreateView. Call opens the dialer
        // prefilled with number through ACTION_DIAL, which does not place the call, and a failure
        // only prints an empty line.
        switch (view.getId()) {
            case R.id.ivCall:
                try {
                    Uri uri = Uri.parse("tel:" + number);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    System.out.println();
                }
                break;
            case R.id.ivWhats:
                try {
                    // This local shadows the field and exists only inside the try. The wa.me
                    // fallback below therefore uses the fragment's number field, not the entry's
                    // number.
                    String number = mSingleCalls.getPhNumber();

                    // Only outgoing entries without "+" prompt for a country code. Entries of any
                    // other direction go straight to openWhats, and so do outgoing ones containing
                    // "+". A null direction throws here and leads to the fallback, while the break
                    // on success skips the fallback.
                    if (mSingleCalls.getDir().equalsIgnoreCase("outgoing")) {
                        if (number.contains("+")) {
                            openWhats(number);
                        } else {
                            dialogCountryCode(number);
                        }
                    } else {
                        openWhats(number);
                    }
                    break;
                } catch (Exception e) {
                }

                // The wa.me link is started only when the branch above throws, pinned to the
                // com.whatsapp package. Its failure is ignored.
                try {
                    String url = "https://wa.me/" + number + "?text=" + URLEncoder.encode("", "UTF-8");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception ignored) {
                }
                break;
            case R.id.ivMessage:
                // SMS goes through ACTION_SENDTO with an smsto: URI for number and prefills
                // sms_body with a single space.
                Uri uri = Uri.parse("smsto:" + number);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.putExtra("sms_body", " ");
                startActivity(smsIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onToolbarItemClick(View v) {
        final int viewId = v.getId();

    }
}
