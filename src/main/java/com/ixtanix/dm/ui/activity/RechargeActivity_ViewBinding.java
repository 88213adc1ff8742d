/*
 * Wires RechargeActivity's spinners, list, status view, rebate text, amount input and pay button,
 * and routes pay clicks to the activity's no-argument onClick. The pay button is the only view
 * this class keeps, in mPayView, because unbind has to detach its listener as well as null the
 * target's fields. After unbind the target is null, so a second call throws.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;
import com.ixtanix.dm.view.StatusViewLayout;
import com.github.czy1121.view.RoundButton;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
    protected T target;
    private View mPayView;

    @UiThread
    public RechargeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mPayWay = Utils.findRequiredViewAsType(source, R.id.recharge_pay_way, "field 'mPayWay'",
                Spinner.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recharge_recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.recharge_status_view,
                "field 'mStatusView'", StatusViewLayout.class);
        target.mRebateSpinner = Utils.findRequiredViewAsType(source, R.id.recharge_game,
                "field 'mRebateSpinner'", Spinner.class);
        target.mRebate = Utils.findRequiredViewAsType(source, R.id.recharge_rebate,
                "field 'mRebate'", TextView.class);

        // The pay view is looked up once and used both as the mPay field, after a checked cast,
        // and as the click source; the error text names both uses.
        View view = Utils.findRequiredView(source, R.id.recharge_pay, "field 'mPay' and method 'onClick'");
        target.mPay = Utils.castView(view, R.id.recharge_pay, "field 'mPay'", RoundButton.class);
        mPayView = view;
        // DebouncingOnClickListener wraps the click so that rapid repeated taps are dropped before
        // reaching target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        target.mInputNumber = Utils.findRequiredViewAsType(source, R.id.recharge_input_number,
                "field 'mInputNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPayWay = null;
        target.mRecyclerView = null;
        target.mStatusView = null;
        target.mRebateSpinner = null;
        target.mRebate = null;
        target.mPay = null;
        target.mInputNumber = null;

        // Removing the listener drops the anonymous listener's reference to the target once
        // bindings are cleared.
        mPayView.setOnClickListener(null);
        mPayView = null;

        this.target = null;
    }
}
