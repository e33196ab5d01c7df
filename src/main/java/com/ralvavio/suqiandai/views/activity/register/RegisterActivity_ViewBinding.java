/*
 * Connects a RegisterActivity instance to its layout. The constructor looks up each view by
 * resource id under the given root and stores the text, edit and image views in the activity's
 * fields. It also attaches a click listener to eight views, and each listener forwards the click
 * to the activity's single onClick method. The clicked view is passed through, so onClick must
 * tell the buttons apart by id. unbind reverses all of this and may run only once per binding. The
 * constructor must run on the UI thread.
 */
package com.ralvavio.suqiandai.views.activity.register;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is also how a second unbind call is
     * detected.
     */
    protected T target;
    /**
     * Views that hold click listeners are kept here, apart from the activity's fields, so unbind
     * can detach every listener, including those on views the activity has no field for.
     */
    private View btnGetVcView;
    private View ivSwitchTextView;
    private View ivSelectView;
    private View btnFinishView;
    private View btnHasView;
    private View btnStrollView;
    private View tvAgreeView;
    private View tvAgreementNameView;

    /**
     * Every lookup is required. If the layout lacks one of these ids, the lookup raises an error
     * whose message includes the quoted field or method description, so the layout and the
     * activity must stay in step.
     */
    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhone'", EditText.class);
        target.tvVC = Utils.findRequiredViewAsType(source, R.id.tv_vc, "field 'tvVC'", TextView.class);
        target.mVC = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'mVC'", EditText.class);
        // Found first as a plain View so one reference can serve the field, the listener and the
        // stored handle. castView then checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.btn_get_vc, "field 'btnGetVC' and method 'onClick'");
        target.btnGetVC = Utils.castView(view, R.id.btn_get_vc, "field 'btnGetVC'", TextView.class);
        btnGetVcView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on this
        // button reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPSW = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'tvPSW'", TextView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_text, "field 'ivSwitchText' and method 'onClick'");
        target.ivSwitchText = Utils.castView(view, R.id.iv_switch_text, "field 'ivSwitchText'", ImageView.class);
        ivSwitchTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_select, "field 'mSelect' and method 'onClick'");
        target.mSelect = Utils.castView(view, R.id.iv_select, "field 'mSelect'", ImageView.class);
        ivSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views get only a click listener and no activity field, so the activity
        // can reach them only through the View passed to onClick.
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        btnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_has, "method 'onClick'");
        btnHasView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stroll, "method 'onClick'");
        btnStrollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
        tvAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement_name, "method 'onClick'");
        tvAgreementNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's view fields first, then detaches and drops each listener, and last
     * forgets the target. Afterwards the activity holds no references to the bound views, and the
     * listeners no longer call into it.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds the target already null and throws instead of touching the cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvPhone = null;
        target.mPhone = null;
        target.tvVC = null;
        target.mVC = null;
        target.btnGetVC = null;
        target.tvPSW = null;
        target.mPassword = null;
        target.ivSwitchText = null;
        target.mSelect = null;

        btnGetVcView.setOnClickListener(null);
        btnGetVcView = null;
        ivSwitchTextView.setOnClickListener(null);
        ivSwitchTextView = null;
        ivSelectView.setOnClickListener(null);
        ivSelectView = null;
        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
        btnHasView.setOnClickListener(null);
        btnHasView = null;
        btnStrollView.setOnClickListener(null);
        btnStrollView = null;
        tvAgreeView.setOnClickListener(null);
        tvAgreeView = null;
        tvAgreementNameView.setOnClickListener(null);
        tvAgreementNameView = null;

        this.target = null;
    }
}
