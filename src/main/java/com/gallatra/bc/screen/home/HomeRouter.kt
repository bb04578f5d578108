/*
 * Routes the home screen: play and battle each switch the shared navigator's game to that screen
 * class, and exit ends the libGDX application.
 */
package com.gallatra.bc.screen.home

import com.badlogic.gdx.Gdx
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.di.ScreenNavigator
import com.gallatra.bc.screen.battle.BattleScreen
import com.gallatra.bc.screen.play.PlayScreen

class HomeRouter(
        private val navigator: ScreenNavigator = DependencyContainer.context.getProvider(ScreenNavigator::class.java).invoke()
) : Home.RoutingLogic {
    override fun navigateToPlay() {
        navigator.game.setScreen(PlayScreen::class.java)
    }

    override fun navigateToBattle() {
        navigator.game.setScreen(BattleScreen::class.java)
    }

    override fun exit() {
        Gdx.app.exit()
    }
}
