/*
 * A title bar made of a left button, a title and a right button, each a TextView from an inflated
 * layout. The constructor reads drawables and texts from the title_bar styleable attributes and
 * inflates view_title_bar into this view. onFinishInflate then looks up the child views and
 * applies those stored values. The public setters that touch a child view do nothing while that
 * view is still null. Clicks on the three views go through one shared listener to the
 * OnTitleBarClickEvent given to setOnTitleBarClickEvent.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaria.globalexchange.R;

/**
 * 自定义Titlebar
 */
public class TitleBarView extends RelativeLayout {

    /**
     * Attribute values are held from the constructor until onFinishInflate applies them; each is
     * null when its attribute is absent.
     */
    private Drawable leftButtonDrawable, titleDrawable, rightButtonDrawable;
    private String leftButtonStr, titleStr, rightButtonStr;
    /**
     * Read at click time rather than when listeners are attached, so it may be set before or after
     * inflation.
     */
    private OnTitleBarClickEvent mTitleBarOnClickEvent;
    private TextView leftButtonTv, titleTv, rightButtonTv;
    private View contentView;

    private LinearLayout rightMenuLayout;

    public void setOnTitleBarClickEvent(OnTitleBarClickEvent titleBarOnClickEvent) {
        this.mTitleBarOnClickEvent = titleBarOnClickEvent;
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The TypedArray must be recycled, which happens only after inflation at the end of the
        // constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.title_bar, defStyle, 0);
        leftButtonDrawable = ta.getDrawable(R.styleable.title_bar_left_button_drawable);
        titleDrawable = ta.getDrawable(R.styleable.title_bar_title_drawable);
        rightButtonDrawable = ta.getDrawable(R.styleable.title_bar_right_button_drawable);

        leftButtonStr = ta.getString(R.styleable.title_bar_left_button_text);
        titleStr = ta.getString(R.styleable.title_bar_title_text);
        rightButtonStr = ta.getString(R.styleable.title_bar_right_button_text);

        // attachToRoot is true, so the layout's views become children of this bar. The child
        // fields are assigned only in onFinishInflate, which the framework calls when this bar is
        // itself inflated from XML. When the bar is built in code, those fields stay null and the
        // guarded setters are no-ops.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        ta.recycle();
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
     * minimum size first.
     */
    private void setBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * Child lookups must come after super.onFinishInflate so the inflated views can be found by
     * id.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        rightMenuLayout = (LinearLayout) findViewById(R.id.tv_title_layout);
        initLeftButton();
        initTitle();
        initRightButton();
        contentView = findViewById(R.id.tv_content_view);
    }

    private void initLeftButton() {
        leftButtonTv = (TextView) findViewById(R.id.tv_left_button);
        setOnClickEvent(leftButtonTv);
        // Icon and text can both apply to the left button.
        if (leftButtonDrawable != null) {
            setLeftIcon(leftButtonTv, leftButtonDrawable);
        }
        if (!TextUtils.isEmpty(leftButtonStr)) {
            leftButtonTv.setText(leftButtonStr);
        }
        // The button is hidden only when it has neither an icon nor text; INVISIBLE keeps its
        // space so the title does not shift.
        if (leftButtonDrawable == null && (TextUtils.isEmpty(leftButtonStr))) {
            leftButtonTv.setVisibility(View.INVISIBLE);
        }
    }

