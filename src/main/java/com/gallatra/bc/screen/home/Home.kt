package com.gallatra.bc.screen.home

/**
 * This is contract for Home screen
 */
interface Home {
    interface View

    /**
     * Navigation actions the home screen can trigger; HomeRouter implements them.
     */
    interface RoutingLogic {
        fun navigateToPlay()
        fun navigateToBattle()
        fun exit()
    }
}
