package com.gallatra.bc.screen.play

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.IntAction
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.gallatra.bc.DISPLAY_VERSION
import com.gallatra.bc.cross.NativeService
import com.gallatra.bc.di.Assets
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.ResultSet
import com.gallatra.bc.screen.MyAbstractScreen
import com.gallatra.bc.utils.ParticleEffectActor
import com.gallatra.bc.utils.PreferencesHelper
import com.gallatra.bc.utils.ToggleButton
import com.gallatra.bc.utils.bottomCenter
import com.gallatra.bc.utils.buttonOf
import com.gallatra.bc.utils.centerOf
import com.gallatra.bc.utils.centerParent
import com.gallatra.bc.utils.getPosition
import com.gallatra.bc.utils.height
import com.gallatra.bc.utils.left
import com.gallatra.bc.utils.leftOf
import com.gallatra.bc.utils.rightOf
import com.gallatra.bc.utils.setPosition
import com.gallatra.bc.utils.size
import com.gallatra.bc.utils.top
import com.gallatra.bc.utils.topCenter
import com.gallatra.bc.utils.topLeft
import com.gallatra.bc.utils.topOf
import com.gallatra.bc.utils.width
import com.gallatra.bc.utils.toDrawable
import ktx.actors.repeatForever
import ktx.actors.then

