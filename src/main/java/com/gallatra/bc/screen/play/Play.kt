/*
 * Defines the roles of the play screen. Business logic takes in data changes, network changes and
 * user actions, then calls its presenter. The presenter forwards results and rule-indicator states
 * to the nullable View. The data store keeps the model and rule. The worker connects and
 * disconnects, and holds a business logic to report to.
 */
package com.gallatra.bc.screen.play

import com.gallatra.bc.model.PlayModel
import com.gallatra.bc.model.ResultSet
import com.gallatra.bc.rule.Rule

/**
 * This is contract for Play screen
 */
interface Play {
    interface View{
        fun setResult(result: ResultSet)
        fun setRule1IndicatorVisible(visible: Boolean)
        fun setRule2IndicatorVisible(visible: Boolean)
        fun setRule3IndicatorVisible(visible: Boolean)
        /**
         * Unlike the other rule setters, this one targets one main-rule indicator by position.
         */
        fun setRuleMainIndicatorVisible(position: Int, visible: Boolean)
        fun setRuleMainSecretKeyEnabled(enabled: Boolean)
        fun setRuleOfflineIndicatorVisible(visible: Boolean)
        fun resetIndicators()
    }
    interface BusinessLogic {
        /**
         * Business logic reaches the screen only through this presenter, never through the View
         * directly.
         */
        val presenter: PresentingLogic
        fun initData()
        fun onNetworkChange(connected: Boolean)
        fun onDataChange(model: PlayModel)
        fun connect()
        fun disconnect()

        fun setDeviceId(deviceId: String)
        fun switchRuleOffline(on: Boolean)
        fun requestNextResult()
        fun avoid1()
        fun avoid2()
        fun avoid3()
    }
    interface DataStore{
        var model: PlayModel?
        var rule: Rule?
    }
    interface PresentingLogic {
        /**
         * This is nullable, so the presenter can exist before any view is attached.
         */
        var view: View?
        fun presentNewResult(result: ResultSet)
        fun setRule1IndicatorVisible(visible: Boolean)
        fun setRule2IndicatorVisible(visible: Boolean)
        fun setRule3IndicatorVisible(visible: Boolean)
        fun setRuleMainIndicatorVisible(position: Int, visible: Boolean)
        fun setRuleMainSecretKeyEnabled(enabled: Boolean)
        fun setRuleOfflineIndicatorVisible(visible: Boolean)
        fun resetIndicators()
        /**
         * The presenter also offers this reset, which has no matching View method.
         */
        fun resetRuleIndicators()
    }
    interface RoutingLogic {
        fun back()
    }
    interface Worker{
        fun connect()
        fun disconnect()
        /**
         * This is nullable, so a worker can be built before its business logic is attached.
         */
        var businessLogic: BusinessLogic?
    }
}
