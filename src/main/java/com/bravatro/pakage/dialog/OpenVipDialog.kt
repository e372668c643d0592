/*
 * Shows a full-screen, bottom-gravity VIP purchase dialog. Back presses and outside taps are
 * turned off, so it closes only through its buttons or a horizontal swipe. Callers pass a product
 * and its payment channels through setProductInfo; the buy button hands them to a PayWayDialog,
 * and a successful payment closes both dialogs. Every way out goes through the overridden dismiss,
 * which tells the DismissCallback first. A free-trial button shows only when the client config
 * gives both text and a positive count.
 */
package com.bravatro.pakage.dialog

import android.content.Context
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ansen.shape.AnsenConstraintLayout
import com.app.controller.AppController
import com.app.dialog.BaseDialog
import com.app.model.protocol.ClientConfigP
import com.app.model.protocol.bean.PaymentChannel
import com.app.listener.SingleClickListener
import com.bravatro.pakage.R

/**
 * 开通vip dialog
 */
class OpenVipDialog(context: Context) :
    BaseDialog(context, R.style.base_dialog),
    GestureDetector.OnGestureListener {

    /**
     * Starts as a no-op callback, so dismiss can call it without a null check.
     */
    private var dismissCallback: DismissCallback = DefaultDismissCallback()
    private val gestureDetector: GestureDetector
    /**
     * Stays empty until setProductInfo runs; a buy tap before that passes the empty id to
     * PayWayDialog as is.
     */
    private var productId: String = ""
    private var paymentChannels: List<PaymentChannel>? = null
    /**
     * One listener serves all six clickable views and picks the action by view id; tv_open_vip_tip
     * has no branch, so tapping it does nothing.
     */
    private val clickListener = object : SingleClickListener() {
        override fun onSingleClick(view: View) {
            when (view.id) {
                R.id.tv_user_agreement -> {
                    AppController.getAccountController().openUrl("url://m/agreements/user", true)
                }

                R.id.tv_privacy_agreement -> {
                    AppController.getAccountController().openUrl("url://m/agreements/privacy", true)
                }

                R.id.iv_close -> {
                    dismiss()
                }

                R.id.tv_open_vip -> {
                    // The product id and channels are read when the button is tapped, so
                    // setProductInfo only has to run before that tap.
                    val payWayDialog = PayWayDialog(context, productId, paymentChannels)
                    payWayDialog.setCallback(object : PayWayDialog.PayWayCallback {
                        override fun onPaySuccess() {
                            payWayDialog.dismiss()
                            // The payment dialog closes first, then this one through dismiss, so
                            // the DismissCallback fires once when the user pays.
                            closeDialog()
                        }
                    })
                    payWayDialog.show()
                }

                R.id.tv_free -> {
                    dismiss()
                }
            }
        }
    }

    init {
        setContentView(R.layout.dialog_open_vip)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            val params = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = params
        }

        gestureDetector = GestureDetector(getContext(), this)
        // With both flags off, only the buttons or a swipe can close the dialog, and each of them
        // runs the callback.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Expects a ClientConfigP stored under this key when the dialog is built.
        val configP =
            AppController.getActivityNavigator().getValue<Any>("auth_version", false) as ClientConfigP
        // Both checks must pass: for example, non-empty free_text with free_num 0 hides the
        // button.
        if (configP.free_text.isNotEmpty() && configP.free_num > 0) {
            findViewById<TextView>(R.id.tv_free)!!.text = configP.free_text
            findViewById<TextView>(R.id.tv_free)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_free)!!.visibility = View.GONE
        }

        // Touches on the root go to the detector, and its onScroll below decides whether a swipe
        // closes the dialog.
        findViewById<AnsenConstraintLayout>(R.id.acl_root)!!.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        findViewById<TextView>(R.id.tv_open_vip_tip)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_open_vip)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_user_agreement)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_privacy_agreement)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_free)!!.setOnClickListener(clickListener)

    }

    fun setDismissCallback(callback: DismissCallback) {
        dismissCallback = callback
    }

    fun setProductInfo(productId: String, paymentChannels: List<PaymentChannel>?) {
        this.productId = productId
        this.paymentChannels = paymentChannels
    }

    private fun closeDialog() {
        dismiss()
    }

    /**
     * Returning true from onDown makes the root take the gesture, so the detector sees the later
     * move events.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // distanceX is the horizontal movement since the previous scroll callback, so one step of
        // more than 50 px either way (for example 60 or -60) dismisses. A slow drag of 10 px per
        // event never does.
        if (distanceX > 50 || distanceX < -50) {
            dismiss()
        }
        return true
    }

    override fun onLongPress(event: MotionEvent) {

    }

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * The callback runs before the base dismissal on every route, including swipe and payment
     * success.
     */
    override fun dismiss() {
        dismissCallback.onDismiss()
        super.dismiss()
    }

    interface DismissCallback {
        /**
         * The empty default body lets implementers, such as DefaultDismissCallback, skip
         * overriding it.
         */
        fun onDismiss() {}
    }

    private class DefaultDismissCallback : DismissCallback
}
