/*
 * Handles leaving the play screen: back switches the game to the home screen through the injected
 * navigator.
 */
package com.gallatra.bc.screen.play

import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.di.ScreenNavigator
import com.gallatra.bc.screen.home.HomeScreen

class Router(
    private val screenNavigator: ScreenNavigator = DependencyContainer.getProvider<ScreenNavigator>().invoke()
): Play.RoutingLogic {
    override fun back() {
        screenNavigator.game.setScreen<HomeScreen>()
    }
}
