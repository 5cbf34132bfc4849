/*
 * A splash screen that, once its window first gains focus, slides the icon and its background down
 * from above the window and the text in from the left. When the icon and text slides finish, each
 * plays a squash-and-stretch scale. When the first of those scales ends, it opens area selection
 * if no area ID is saved in SharedPreferencesManager, and otherwise opens login. The area screen's
 * result also leads to login. The isFirstBegin and isAnimed flags limit the animation start and
 * the navigation to one time each.
 */
package com.allaria.globalexchange.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.allaria.globalexchange.BuildConfig;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.ui.area.AreaSelectListActivity;
import com.allaria.globalexchange.ui.login.LoginActivity;
import com.allaria.globalexchange.utils.CommonUtil;
import com.allaria.globalexchange.utils.DebugLog;
import com.allaria.globalexchange.utils.SharedPreferencesManager;
import com.allaria.globalexchange.utils.ToastUtils;

public class WelcomeActivity extends BaseActivity {
	private ImageView beginIcon;
	private View beginIconBg;
	private View beginIconText;
	private SharedPreferencesManager sp;
	private TextView txtVesion;
	private boolean isFirstBegin = true;
	private boolean isAnimed;
	private final long trans_time = 1000;

	public WelcomeActivity() {

	}

	@Override
	protected void findViewById() {
		beginIcon = (ImageView) findViewById(R.id.begin_icon);
		txtVesion = (TextView) view.findViewById(R.id.app_version);
		beginIconBg = view.findViewById(R.id.begin_icon_bg);
		beginIconText = view.findViewById(R.id.begin_icon_text);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initData() {
		// sp is read later, when the scale animation ends, so it must be set before any animation
		// can finish.
		sp = SharedPreferencesManager.getInstance(this);
		hideTitleBar();
		hideNetWorkTipsBar();
		setVersion();
	}

	/**
	 * 设定app的版本
	 */
	private void setVersion() {
		if (BuildConfig.SHOW_LOG) {
			// The text is "V" plus the value from CommonUtil.getPackageName. In builds where
			// BuildConfig.SHOW_LOG is set, the test-build marker is added.
			txtVesion.setText("V" + CommonUtil.getPackageName(context) + " 测试版");
		} else {
			txtVesion.setText("V" + CommonUtil.getPackageName(context));
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFirstBegin keeps the animations from restarting when focus comes back, for example
		// after returning from the area screen. By the time the window first has focus, layout has
		// run, so view positions and sizes are real.
		if (hasFocus && isFirstBegin) {
			isFirstBegin = false;
			showIconAnim();
			showIconBgAnim();
			showIconTextAnim();
		}
	}

	/**
	 * 显示icon动画效果
	 */
	private void showIconAnim() {
		int[] position = new int[2];
		beginIcon.getLocationInWindow(position);
		// Starting at -(top + height) places the icon just above the window's top edge. For
		// example, an icon at y=400 with height 100 starts at translationY -500, so its bottom
		// edge sits at y=0. It then slides to its laid-out place.
		ObjectAnimator transAnim = ObjectAnimator.ofFloat(beginIcon, "translationY",
				-(position[1] + beginIcon.getHeight()), 0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(transAnim);
		set.setDuration(trans_time);
		set.playSequentially();
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
		transAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The scale step only starts after the slide has ended, so the two motions never
				// overlap.
				showIconAnimScaleAnim(beginIcon);
			}
		});
	}

	/**
	 * 显示icon缩放动画
	 */
	private void showIconAnimScaleAnim(View view) {
		// 向下压缩
		AnimatorSet set = new AnimatorSet();
		// The three phases are a squash (wider and shorter), a stretch (narrower and taller), and
		// a return to 1. Each phase starts from the previous one's end values, so the scale never
		// jumps.
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f));
		// 向上拉伸
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 0.9f),
				ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.2f)
		);
		// 恢复原状
		ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
		ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
		AnimatorSet set3 = new AnimatorSet();
		set3.playTogether(scaleAnimX, scaleAnimY);
		// 合并动画效果
		AnimatorSet animatorSet = new AnimatorSet();
		// The outer set's duration is given to each child, so each phase lasts trans_time and the
		// whole bounce runs about three times as long.
		animatorSet.setDuration(trans_time);
		animatorSet.playSequentially();
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.playSequentially(set, set2, set3);
		animatorSet.start();
		// This runs for both the icon and the text; isAnimed lets only the first to finish open
		// the area choice (while none is saved) or the login screen.
		scaleAnimY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!isAnimed) {
					if (TextUtils.isEmpty(sp.getString(ConstantObj.AREA_ID_STR))) {
						// Request code 200 is matched in onActivityResult to learn how area
						// selection ended.
						startActivityForResult(new Intent(context, AreaSelectListActivity.class), 200);
					} else {
						jumpToLogin();
					}
				}
				isAnimed = true;
			}
		});
	}

	/**
	 * 显示背景动画效果
	 */
	private void showIconBgAnim() {
		int[] position = new int[2];
		beginIconBg.getLocationInWindow(position);
		AnimatorSet set = new AnimatorSet();
		// The background uses the same start-above-the-window slide as the icon but adds no
		// follow-up step.
		set.playTogether(ObjectAnimator.ofFloat(beginIconBg, "translationY",
				-(position[1] + beginIconBg.getHeight()), 0f)
		);
		set.setDuration(trans_time);
		set.playSequentially();
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
	}

	/**
	 * 显示文字动画效果
	 */
	private void showIconTextAnim() {
		int[] position = new int[2];
		beginIconText.getLocationInWindow(position);
		DebugLog.e("showIconBgAnim = " + position.toString());
		AnimatorSet set = new AnimatorSet();
		// Starting at -(left + width) places the text just off the window's left edge before it
		// slides in.
		ObjectAnimator transAnim = ObjectAnimator.ofFloat(beginIconText, "translationX",
				-(position[0] + beginIconText.getWidth()), 0f);
		set.playTogether(transAnim);
		set.setDuration(trans_time);
		set.playSequentially();
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
		transAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showIconAnimScaleAnim(beginIconText);
			}
		});
	}

	@Override
	protected void getDataAgain() {

	}

	@Override
	protected void onHeadRightButton(View v) {

	}

	@Override
	protected int getStatusBarTintColor() {
		return R.color.transparent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 200:
				// Whether an area was picked or the screen was cancelled, login opens next. The
				// cancel path also shows the area_no message first.
				if (resultCode == Activity.RESULT_OK) {
					jumpToLogin();
				} else {
					ToastUtils.showToast(context, getString(R.string.area_no));
					jumpToLogin();
				}
				break;
		}
	}

	private void jumpToLogin() {
		startActivityAndFinishThis(LoginActivity.class);
	}

}
