/*
 * Android entry point that starts the libGDX game and also acts as its NativeService. It hands
 * itself to MyGame so shared code can read device details.
 */
package com.gallatra.bc

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.gallatra.bc.cross.NativeService

class AndroidLauncher: AndroidApplication(), NativeService {
    private lateinit var myGame: MyGame
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myGame = MyGame(this)
        // Runs the game full screen, with the status bar hidden and immersive mode on.
        initialize(myGame,
                AndroidApplicationConfiguration().apply {
                    hideStatusBar = true
                    useImmersiveMode = true
                }
        )
    }

    override val deviceName: String
        get() {
            return Build.BRAND
        }

    override val deviceId: String
        @SuppressLint("HardwareIds")
        get() {
            val androidId: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            // Only the last six characters are returned. A shorter id comes back whole.
            return androidId.takeLast(6)
        }
}