open class PlayScreen(
        private val interactor: PlayInteractor = PlayInteractor(),
        private val router: Play.RoutingLogic = Router()
) : MyAbstractScreen(), Play.View {
    companion object {
        private const val SHAKE_DURATION: Float = 0.5f

        private const val MONEY_PER_CHIP = 1
    }

    var isLidOpen: Boolean = true


    protected lateinit var shakingControl: ShakingControl
    protected lateinit var lidPosition: Vector2
    protected lateinit var lid: Group
    protected lateinit var plate: Actor
    protected lateinit var backButton: Image
    protected lateinit var soundButton: ToggleButton
    protected lateinit var betGroup: BetGroup
    private lateinit var chipGroup: Group

    protected lateinit var actionButton: Actor

    protected lateinit var actionListener: () -> Unit

    private lateinit var sound: Assets.Sounds

    private lateinit var preferencesHelper: PreferencesHelper

    protected lateinit var diceImages: Array<Image>


    private lateinit var moneyLabel: Label

    private var winEffect: ParticleEffectActor? = null

    val chips = mutableListOf<ChipActor>()

    protected var versionText: Label? = null

    private var rule1Indicator: Actor? = null
    private var rule2Indicator: Actor? = null
    private var rule3Indicator: Actor? = null
    private var ruleMainIndicatorOff: Actor? = null
    private var ruleMainIndicatorOn: Actor? = null
    private var isMainRuleEnable: Boolean = false
    var isMainSecretKeyEnable: Boolean = false

    private var mainPosition: Int = 0


    var currentBet = 0

    private var currentResult: ResultSet? = null

    init {
        lidPosition = Vector2()
        sound = Assets.Sounds.shake
        preferencesHelper = DependencyContainer.context.getProvider(PreferencesHelper::class.java).invoke()
        diceImages = arrayOf(Image(), Image(), Image())
        val nativeService = DependencyContainer.context.getProvider(NativeService::class.java).invoke()
        interactor.setDeviceId(nativeService.deviceId)
        interactor.initData()
    }

    override fun loadAssets() {
        for (sound in Assets.Sounds.values()) {
            sound.load()
        }
        assets.loadAtlas("effects/flowers.atlas")
        assets.finishLoading()
    }

    override fun initView() {
        shakingControl = ShakingControl(0.1f)
        initBackground()
        initPlate()
        initDices()
        initLid()
        initMoney()
        initBets()
        initChips()
        initBackButton()
        initSoundButton()
        initActionButton()
        addVersion()
        addDeviceId()
    }

    override fun onViewLoaded() {
        super.onViewLoaded()
        initRuleIndicator()

        addSecretKeyToggle()

        addAvoidHotkeys()

        initEffects()

        if (isLidOpen) {
            openLid(currentResult ?: ResultSet(Dice.NAI, Dice.NAI, Dice.NAI), 0f)
        }
        betGroup.reset()

        interactor.apply {
            presenter.view = this@PlayScreen
            connect()
        }

        Assets.Musics.tet_tet_tet.play()
    }

    override fun resume() {
        super.resume()
        Assets.Musics.tet_tet_tet.play()
    }

    override fun pause() {
        super.pause()
        Assets.Musics.tet_tet_tet.pause()
    }

    override fun hide() {
        super.hide()
        isMainRuleEnable = false
        isMainSecretKeyEnable = false
        interactor.apply {
            presenter.view = null
            disconnect()
        }

        Assets.Musics.tet_tet_tet.stop()
    }

    private fun initEffects() {
        val effect = ParticleEffect()
        effect.load(Gdx.files.internal("effects/flowers.p"), assets.manager.get("effects/flowers.atlas", TextureAtlas::class.java))
        val effectActor = ParticleEffectActor(effect)
        addToRoot(effectActor)
        effectActor.topLeft()
        effectActor.start()
    }

    private fun addDeviceId() {
        val nativeService = DependencyContainer.context.getProvider(NativeService::class.java).invoke()
        val label = Label("", Assets.Styles.VERSION_LABEL_STYLE())
        addToRoot(label)
        label.setAlignment(Align.bottomRight)
        label.setPosition(label.parent.width * .5f - 10, 10f)
        label.setText(nativeService.deviceName + ": " + nativeService.deviceId)
        label.addAction((Actions.fadeOut(.5f) then Actions.fadeIn(.5f)).repeatForever())
    }

    private fun addVersion() {
        val label = Label("version $DISPLAY_VERSION", Assets.Styles.VERSION_LABEL_STYLE())
        addToRoot(label)
        label.setAlignment(Align.bottomLeft)
        label.setPosition(label.parent.width * .5f + 10, 10f)
        label.addAction((Actions.fadeOut(.5f) then Actions.fadeIn(.5f)).repeatForever())
        versionText = label
    }

    private fun setVersion(versionPrefix: String) {
        versionText?.setText("${versionPrefix}ersion $DISPLAY_VERSION")
    }

    protected open fun initBackground() {
        Image(Assets.Images.background()).apply {
            addToRoot(this)
            size = parent.size
            centerParent()
        }
    }

    protected open fun initPlate() {
        addToRoot(shakingControl)
        plate = Image(Assets.Images.disk_bottom())
        shakingControl.size = plate.size
        shakingControl.bottomCenter(968f)
        shakingControl.addActor(plate)
        plate.centerParent()
    }

    protected open fun initLid() {
        lid = LidActor(Assets.Images.disk_top())
        lid.touchable = Touchable.disabled
        lid.setOrigin(Align.center)
        lid.setScale(1.1f)
    }

    protected open fun initDices() {
        val parent = plate.parent
        val size = Vector2(420f, 420f) //px

        val pos = arrayOf(
                Vector2(152f, 306f),
                Vector2(522f, 324f),
                Vector2(356f, 22f)
        )

        diceImages.forEachIndexed { i, image ->
            image.touchable = Touchable.disabled
            parent.addActor(image)
            image.size = size
            image.setPosition(pos[i])
            image.isVisible = isLidOpen
        }
    }

    protected open fun initMoney() {
        val moneyBar = Image(Assets.Images.money_bar())
        addToRoot(moneyBar)
        moneyBar.top(7f)

        moneyLabel = Label("", Assets.Styles.MONEY_LABEL_STYLE()).apply {
            addToRoot(this)
            setAlignment(Align.center)
            setPosition(moneyBar.x + moneyBar.width * .7f, moneyBar.y + moneyBar.height / 2)
        }

        setMoney(preferencesHelper.money)
    }

    private fun setMoney(amount: Int) {
        moneyLabel.setText((amount * MONEY_PER_CHIP).toString())
    }

    protected fun initBackButton() {
        backButton = buttonOf(Assets.Images.button_back) { router.back() }
        addToRoot(backButton)
        backButton.setPosition(mWidth - 10f, 980f, Align.bottomRight)
    }

    protected open fun initSoundButton() {
        soundButton = ToggleButton(Assets.Images.sound_on(), Assets.Images.sound_off())
        addToRoot(soundButton)
        soundButton.setPosition(10f, 980f)
        soundButton.isEnabled = preferencesHelper.isSoundEnabled
        soundButton.addListener(object : ChangeListener() {
            override fun changed(event: ChangeEvent, actor: Actor) {
                Assets.Sounds.enabled = soundButton.isEnabled
                Assets.Musics.enabled = soundButton.isEnabled
                preferencesHelper.isSoundEnabled = soundButton.isEnabled
                preferencesHelper.isMusicEnabled = soundButton.isEnabled
                if (soundButton.isEnabled) Assets.Musics.tet_tet_tet.play() else Assets.Musics.tet_tet_tet.pause()
            }
        })
    }

    protected open fun initBets() {
        betGroup = BetGroup()
        addToRoot(betGroup)
        betGroup.initView()
        betGroup.bottomCenter(250f)
    }

    private fun initChips() {
        chipGroup = Group()
        addToRoot(chipGroup)
        val chipBar = Image(Assets.Images.button())
        chipBar.setSize(484f, 122f)
        chipGroup.size = chipBar.size
        chipGroup.addActor(chipBar)

        val c1 = ChipActor(100, Assets.Images.chip_100k())
        chipGroup.addActor(c1)
        c1.setPosition(chipGroup.width * .125f, chipGroup.height * .5f, Align.center)

        val c2 = ChipActor(200, Assets.Images.chip_200k())
        chipGroup.addActor(c2)
        c2.setPosition(chipGroup.width * .375f, chipGroup.height * .5f, Align.center)


        val c3 = ChipActor(500, Assets.Images.chip_500k())
        chipGroup.addActor(c3)
        c3.setPosition(chipGroup.width * .625f, chipGroup.height * .5f, Align.center)


        val c4 = ChipActor(1000, Assets.Images.chip_1000k())
        chipGroup.addActor(c4)
        c4.setPosition(chipGroup.width * .875f, chipGroup.height * .5f, Align.center)

        chipGroup.topOf(betGroup, 20f)
        chipGroup.isVisible = false

        currentBet = 100
    }

    private fun initActionButton() {
        val button = Image(Assets.Images.button_close())
        addToRoot(button)
        button.bottomCenter(80f)
        actionListener = {
            if (!lid.hasActions()) {
                if (!isLidOpen) {
                    if (!shakingControl.isShaking) {
                        openLid()
                        button.setDrawable(Assets.Images.button_close().toDrawable())
                    }
                } else {
                    closeLid()
                    button.setDrawable(Assets.Images.button_open().toDrawable())
                }
            }
        }

        button.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                actionListener.invoke()
            }
        })
        actionButton = button
    }

    protected open fun addSecretKeyToggle() {
        SecretKey(true, 1).also {
            addToRoot(it)
            it.setPosition(mWidth, shakingControl.y + shakingControl.height / 2, Align.right)
        }

        SecretKey(true, 2).also {
            addToRoot(it)
            it.setPosition(mWidth, shakingControl.top, Align.topRight)
        }

        SecretKey(true, 3).also {
            addToRoot(it)
            it.setPosition(mWidth, actionButton.y + actionButton.height / 2, Align.right)
        }

        SecretKey(false, 0).also {
            addToRoot(it)
            it.setPosition(0f, shakingControl.y + shakingControl.height / 2, Align.left)
        }
    }


    private fun initRuleIndicator() {
        RuleIndicator().also {
            addToRoot(it)
            it.setPosition(soundButton.x + 10, soundButton.getY(Align.center), Align.center)
            it.isVisible = false
            it.debug = false
            rule1Indicator = it
        }
        RuleIndicator().also {
            addToRoot(it)
            it.setPosition(soundButton.right - 10, soundButton.getY(Align.center), Align.center)
            it.isVisible = false
            it.debug = false
            rule2Indicator = it
        }
        RuleIndicator().also {
            addToRoot(it)
            it.setPosition(soundButton.getX(Align.center), soundButton.top - 10, Align.center)
            it.isVisible = false
            it.debug = false
            rule3Indicator = it
        }
        RuleIndicator().also {
            addToRoot(it)
            it.setPosition(backButton.x + 10, backButton.getY(Align.center), Align.center)
            it.isVisible = false
            it.debug = false
            ruleMainIndicatorOn = it
        }
        RuleIndicator().also {
            addToRoot(it)
            it.setPosition(backButton.right - 10, backButton.getY(Align.center), Align.center)
            it.isVisible = false
            it.debug = false
            ruleMainIndicatorOff = it
        }
        resetIndicators()
    }

    override fun setRule1IndicatorVisible(visible: Boolean) {
        rule1Indicator?.isVisible = visible
    }

    override fun setRule2IndicatorVisible(visible: Boolean) {
        rule2Indicator?.isVisible = visible
    }

    override fun setRule3IndicatorVisible(visible: Boolean) {
        rule3Indicator?.isVisible = visible
    }

    override fun setRuleOfflineIndicatorVisible(visible: Boolean) {
        setVersion(if (visible) "V" else "v")
    }

    override fun setRuleMainIndicatorVisible(position: Int, visible: Boolean) {
        ruleMainIndicatorOff?.isVisible = visible
        ruleMainIndicatorOn?.isVisible = false

        mainPosition = position
    }

    override fun resetIndicators() {
        setRule1IndicatorVisible(false)
        setRule2IndicatorVisible(false)
        setRule3IndicatorVisible(false)
        setRuleOfflineIndicatorVisible(false)
        setRuleMainIndicatorVisible(0, false)

        ruleMainIndicatorOn?.isVisible = false
    }

    override fun setRuleMainSecretKeyEnabled(enabled: Boolean) {
        isMainRuleEnable = enabled
        if (!enabled) {
            isMainSecretKeyEnable = false
        }
    }

    private fun addAvoidHotkeys() {
        val size = Vector2(actionButton.height * .8f, actionButton.height * .5f)
        val pos = actionButton.getPosition().add(actionButton.width / 2 - size.width() - 20f / 2, 0f)
        addAvoidHotKey(size, pos, { interactor.avoid1() })
        addAvoidHotKey(size, pos.add((size.width() + 20f) / 2, size.height()), { interactor.avoid2() })
        addAvoidHotKey(size, pos.add((size.width() + 20f) / 2, -size.height()), { interactor.avoid3() })
    }

    private fun addAvoidHotKey(size: Vector2, position: Vector2, action: () -> Unit) {
        Actor().also {
            addToRoot(it)
            it.size = size
            it.setPosition(position)
            it.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!isLidOpen && isMainSecretKeyEnable && isMainRuleEnable) {
                        action.invoke()
                    }
                    actionListener.invoke()
                }
            })
        }
    }

    private fun doShakeAnimation(durationInSecond: Float = SHAKE_DURATION) {
        shakingControl.shake(durationInSecond)
        sound.play()
    }

    protected open fun closeLid(durationInSecond: Float = 0.3f) {
        lid.clearActions()
        isLidOpen = false
        val moveTo = Actions.moveTo(lidPosition.x, lidPosition.y, durationInSecond)
        val shake = Actions.run {
            doShakeAnimation()
            setDicesVisible(false)
        }
        lid.addAction(moveTo.then(shake))

        betGroup.isVisible = true
        betGroup.reset()
    }

    private fun setDicesVisible(visible: Boolean) {
        diceImages.forEach {
            it.isVisible = visible
        }
    }

    protected open fun openLid(result: ResultSet? = null, animationTime: Float = .4f): Boolean {
        if (!shakingControl.isShaking) {
            if (result != null) {
                setResult(result)
            } else {
                interactor.requestNextResult()
            }
            val moveTo = MoveToAction()
            moveTo.target = lid
            moveTo.duration = animationTime
            moveTo.y = mHeight + 100f
            lid.addAction(moveTo)

            setDicesVisible(true)
            isLidOpen = true

            chipGroup.isVisible = false

            currentResult?.let {
                calcMoney(it)
            }

            return true
        }
        return false
    }

    override fun setResult(result: ResultSet) {
        currentResult = result
        val setDrawableForDice = { i: Int -> diceImages[i].drawable = getDiceDrawable(result[i]) }
        setDrawableForDice(0)
        setDrawableForDice(1)
        setDrawableForDice(2)
    }

    protected open fun calcMoney(result: ResultSet) {
        val win = betGroup.bets.sumBy {
            if (result.contains(it.value)) {
                val amount = it.amount
                // stake is returned plus the stake once per matching dice
                amount + amount * result.dices().filter { dice -> dice == it.value }.size
            } else 0
        }
        if (win > 0) {
            addMoney(win, 0f)
            Assets.Sounds.win.play()
        }
        betGroup.reset()
    }

    fun addMoney(amount: Int, durationInSecond: Float): Int {
        val oldMoney = preferencesHelper.money
        val newMoney = oldMoney + amount

        preferencesHelper.money = newMoney

        if (durationInSecond > 0) {
            moneyLabel.addAction(object : IntAction() {
                override fun update(percent: Float) {
                    super.update(percent)
                    setMoney(value)
                }
            }.apply {
                start = oldMoney
                end = newMoney
                duration = durationInSecond
            })
        } else {
            setMoney(newMoney)
        }
        return newMoney
    }

    private fun getDiceDrawable(value: Dice): Drawable {
        return TextureRegionDrawable(when (value) {
            Dice.BAU -> Assets.Images.dice_bau()
            Dice.CUA -> Assets.Images.dice_cua()
            Dice.TOM -> Assets.Images.dice_tom()
            Dice.CA -> Assets.Images.dice_ca()
            Dice.GA -> Assets.Images.dice_ga()
            Dice.NAI -> Assets.Images.dice_nai()
        })
    }

    fun getResultDrawable(value: Dice): Drawable {
        return TextureRegionDrawable(
                when (value) {
                    Dice.BAU -> Assets.Images.bet_bau()
                    Dice.CUA -> Assets.Images.bet_cua()
                    Dice.TOM -> Assets.Images.bet_tom()
                    Dice.CA -> Assets.Images.bet_ca()
                    Dice.GA -> Assets.Images.bet_ga()
                    Dice.NAI -> Assets.Images.bet_nai()
                })
    }


    inner class ChipActor(val value: Int, textureRegion: TextureRegion) : Image(textureRegion) {
        init {
            setOrigin(Align.center)
            chips.add(this)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    currentBet = value
                    setScale(.9f)

                    chips.forEach {
                        if (it != this@ChipActor) {
                            it.setScale(1f)
                        }
                    }
                }
            })
        }

    }

    inner class ShakingControl(private val amount: Float) : Group() {

        private var states: Array<Float>

        init {
            states = arrayOf(1 - amount, 1 + amount, 1 - amount, 1 + amount, 1 - amount, 1f)
        }

        var isShaking: Boolean = false

        private lateinit var action: Action

        fun shake(durationInSecond: Float) {
            if (durationInSecond > 0) {
                setOrigin(Align.center)

                val phaseDuration = durationInSecond / states.size
                isShaking = true

                action = (Actions.scaleTo(1f + amount, 1f + amount, phaseDuration))

                states.forEach {
                    action = action.then(Actions.scaleTo(it, it, phaseDuration / 2))
                }
                action = action.then(Actions.removeAction(action)).then(Actions.run { isShaking = false })
                addAction(action)
            }
        }
    }

    inner class LidActor(texture: TextureRegion) : Group() {

        init {
            val image = Image(texture)
            addToRoot(this)

            val h = texture.regionHeight.toFloat()
            val w = texture.regionWidth.toFloat()
            setSize(w, h)
            image.setSize(w, h)
            addActor(image)
            shakingControl.addActor(this)
            centerOf(plate)
            lidPosition.set(x, y)
        }
    }

    inner class BetGroup : Group() {
        val bets = arrayListOf<BetActor>()

        fun initView() {
            width = mWidth - 40f
            height = 2 * 335f + 1 * 15f

            val bau = BetActor(Dice.BAU).also {
                add(it)
                it.setSize(335f, 335f)
                it.topCenter()
            }

            val cua = BetActor(Dice.CUA).also {
                add(it)
                it.setSize(335f, 335f)
                it.bottomCenter()
            }

            BetActor(Dice.TOM).also {
                add(it)
                it.setSize(335f, 335f)
                it.rightOf(cua, 15f)
            }


            BetActor(Dice.CA).also {
                add(it)
                it.setSize(335f, 335f)
                it.leftOf(cua, 15f)
            }

            BetActor(Dice.GA).also {
                add(it)
                it.setSize(335f, 335f)
                it.rightOf(bau, 15f)
            }

            BetActor(Dice.NAI).also {
                add(it)
                it.setSize(335f, 335f)
                it.leftOf(bau, 15f)
            }

        }

        private fun add(bet: BetActor) {
            addActor(bet)
            bets.add(bet)
        }


        fun reset() {
            bets.forEach {
                it.reset()
            }
        }
    }


    inner class BetActor(val value: Dice) : Group() {

        private val image = Image(getResultDrawable(value)).also { addActor(it) }
        var amount: Int = 0
        val label = Label("0", Assets.Styles.MONEY_LABEL_STYLE()).apply {
            setFontScale(1.5f)
            color = Color.RED
            isVisible = false
            this@BetActor.addActor(this)
            setAlignment(Align.topLeft)
        }

        override fun sizeChanged() {
            super.sizeChanged()
            image.centerParent()
            label.top().left(10f)
        }

        fun setMoney(money: Int) {
            label.setText(money.toString())
        }

        fun reset() {
            amount = 0
            label.setText("0")
            label.isVisible = false
            addActor(label)
        }

        init {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (isLidOpen) {
                        actionListener.invoke()
                        // A lid still opening can't close yet, so the tap places no bet.
                        if (isLidOpen) return
                    }
                    chipGroup.isVisible = true
                    if (currentBet <= preferencesHelper.money) {
                        amount += currentBet
                        addMoney(-currentBet, 0f)
                    }
                    label.setText(amount.toString())
                    label.isVisible = true
                }
            })
        }

    }

    inner class SecretKey(val on: Boolean, val position: Int, width: Float = 150f, height: Float = 150f) : Actor() {
        init {
            setSize(width, height)
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (isMainRuleEnable) {
                        if (position == mainPosition && on) {
                            isMainSecretKeyEnable = true
                        } else if (!on) {
                            isMainSecretKeyEnable = false
                        }
                        ruleMainIndicatorOn?.isVisible = isMainSecretKeyEnable

                    }
                }
            })
        }
    }

    inner class RuleIndicator() : Image(Assets.Images.dot())
}
