/*
 * Keeps the rule in memory only. The model starts from the stored value, and each non-null
 * assignment is saved back through the preferences helper.
 */
package com.gallatra.bc.screen.play

import com.gallatra.bc.model.PlayModel
import com.gallatra.bc.rule.Rule
import com.gallatra.bc.utils.PreferencesHelper
import kotlin.properties.Delegates

class PlayDataStore(private val preferencesHelper: PreferencesHelper) : Play.DataStore{

    override var rule: Rule? = null

    /**
     * Assigning null saves nothing, so the stored model stays as it was.
     */
    override var model: PlayModel? by Delegates.observable(preferencesHelper.getPlayModel()) { _, _, new ->
        new?.let { saveToLocalStorage(it) }
    }

    private fun saveToLocalStorage(model: PlayModel) {
        preferencesHelper.setPlayModel(model)
    }
}
