package com.gallatra.bc.screen.battle

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.gallatra.bc.di.Assets
import com.gallatra.bc.model.ResultSet
import com.gallatra.bc.screen.play.PlayInteractor
import com.gallatra.bc.screen.play.PlayScreen
import com.gallatra.bc.utils.bottomCenter
import com.gallatra.bc.utils.centerParent
import com.gallatra.bc.utils.getSize
import com.gallatra.bc.utils.setSize
import com.gallatra.bc.utils.sizeOf
import com.gallatra.bc.utils.width
import com.gallatra.bc.utils.toDrawable

/**
 * Play screen variant without betting: the money hooks are empty, the betting group is removed
 * once the view loads, and the controls are re-stacked above the bottom edge. It adds three result
 * images across the top. These start with a placeholder image and then show each die of every
 * result passed to setResult. When the lid opens successfully, it also slides up to the top edge
 * over the animation time.
 */
class BattleScreen : PlayScreen(PlayInteractor()) {
    override fun calcMoney(result: ResultSet) {
        // 배팅하지 않으므로 아무 로직을 구현하지 않습니다.
    }

    override fun initMoney() {
        // 배팅하지 않으므로 아무 로직을 구현하지 않습니다.
    }

    private val results: Array<Image> = arrayOf(Image(), Image(), Image())
    override fun initView() {
        super.initView()
        val size = sizeOf(360, 360)
        val diceMargin = 3f
        // Centers the row of three 360-wide images with two 3-unit gaps, so the whole row spans
        // 1086 units.
        val resultStartX = (mWidth - size.width() * 3 - 2 * diceMargin) / 2
        val resultStartY = mHeight - 100f

        results.forEachIndexed { index, result ->
            result.addToRoot()
            result.drawable = Assets.Images.bet_nai().toDrawable()
            result.setSize(size)
            // Each image's top-left corner sits 363 units right of the previous one and 100 units
            // below the top.
            result.setPosition(resultStartX + index * (result.width + diceMargin), resultStartY, Align.topLeft)
        }
    }

    override fun initBackground() {
        val background = Image(Assets.Images.background())
        background.addToRoot()
        background.setSize(background.parent.getSize())
        background.centerParent()
    }

    override fun onViewLoaded() {
        betGroup.remove()

        shakingControl.bottomCenter(400f)
        // Both buttons take their y from the control's top after it has been repositioned, so
        // these lines must follow bottomCenter.
        soundButton.y = shakingControl.top
        backButton.y = soundButton.y
        super.onViewLoaded()
    }

    override fun setResult(result: ResultSet) {
        super.setResult(result)

        results.forEachIndexed { index, image ->
            image.drawable = getResultDrawable(result[index])
        }
    }

    override fun openLid(result: ResultSet?, animationTime: Float): Boolean {
        val isSuccess = super.openLid(result, animationTime)
        if (isSuccess) {
            lid.clearActions()
            lid.addAction(MoveToAction().also {
                it.duration = animationTime
                it.y = mHeight
            })
        }
        return isSuccess
    }
}
