/*
 * Drives the play screen: the worker delivers data and connection events, and this class turns
 * each model into a rule kept in the data store plus indicator calls on the presenter, then
 * answers result requests from that rule. A repeating timer also polls connectivity, and each
 * change of connection state re-applies the stored model and, when offline, may switch to the
 * offline rule. Pending avoid choices are held until the next result request consumes them.
 */
package com.gallatra.bc.screen.play

import com.badlogic.gdx.utils.Timer
import com.gallatra.bc.cross.NetworkManager
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.model.PlayModel
import com.gallatra.bc.model.ResultSet
import com.gallatra.bc.rule.AvoidRule
import com.gallatra.bc.rule.RandomRule
import com.gallatra.bc.rule.Rule
import com.gallatra.bc.rule.RuleManager
import com.gallatra.bc.rule.RuleOfflineSelector
import com.gallatra.bc.rule.toRule
import com.gallatra.bc.utils.PreferencesHelper

open class PlayInteractor(
    override val presenter: Play.PresentingLogic = PlayPresenter(),
    private val dataStore: Play.DataStore = PlayDataStore(DependencyContainer.getProvider<PreferencesHelper>().invoke()),
    private val worker: Play.Worker = PlayWorker()
) : Play.BusinessLogic {

    /**
     * Set through setDeviceId; onDataChange reads it, so it must be set before the first model
     * arrives with a non-blank deviceId, or the lateinit read throws.
     */
    private lateinit var deviceId: String
    var networkManager = DependencyContainer.getProvider<NetworkManager>().invoke()
    /**
     * Polling task created by connect; cancelled and cleared by disconnect.
     */
    private var checkNetworkTask: Timer.Task? = null
    /**
     * Last reported connectivity; null means unknown, so the next report always counts as a
     * change.
     */
    private var currentNetworkState: Boolean? = null
    /**
     * Offline rule parsed from the latest model, reused by switchRuleOffline instead of parsing
     * again.
     */
    private var ruleOffline: Rule? = null
    /**
     * Set by the avoid methods, consumed and cleared by the next requestNextResult.
     */
    private var nextAvoid: Array<Int>? = null

    override fun initData() {
        // Only connects the worker; unlike connect, no connectivity polling starts.
        worker.businessLogic = this
        worker.connect()
    }

    override fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun connect() {
        worker.businessLogic = this
        worker.connect()
        // Cancelling any earlier task keeps repeated connect calls to a single poll, and clearing
        // the state makes the first poll result re-apply the model.
        checkNetworkTask?.cancel()
        this.currentNetworkState = null
        // First run after 1 second, then every 5 seconds until cancelled.
        checkNetworkTask = Timer.schedule(object : Timer.Task() {
            override fun run() {
                networkManager.checkInternetConnected { onNetworkChange(it) }
            }
        }, 1f, 5f)
    }

    override fun disconnect() {
        checkNetworkTask?.cancel()
        checkNetworkTask = null
        worker.disconnect()
    }

    override fun onDataChange(model: PlayModel) {
        // A model carrying a different non-blank deviceId is dropped; a null or blank one is
        // accepted for any device.
        if (!model.deviceId.isNullOrBlank() && this.deviceId != model.deviceId) {
            println("deviceId not match: $deviceId != ${model.deviceId}")
            return
        }
        dataStore.model = model
        ruleOffline = model.ruleOffline?.toRule()
        // A fresh RuleManager is built from every accepted model and replaces whatever rule was
        // active, including an offline rule.
        val rule = RuleManager()
        rule.parseRule(model)
        dataStore.rule = rule
        // Indicators are cleared first, then each is set from its section; a missing section
        // counts as disabled, and a missing main position as 0.
        presenter.resetIndicators()
        presenter.setRuleMainSecretKeyEnabled(model.ruleMain?.enabled ?: false)
        presenter.setRuleMainIndicatorVisible(model.ruleMain?.position ?: 0, model.ruleMain?.enabled ?: false)
        presenter.setRule1IndicatorVisible(model.rule1?.enabled ?: false)
        presenter.setRule2IndicatorVisible(model.rule2?.enabled ?: false)
        presenter.setRule3IndicatorVisible(model.rule3?.enabled ?: false)
    }

    override fun switchRuleOffline(on: Boolean) {
        // Going online needs no step here, since onNetworkChange has already re-applied the model.
        if (!on) return

        // Checks run in priority order and the first match returns: an enabled, saved main rule
        // keeps the current rule; otherwise an enabled rule1 does; only then is the offline rule
        // considered.
        presenter.resetIndicators()
        dataStore.model?.ruleMain?.let {
            if (it.enabled == true && it.save == true) {
                presenter.setRuleMainSecretKeyEnabled(true)
                presenter.setRuleMainIndicatorVisible(it.position ?: 0, true)
                return
            }
        }
        dataStore.model?.rule1?.let {
            if (it.enabled == true) {
                presenter.setRule1IndicatorVisible(true)
                return
            }
        }
        dataStore.model?.ruleOffline?.let {
            if (it.enabled == true)
                // Uses the cached parse from onDataChange, falling back to parsing the section
                // now.
                changeRule(ruleOffline ?: it.toRule())
            presenter.setRuleOfflineIndicatorVisible(it.enabled == true)
        }
    }

    private fun changeRule(rule: Rule) {
        dataStore.rule = rule
    }

    override fun requestNextResult() {
        var nextResultSet: ResultSet? = null
        dataStore.rule?.let { rule ->
            if (rule is RuleManager) {
                // For a RuleManager, a pending avoid is used only when the model's avoid section
                // is explicitly disabled; the AvoidRule is then added for a single getResult call
                // and removed again.
                if (dataStore.model?.ruleAvoid?.enabled == false && this.nextAvoid != null) {
                    val avoidNumbers = this.nextAvoid!!
                    this.nextAvoid = null
                    // The pending avoid rule applies to this one result only
                    val ruleAvoid = AvoidRule(avoidNumbers, 1)
                    rule.ruleSet.add(ruleAvoid)
                    nextResultSet = rule.getResult()
                    rule.ruleSet.remove(ruleAvoid)
                    dataStore.model?.ruleMain?.let {
                        // Example: steps 2 becomes 1 with the indicators left on; at the next such
                        // request it becomes 0 and the main key and indicator are turned off. Null
                        // or zero steps stay unchanged.
                        if (it.steps ?: 0 == 0) return@let
                        it.steps = it.steps!! - 1
                        if (it.steps!! <= 0) {
                            presenter.setRuleMainSecretKeyEnabled(false)
                            presenter.setRuleMainIndicatorVisible(0, false)
                        }
                    }
                }
            } else if (rule is RuleOfflineSelector) {
                // Offline, a pending avoid replaces the offline rule's result for this request.
                if (this.nextAvoid != null) {
                    val avoidNumbers = this.nextAvoid!!
                    this.nextAvoid = null
                    nextResultSet = AvoidRule(avoidNumbers, 1).getResult()
                } else
                    nextResultSet = rule.getResult()
            }
        }
        // Any branch that produced nothing, such as a RuleManager with no pending avoid, falls
        // back to the stored rule, or to a RandomRule when no rule is stored yet.
        if (nextResultSet == null)
            nextResultSet = dataStore.rule?.getResult() ?: RandomRule().getResult()
        presenter.presentNewResult(nextResultSet!!)
    }

    override fun onNetworkChange(connected: Boolean) {
        // Example: a first report of false after connect (state null) re-applies the model, then
        // switchRuleOffline(true) may switch to the offline rule; a repeated false does nothing.
        if (currentNetworkState != connected) {
            dataStore.model?.let {
                onDataChange(it)
            }
            switchRuleOffline(!connected)
        }
        currentNetworkState = connected
    }

    override fun avoid1() {
        // Each avoid call overwrites any pending pair, so only the last one before a request is
        // used.
        nextAvoid = arrayOf(0, 1)
    }

    override fun avoid2() {
        nextAvoid = arrayOf(2, 3)
    }

    override fun avoid3() {
        nextAvoid = arrayOf(4, 5)
    }
}