    private void initTitle() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        // The title icon sits to the right of the text. The title only becomes clickable when it
        // has an icon, so onTitleClick cannot fire otherwise.
        if (titleDrawable != null) {
            setRightIcon(titleTv, titleDrawable);
            setOnClickEvent(titleTv);
        }
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
        }
    }

    public void setContentViewBackgroundResource(int resid) {
        if (contentView != null) {
            contentView.setBackgroundResource(resid);
        }
    }

    public void setTitleLongClick(OnLongClickListener onLongClickListener) {
        if (onLongClickListener != null && titleTv != null) {
            titleTv.setLongClickable(true);
            titleTv.setOnLongClickListener(onLongClickListener);
        }
    }

    public void setLeftIcon(int resId) {
        if (leftButtonTv != null) {
            // Makes the button visible again, for example after setLeftInvisible or after it was
            // hidden for having no icon or text.
            leftButtonTv.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(resId);
            setLeftIcon(leftButtonTv, drawable);
        }
    }

    public void setLeftInvisible() {
        if (leftButtonTv != null) {
            leftButtonTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightIcon(int resId) {
        if (rightButtonTv != null) {
            rightButtonTv.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(resId);
            setRightIcon(rightButtonTv, drawable);
        }
    }

    public void setRightLabel(String string) {
        if (rightButtonTv != null) {
            rightButtonTv.setVisibility(View.VISIBLE);
            rightButtonTv.setText(string);
        }
    }

    public void setRightEnable(boolean enable) {
        if (rightButtonTv != null) {
            rightButtonTv.setEnabled(enable);
        }
    }

    public void setRightInvisible() {
        if (rightButtonTv != null) {
            rightButtonTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightVisible() {
        if (rightButtonTv != null) {
            rightButtonTv.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleIcon(int resId) {
        if (titleTv != null) {
            Drawable drawable = getResources().getDrawable(resId);
            // Setting an icon also makes the title clickable, which enables onTitleClick
            // callbacks.
            setRightIcon(titleTv, drawable);
            setOnClickEvent(titleTv);
        }
    }

    public void setTitle(int title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setTitle(CharSequence title) {
        // A null CharSequence is ignored here, while the String overload passes its argument
        // straight to setText.
        if (title != null && titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setLeftTitle(int title) {
        if (leftButtonTv != null) {
            leftButtonTv.setVisibility(View.VISIBLE);
            leftButtonTv.setText(title);
        }
    }

    public void setLeftTitle(String title) {
        if (leftButtonTv != null) {
            leftButtonTv.setVisibility(View.VISIBLE);
            leftButtonTv.setText(title);
        }
    }

    public void setLeftTitle(CharSequence title) {
        if (title != null && leftButtonTv != null) {
            leftButtonTv.setVisibility(View.VISIBLE);
            leftButtonTv.setText(title);
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where){
        if (titleTv != null) {
            titleTv.setEllipsize(where);
        }
    }

    private void initRightButton() {
        rightButtonTv = (TextView) findViewById(R.id.tv_right_button);
        // Unlike the left button, a drawable takes precedence and the text attribute is then
        // ignored. The listener is attached even when the button is hidden, so a later
        // setRightVisible or setRightLabel makes it clickable.
        if (rightButtonDrawable != null) {
            setRightIcon(rightButtonTv, rightButtonDrawable);
        } else {
            if (!TextUtils.isEmpty(rightButtonStr)) {
                rightButtonTv.setText(rightButtonStr);
            } else {
                rightButtonTv.setVisibility(View.INVISIBLE);
            }
        }
        setOnClickEvent(rightButtonTv);
    }

    private void setRightIcon(TextView tv, Drawable drawable) {
        setBounds(drawable);
        // This replaces all four compound drawables, so any icon on another side of the view is
        // cleared.
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    private void setLeftIcon(TextView tv, Drawable drawable) {
        setBounds(drawable);
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftIconNull() {
        if(leftButtonTv != null) {
            leftButtonTv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Each call installs a new listener, replacing any earlier one on that view. The view's id
     * decides which callback runs.
     */
    private void setOnClickEvent(View v) {
        v.setClickable(true);
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are dropped when no callback has been set.
                if (mTitleBarOnClickEvent == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_left_button:
                        mTitleBarOnClickEvent.onLeftClick(v);
                        break;
                    case R.id.tv_title:
                        mTitleBarOnClickEvent.onTitleClick(v);
                        break;
                    case R.id.tv_right_button:
                        mTitleBarOnClickEvent.onRightClick(v);
                        break;
                    // Ids other than the three buttons fall through with no callback.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public TextView getRightButtonTv() {
        return rightButtonTv;
    }

    public TextView getLeftButtonTv() {
        return leftButtonTv;
    }

    /**
     * Each method receives the TextView that was clicked.
     */
    public interface OnTitleBarClickEvent {

        public void onLeftClick(View v);

        public void onRightClick(View v);

        public void onTitleClick(View v);
    }

}
