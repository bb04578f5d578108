/*
 * Wraps a libGDX Preferences store. It keeps two PlayModel snapshots as JSON under separate keys,
 * plus money, sound, music and vibrate settings and an install id. Every setter writes and flushes
 * at once. Constructing the helper creates an install id when the store has none.
 */
package com.gallatra.bc.utils

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Json
import com.gallatra.bc.DEFAULT_MONEY
import com.gallatra.bc.PREFERENCES_ID
import com.gallatra.bc.model.PlayModel

private const val PREF_BATTLE_MODEL = "battle_model"
private const val PREF_PLAY_MODEL = "play_model"
private const val PREF_MUSIC = "music"
private const val PREF_SOUND = "sound"
private const val PREF_VIBRATE = "vibrate"
private const val PREF_MONEY = "money"
private const val PREF_INSTALL_ID = "install"

class PreferencesHelper(id: String = PREFERENCES_ID) {
    private val pref: Preferences = Gdx.app.getPreferences(id)
    private val json = Json()

    init {
        // This lets stored JSON that has fields PlayModel does not declare still parse.
        json.setIgnoreUnknownFields(true)
        // The empty default from the installId getter marks a store with no id yet.
        if (installId == "") {
            initInstallId()
        }
    }

    fun getPlayModel(): PlayModel? {
        val plain = pref.getString(PREF_PLAY_MODEL)
        if (plain != null) {
            // Any parse failure gives null rather than an exception.
            return try {
                json.fromJson(PlayModel::class.java, plain)
            } catch (ex: Exception) {
                null
            }
        }
        return null
    }

    fun setPlayModel(playModel: PlayModel) {
        pref.putString(PREF_PLAY_MODEL, json.toJson(playModel))
        pref.flush()
    }

    /**
     * Same parsing as getPlayModel, but read from the battle key.
     */
    fun getBattleModel(): PlayModel? {
        val plain = pref.getString(PREF_BATTLE_MODEL)
        if (plain != null) {
            return try {
                json.fromJson(PlayModel::class.java, plain)
            } catch (ex: Exception) {
                null
            }
        }
        return null
    }

    fun setBattleModel(playModel: PlayModel) {
        pref.putString(PREF_BATTLE_MODEL, json.toJson(playModel))
        pref.flush()
    }

    var money: Int
        get() = pref.getInteger(PREF_MONEY, DEFAULT_MONEY)
        set(value) {
            pref.putInteger(PREF_MONEY, value).flush()
        }

    val installId: String get() = pref.getString(PREF_INSTALL_ID, "")

    var isSoundEnabled: Boolean
        get() = pref.getBoolean(PREF_SOUND, true)
        set(value) {
            pref.putBoolean(PREF_SOUND, value).flush()
        }

    var isMusicEnabled: Boolean
        get() = pref.getBoolean(PREF_MUSIC, true)
        set(value) {
            pref.putBoolean(PREF_MUSIC, value).flush()
        }

    var isVibrateEnabled: Boolean
        get() = pref.getBoolean(PREF_VIBRATE, true)
        set(value) {
            pref.putBoolean(PREF_VIBRATE, value).flush()
        }

    // Picks a six-digit id containing at most one '0'.
    private fun initInstallId() {
        var installId: String
        do {
            // The range from 111111 to 999999 keeps every candidate at six digits. For example,
            // 105032 has two zeros and is drawn again, while 123450 is kept.
            installId = MathUtils.random(111111, 999999).toString()
            var tooManyZeros = false
            var zeroCount = 0
            installId.forEach {
                // zeroCount keeps adding up, so after the last character `tooManyZeros` covers the
                // whole id.
                if (it == '0') zeroCount++
                tooManyZeros = zeroCount > 1
            }
        } while (tooManyZeros)
        // The id is written and flushed once, and later constructions find it present and skip
        // this method.
        pref.putString(PREF_INSTALL_ID, installId).flush()
    }
}
