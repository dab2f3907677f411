/*
 * Gates entry to the dashboard on runtime permissions. Once the privacy checkbox is ticked, the
 * continue button shows the loader and asks for the whole permission set in one request. The
 * result callback hides the loader. If the call log may be read, it sets both session flags,
 * starts a contact sync when contacts may also be read, and replaces itself with the dashboard;
 * otherwise it stays and shows a message.
 */
package com.bin.calllogs.activty

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.bin.calllogs.R
import com.bin.calllogs.databinding.PermissionActivityBinding
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.workmanager.ContactSyncWorker

/**
 * Shown when the app is not made the default dialer: asks for the permissions its rows name
 * (call logs, phone state, contacts, notifications), then opens the dashboard.
 */
class PermissionActivity : AppCompatActivity() {

    /**
     * Both lateinit fields are set in onCreate before any listener can fire, and
     * onRequestPermissionsResult relies on both being ready.
     */
    private lateinit var binding: PermissionActivityBinding
    private lateinit var mSession: AppSession

    /**
     * The list is built fresh on each tap: four permissions, plus the notification permission on
     * API 33 and up, giving five.
     */
    private fun permissions(): Array<String> {
        val list = arrayListOf(
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return list.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSession = AppSession.getInstance(this)
        binding = PermissionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The notification row is shown only on the versions where permissions() adds that
        // permission, so the rows match what is actually asked.
        binding.relNotification.visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) View.VISIBLE else View.GONE
        // The loader stays hidden except while a request is pending, between the continue tap and
        // the result callback.
        binding.pbLoader.visibility = View.GONE
        binding.tvReadPrivacy.setOnClickListener {
            // If no app can handle the view intent, the exception is caught and the tap does
            // nothing.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/privacy.html")))
            } catch (e: ActivityNotFoundException) {
            }
        }
        binding.tvContinue.setOnClickListener {
            // The privacy policy has to be accepted before anything is asked.
            if (!binding.checkbox9.isChecked) {
                Toast.makeText(this, getString(R.string.privacy_policy), Toast.LENGTH_SHORT).show()
            } else {
                binding.pbLoader.visibility = View.VISIBLE
                // 21 is the request code that onRequestPermissionsResult checks, so the two must
                // change together.
                ActivityCompat.requestPermissions(this, permissions(), 21)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are left to the superclass only.
        if (requestCode != 21) return
        binding.pbLoader.visibility = View.GONE
        // The app can work once it may read the call log; the other rows are optional.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // Grant state is read with checkSelfPermission rather than from grantResults, so a
            // permission granted earlier counts too.
            mSession.setHasAllPermission(true)
            mSession.setHasLogin(true)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
            ) {
                // KEEP leaves an already queued or running "StartupWork" in place, so passing this
                // screen twice starts no second sync.
                WorkManager.getInstance(this).enqueueUniqueWork(
                    "StartupWork", ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(ContactSyncWorker::class.java).build()
                )
            }
            // Calling finish after the start drops this screen from the back stack, so Back from
            // the dashboard does not return here.
            startActivity(Intent(this, DashBoardActivity::class.java))
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
            finish()
        } else {
            // The screen stays with the loader hidden, and continue can be tapped again to ask
            // once more.
            Toast.makeText(this, getString(R.string.need_permissions), Toast.LENGTH_LONG).show()
        }
    }
}
