package com.jaltavo.jaltavo.sweetalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavo.jaltavo.R;

/**
 * A confirmation dialog: a title and a confirm button, plus a cancel button once a cancel text is
 * set. Type 3 is a warning: it shows a bouncing warning mark and a red confirm button; any other
 * type shows a blue one. Each button calls its listener, or dismisses the dialog when it has none.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int WARNING_TYPE = 3;

    private final int mAlertType;
    private String mTitleText;
    private String mConfirmText;
    private String mCancelText;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private TextView mTitleTextView;
    private Button mConfirmButton;
    private Button mCancelButton;
    private View mWarningFrame;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        this(context, alertType, false);
    }

    /**
     * @param cancelOnTouchOutside whether a touch outside the dialog cancels it (Back always does)
     */
    public SweetAlertDialog(Context context, int alertType, boolean cancelOnTouchOutside) {
        super(context, R.style.alert_dialog);
        mAlertType = alertType;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        mTitleTextView = findViewById(R.id.title_text);
        mConfirmButton = findViewById(R.id.confirm_button);
        mCancelButton = findViewById(R.id.cancel_button);
        mWarningFrame = findViewById(R.id.warning_frame);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        if (mAlertType == WARNING_TYPE) {
            mWarningFrame.setVisibility(View.VISIBLE);
            mConfirmButton.setBackgroundResource(R.drawable.red_button_background);
        }
        setTitleText(mTitleText);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAlertType == WARNING_TYPE) {
            // The interpolator returns to 0 at the end, so the mark hops twice and lands in place.
            mWarningFrame.animate()
                    .translationY(-24 * getContext().getResources().getDisplayMetrics().density)
                    .setInterpolator(new DropBounceInterpolator())
                    .setDuration(800);
        }
    }

    /** A null text keeps the layout's default title. */
    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && text != null) {
            mTitleTextView.setText(text);
        }
        return this;
    }

    /** A null text keeps the layout's default (OK). */
    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    /** The cancel button is shown only once it has a text. */
    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null) {
            mCancelButton.setText(text);
            mCancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * Dismisses at once: callers may finish the activity right after, which an exit animation
     * would outlive.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
