/*
 * Forwards each presentation call unchanged to the attached view; while view is null every call is
 * silently ignored, so calls made before a view attaches are lost.
 */
package com.gallatra.bc.screen.play

import com.gallatra.bc.model.ResultSet

class PlayPresenter : Play.PresentingLogic {
    override var view: Play.View? = null

    override fun presentNewResult(result: ResultSet) {
        view?.setResult(result)
    }

    override fun resetIndicators() {
        view?.resetIndicators()
    }

    override fun setRuleMainSecretKeyEnabled(enabled: Boolean) {
        view?.setRuleMainSecretKeyEnabled(enabled)
    }

    override fun setRuleMainIndicatorVisible(position: Int, visible: Boolean) {
        view?.setRuleMainIndicatorVisible(position, visible)
    }

    override fun setRule1IndicatorVisible(visible: Boolean) {
        view?.setRule1IndicatorVisible(visible)
    }

    override fun setRule2IndicatorVisible(visible: Boolean) {
        view?.setRule2IndicatorVisible(visible)
    }

    override fun setRule3IndicatorVisible(visible: Boolean) {
        view?.setRule3IndicatorVisible(visible)
    }

    override fun setRuleOfflineIndicatorVisible(visible: Boolean) {
        view?.setRuleOfflineIndicatorVisible(visible)
    }

    /**
     * Maps to the same view call as resetIndicators.
     */
    override fun resetRuleIndicators() {
        view?.resetIndicators()
    }

}
