/*
 * Wraps a KtxGame so callers can switch screens by type or end the application.
 */
package com.gallatra.bc.di

import com.badlogic.gdx.Gdx
import ktx.app.KtxGame
import ktx.app.KtxScreen

class ScreenNavigator(val game: KtxGame<KtxScreen>) {

    private inline fun <reified SomeScreen : KtxScreen> navigateTo() =
        game.setScreen<SomeScreen>()

    fun exit() {
        // The shown screen gets its hide call before the exit request is made.
        game.shownScreen.hide()
        Gdx.app.exit()
    }
}
