/*
 * Screen that helps the user join the charger's own WiFi by hand before the actual setup starts.
 * Whenever WlanSetupUtil reports a connection, it launches WlanSetupActivity and finishes itself.
 * That check runs on resume, when the start button is pressed, and on return from the system WiFi
 * settings. When there is no connection, the start button and the settings image send the user to
 * the system WiFi settings instead. A third control copies a fixed password to the clipboard so it
 * can be pasted there.
 */
package com.renlario.xinstaller.wlan.manual_setup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renlario.juicebox.util.FileLogger
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.xinstaller.R
import com.renlario.xinstaller.databinding.ActivityManualSetupInstallerBinding
import com.renlario.xinstaller.wlan.setup.WlanSetupActivity

class ManualSetupInstallerActivity : AppCompatActivity() {
    lateinit var binding: ActivityManualSetupInstallerBinding
    val MANUAL_REQUEST_CODE = 369
    /**
     * Request code that tags the system WiFi settings launch, so onActivityResult can recognise
     * its return.
     */
    val SETTINGS_REQUEST_CODE = 614


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManualSetupInstallerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        setUpActionBar()
        FileLogger.infoWiConnect("Open manual setup instruction")
    }

    private fun setUpActionBar(){
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        ab?.elevation = 0.0f
        ab?.title = ""
        ab?.setHomeAsUpIndicator(resources.getDrawable(R.drawable.back_arrow))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val wifihelper = WlanSetupUtil.getInstance(this)
        // onActivityResult runs before onResume, so if it has already called openWlanSetup, the
        // activity is finishing and this check keeps WlanSetupActivity from being started a second
        // time.
        if (wifihelper.isConnected && !isFinishing)
            openWlanSetup()
    }

    private fun openWlanSetup(){
        val intent = Intent(this, WlanSetupActivity::class.java)
        startActivity(intent)
        // finish takes this screen off the back stack, so pressing back in setup does not return
        // to the manual instructions.
        finish()
    }

    private fun initUI(){
        binding.startConfig.setOnClickListener {
            val wifihelper = WlanSetupUtil.getInstance(this@ManualSetupInstallerActivity)
            if (wifihelper.isConnected)
                openWlanSetup()
            else openWiFiSettings()
        }

        binding.settingImage.setOnClickListener {
            openWiFiSettings()
        }
        binding.wlanPasswordInfo.setOnClickListener{
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label "Password" only describes the clip; the second argument is the text the
            // user pastes.
            val clip = ClipData.newPlainText("Password", "GoElectric")
            clipboard.setPrimaryClip(clip)

            Toast.makeText(this,getString(R.string.xinst_copied_password), Toast.LENGTH_SHORT).show()
        }
    }

    private fun openWiFiSettings(){
        FileLogger.infoWiConnect("Open WiFi settings")
        val myIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // It is started for a result so that coming back from settings triggers onActivityResult,
        // where the connection is checked again.
        startActivityForResult(myIntent,SETTINGS_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen does not report which network was chosen, so resultCode and data are
        // ignored and setup opens once the phone is on the charger's network.
        if(requestCode ==SETTINGS_REQUEST_CODE && WlanSetupUtil.getInstance(this).isConnected){
            FileLogger.infoWiConnect("User probably selected WiFi")
            openWlanSetup()
        }
    }
}
