/*
 * Gates entry to the dashboard: when the session already records both login and full permission,
 * the activity forwards at once; otherwise it shows a screen whose Continue button seeks the
 * default dialer role and whose Skip button opens PermissionActivity. Once the app is the default
 * dialer, contacts permission is requested, and when granted the phone contacts are read on a
 * background thread, de-duplicated, saved to the session as JSON and copied into the shared
 * contact map before goInside opens DashBoardActivity. Request code 100 carries the dialer role
 * result, 11 and 13 carry contacts permission, and each permission result comes back into
 * getContact.
 */
package com.bin.calllogs.activty

import android.Manifest
import android.annotation.SuppressLint
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin

import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DailerPermissionActivity : AppCompatActivity() {


    /**
     * Assigned in onCreate before any other method runs, which every later !! access relies on.
     */
    private  var mSession: AppSession? = null
    /**
     * Incremented only when a request-code-11 result contains a denial.
     */
    private  var mPermissionRequestCount = 0
    /**
     * Shared cap on contacts prompts, raised by setPermission and by getContact's re-request.
     * Trace with repeated denial: setPermission makes it 1, getContact asks again at 2, then at 3,
     * and the next getContact sees 3 and calls goInside without contacts.
     */
    private  var contactPermissionCount = 0

    private  var relNotificationl: RelativeLayout? = null
    private  var mLinermain: LinearLayout? = null
    private  var animationStarted = false


    private  var mIsFirstInstaller: String? = null


    /**
     * Sets hasLogin so a later onCreate can skip this screen, but only once hasAllPermission is
     * also true.
     */
    private fun goInside() {
        mSession!!.setHasLogin(true)
        val intent = Intent(this, DashBoardActivity::class.java)
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        startActivity(intent)
        finish()
    }

    /**
     * True only when the telecom service reports this package as the default dialer.
     */
    private fun isDefault(): Boolean {
        val telecomManager = getSystemService(TELECOM_SERVICE) as TelecomManager
        return telecomManager.defaultDialerPackage == packageName
    }

    /**
     * The increment here makes the first request count toward getContact's limit of 3.
     */
    private fun setPermission() {
        contactPermissionCount++
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setPermissionFor13AndAbove()
        } else {
            setPermissionBelow13()
        }
    }

    /**
     * Asks with code 11 when contacts access is missing; when it is already granted, marks
     * permission in the session and loads contacts straight away.
     */
    private fun setPermissionBelow13() {
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_CONTACTS"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,  // below line is the list of permissions
                arrayOf(Manifest.permission.READ_CONTACTS),  // below line is the request code that we have provided
                // the request code can be user define if we
                // are checking multiple permissions
                11
            )
        } else {
            mSession!!.setHasAllPermission(true)
           getContact()

        }
    }


    /**
     * Same flow as setPermissionBelow13, split by SDK level.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun setPermissionFor13AndAbove() {
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_CONTACTS"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(
                    this,  // below line is the list of permissions
                    arrayOf(Manifest.permission.READ_CONTACTS),  // below line is the request code that we have provided
                    // the request code can be user define if we
                    // are checking multiple permissions
                    11
                )
            }
        } else {
            mSession!!.setHasAllPermission(true)
            getContact()

        }
    }

    /**
     * Re-requests with code 13 while under the cap, falls through to the dashboard once the cap is
     * hit, and otherwise loads contacts off the main thread.
     */
    @SuppressLint("Range")
    fun getContact() {
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_CONTACTS"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (contactPermissionCount < 3) {
                contactPermissionCount++
                ActivityCompat.requestPermissions(
                    this,  // below line is the list of permissions
                    arrayOf(Manifest.permission.READ_CONTACTS),  // below line is the request code that we have provided
                    // the request code can be user define if we
                    // are checking multiple permissions
                    13
                )
            } else {
                goInside()
            }
        } else {
            // The dialog stays up until the background task dismisses it on the UI thread.
            ProgressBarCommon.showDialog(this)
            // A new single-thread executor is made per call; shutdown after execute lets the
            // queued task finish and then ends the thread.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // LinkedHashMap keeps insertion order, which is display-name ascending from the
                // query's sort.
                val contactMap = LinkedHashMap<String, JSONObject>()
                val jsonArray = JSONArray()
                val uniqueNumbers = HashSet<String>()

                // Queries phone rows, not contacts, so a contact with two numbers gives two rows
                // with the same contact_id.
                contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf("contact_id",
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    ),
                    null,
                    null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
                )?.use { cursor ->
                    val idIndex = cursor.getColumnIndex("contact_id")
                    val nameIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    val numberIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                    while (cursor.moveToNext()) {
                        var callerName: String = cursor.getString(nameIndex)
                        val number: String = cursor.getString(numberIndex)
                        // A name that merely repeats the number is stored as blank.
                        if (callerName == number) callerName = ""

                        val normalizedNumber = UtilityKotlin.normalizePhoneNumber(number)
                        // The first row with a given normalized number wins, so among duplicates
                        // the one whose name sorts earliest is kept.
                        if (uniqueNumbers.contains(normalizedNumber)) continue
                        uniqueNumbers.add(normalizedNumber)

                        val cleanedNumber = UtilityKotlin.cleanPhoneNumber(number)
                        val obj = JSONObject()
                        try {
                            // totalCalls starts at 0 for every contact.
                            obj.put("id", cursor.getLong(idIndex))
                            obj.put("totalCalls", 0)
                            obj.put("callerName", callerName)
                            obj.put("phNumber", cleanedNumber)
                            // The array keeps each unique row, but the map key uses only the last
                            // 10 characters: a cleaned 919876543210 (12 characters) is keyed as
                            // 9876543210, so a later row with the same tail replaces the earlier
                            // one in the map while both stay in the array.
                            jsonArray.put(obj)
                            // the map is keyed by the last 10 digits of the number
                            contactMap[if (cleanedNumber.length > 10) cleanedNumber.substring(cleanedNumber.length - 10) else cleanedNumber] =
                                obj
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                Log.d("app_getContact", "getContact: ${jsonArray.length()}")
                mSession!!.setContactArray(jsonArray.toString())
                // Clearing first makes the shared map hold only this load's entries.
                AppApplication.sContactHashmap.clear()
                AppApplication.sContactHashmap.putAll(contactMap)

                // Dismissing the dialog and starting the next activity are done on the main
                // thread.
                runOnUiThread {
                    ProgressBarCommon.dismissDialog()
                    goInside()
                }
            }
            executor.shutdown()
        }
    }

    /**
     * Both branches use request code 100, answered in onActivityResult.
     */
    @SuppressLint("InlinedApi")
    fun launchSetDefaultDialerIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = getSystemService(RoleManager::class.java)
            // If the role is unavailable or already held, no intent starts and no result arrives.
            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) &&
                !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
            ) {
                val roleRequestIntent =
                    roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                startActivityForResult(roleRequestIntent, 100)
            }
        } else {
            val intent: Intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)

            // Any failure to launch the older change-dialer screen is swallowed.
            try {
                startActivityForResult(intent, 100)
            } catch (ex: Exception) {
            }
        }
    }

    // Handle the activity result for a non-system app initiated default dialer functionality
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success, both flags are set and setPermission moves on to contacts permission; any
        // other result leaves for PermissionActivity.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The app is the default dialer
                mSession!!.setHasAllPermission(true)
                mSession!!.setHasDefaultDialer(true)
                setPermission()
            } else {
                val intent = Intent(this, PermissionActivity::class.java)
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                startActivity(intent)
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        mSession = AppSession.getInstance(this)

        // Both hasLogin and hasAllPermission must be true to skip the screen; the return prevents
        // the layout from being set.
        if (mSession!!.hasLogin) {

            if (mSession!!.hasAllPermission) {

                goInside()
                return
            }
        }

        setContentView(R.layout.dailer_permission_activity)


        mLinermain = findViewById(R.id.linerMain)



        findViewById<View>(R.id.tvContinue).setOnClickListener {

         // Already default: this goes directly to getContact, which does not raise
         // contactPermissionCount unless it must ask again.
         if(isDefault()) {
                mSession!!.setHasAllPermission(true)
                mSession!!.setHasDefaultDialer(true)
                getContact()

            }else {
                launchSetDefaultDialerIntent()
            }

        }
        // Skip leaves without touching any session flag.
        findViewById<View>(R.id.tvSkip).setOnClickListener {
            val intent = Intent(this, PermissionActivity::class.java)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
            startActivity(intent)
            finish()

        }


        // ActivityNotFoundException is ignored when no app can open the link.
        findViewById<View>(R.id.tvReadPrivacy).setOnClickListener {
            try {
                val httpIntent = Intent(Intent.ACTION_VIEW)
                httpIntent.setData(Uri.parse("https://app-policy.example/privacy.html"))
                startActivity(httpIntent)
            } catch (e: ActivityNotFoundException) {
            }


        }

    }



    /**
     * Only code 11 is inspected, and the loop stops at the first denial with hasAllPermission
     * false; code-13 results are not read here because getContact checks the permission again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // calling the super class onRequestPermissionsResult
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // checking the permission code

        when (requestCode) {
            11 -> {
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        mSession!!.setHasAllPermission(true)
                    } else {
                        mSession!!.setHasAllPermission(false)
                        mPermissionRequestCount++
                        break
                    }
                }
            }
        }
        // Called for every request code, so each answer either loads contacts, prompts again, or
        // proceeds to the dashboard.
        getContact()
    }




    /**
     * Only delegates to the superclass; the activity adds no cleanup of its own.
     */
    public override fun onDestroy() {
        super.onDestroy()
    }


}
