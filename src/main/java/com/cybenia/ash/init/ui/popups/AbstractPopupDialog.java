/*
 * Base popup dialog that inflates a shared frame layout with a title, close button, content area
 * and optional positive and negative buttons. It places a subclass content layout centered in the
 * content area and then hands over to initContent. Title, button texts, listeners and the
 * close-button flag are read once while the view is created, so they must be set before the dialog
 * is shown. The dialog cannot be cancelled by the back key or an outside touch; it closes through
 * the close button or a dismiss call, and every dismissal is reported to the cancel listener.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cybenia.ash.init.R;
import com.cybenia.utils.MetricsUtils;

public abstract class AbstractPopupDialog extends DialogFragment {

    protected Context context;

    @Bind(R.id.popup_root_title)
    protected TextView titleTextView;

    @Bind(R.id.popup_root_close)
    protected ImageView closeBtn;

    @Bind(R.id.popup_root_content)
    protected RelativeLayout contentContainer;

    @Bind(R.id.popup_buttons_container)
    protected ViewGroup buttonsContainer;

    @Bind(R.id.popup_positive_btn)
    protected TextView positiveBtn;

    @Bind(R.id.popup_negative_btn)
    protected TextView negativeBtn;

    @Bind(R.id.popup_root_background)
    protected ViewGroup mBackgroundView;

    protected View rootView;
    protected View userContainer;

    /**
     * Frame layout inflated in init; a replacement must contain every id bound by ButterKnife and
     * the content area, since both are looked up in it.
     */
    protected int rootViewResourceId = R.layout.popup_root;
    /**
     * -1 means no content layout; a subclass sets a layout id before the view is created to have
     * it inflated and centered in the content area.
     */
    protected int contentViewResourceId = -1;

    /**
     * Null or empty hides the title view.
     */
    protected String title;

    protected String positiveString;
    protected String negativeString;

    protected OnPositiveListener onPositiveListener;
    protected OnNegativeListener onNegativeListener;
    protected OnCancelListener onCancelListener;

    protected boolean closeBtnDisabled = false;

    public AbstractPopupDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the window title bar and clears the window background, so only the popup
        // layout's own background is drawn.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Hides the close button in init; returns this so calls can be chained.
     */
    public AbstractPopupDialog disableCancelBtn() {
        this.closeBtnDisabled = true;
        return this;
    }

    /**
     * A non-null text makes the button and its container visible in init. Clicking only calls the
     * listener, so the dialog stays open unless the listener dismisses it.
     */
    public AbstractPopupDialog enablePositiveButton(String text, OnPositiveListener onPositiveListener) {
        this.positiveString = text;
        this.onPositiveListener = onPositiveListener;
        return this;
    }

    public AbstractPopupDialog enableNegativeButton(String text, OnNegativeListener onNegativeListener) {
        this.negativeString = text;
        this.onNegativeListener = onNegativeListener;
        return this;
    }

    private void init() {
        context = getActivity();
        if (rootViewResourceId != -1) {
            rootView = View.inflate(context, rootViewResourceId, null);
        }
        if (contentViewResourceId != -1) {
            userContainer = View.inflate(context, contentViewResourceId, null);
        }

        // Looked up directly because the content view is added to it before ButterKnife.bind runs;
        // bind later assigns the same view again.
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.popup_root_content);

        if (userContainer != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.addView(userContainer, params);
        }

        ButterKnife.bind(this, rootView);

        if (title != null && !title.isEmpty()) {
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        titleTextView.setText(title);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Everything starts hidden and each non-null text reveals its button plus the shared
        // container. For example, with only positiveString set, the container shows just the
        // positive button.
        buttonsContainer.setVisibility(View.GONE);
        positiveBtn.setVisibility(View.GONE);
        negativeBtn.setVisibility(View.GONE);

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeListener != null) {
                    onNegativeListener.onClickNegative(AbstractPopupDialog.this);
                }
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveListener != null) {
                    onPositiveListener.onClickPositive(AbstractPopupDialog.this);
                }
            }
        });

        if (positiveString != null) {
            buttonsContainer.setVisibility(View.VISIBLE);
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(positiveString);
        }

        if (negativeString != null) {
            buttonsContainer.setVisibility(View.VISIBLE);
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(negativeString);
        }

        // Returning true consumes every touch on the root and background, so such touches go no
        // further.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // With neither close button nor title, nothing sits above the content, so it gets a 35 dp
        // top margin. The cast works because userContainer was added with RelativeLayout params,
        // and this branch needs a content layout to exist.
        if (closeBtnDisabled) {
            closeBtn.setVisibility(View.GONE);
            if (titleTextView.getVisibility() == View.GONE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) userContainer.getLayoutParams();
                lp.setMargins(lp.leftMargin, MetricsUtils.dpToPx(getContext(), 35), lp.rightMargin, lp.bottomMargin);
                userContainer.requestLayout();
            }
        }

        // setCancelable(false) blocks back-key and outside-touch cancellation. The dialog already
        // exists here because DialogFragment creates it before the view.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // Runs last, so subclasses find the views bound and the content view already in place.
        initContent();
    }

    protected abstract void initContent();

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.onCancelListener != null)
            this.onCancelListener.onCancel(this);
    }

    public void show(AppCompatActivity activity) {
        // Uses the simple class name as the tag, so all instances of one subclass share a tag.
        super.show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void show(AppCompatActivity activity, String tag) {
        super.show(activity.getSupportFragmentManager(), tag);
    }

    public interface OnPositiveListener {
        public void onClickPositive(AbstractPopupDialog dialog);
    }

    public interface OnNegativeListener {
        public void onClickNegative(AbstractPopupDialog dialog);
    }

    public interface OnCancelListener {
        public void onCancel(AbstractPopupDialog dialog);
    }
}
