/*
 * Walks the user through four tutorial pages in a ViewPager, then leaves for the scan screen, or
 * for the volume checker when the music stream is below 85% of its maximum. onScreen is the only
 * writer of currentScreen and the next-button label. The next button, the back key and page swipes
 * all go through it, and any index past the last page ends the tutorial. In right-to-left layouts
 * the pages are walked from index 3 down to 0, so label lookup and next/back directions are
 * mirrored.
 */
package com.norrobex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrobex.R;
import com.norrobex.ui.adapter.TutorialAdapter;
import com.norrobex.util.ImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class TutorialActivity extends BaseActivity {

  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.btn_tutor_next)
  Button btnNext;
  @BindView(R.id.tab)
  TabLayout tabLayout;

  FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Labels in reading order; onScreen mirrors the index in RTL so the first page visited still
   * shows the first label.
   */
  private final int[] btns =
      {R.string.tutor_btn_1, R.string.tutor_btn_2, R.string.tutor_btn_3, R.string.tutor_btn_4};
  private final int NUM_SCREENS = 4;
  private int currentScreen = 0;
  private boolean isRTL = false;
  private Disposable disposable;
  /**
   * Carries navigation actions; throttleFirst below lets only the first action in each 200 ms
   * window run, so rapid taps on the last page start one activity.
   */
  private PublishSubject<Action> actionSubject;

  @Override
  int getContentViewLayoutResource() {
    return R.layout.activity_tutorial;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //init fbinstance
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    viewPager.setAdapter(new TutorialAdapter());
    tabLayout.setupWithViewPager(viewPager, true);

    actionSubject = PublishSubject.create();

    // observeOn posts each action to the main thread, so it runs after the onScreen call that
    // emitted it has returned.
    disposable = actionSubject.throttleFirst(200, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Action::run);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Swipes only update state and label; false avoids calling setCurrentItem for the page the
        // pager already shows.
        onScreen(position, false);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    isRTL = ImageUtil.isRTL();

    if (isRTL) {
      // Keep the tabs left-to-right; in RTL the screens are walked from the last one back.
      tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      // Index 3 is the last page, where RTL walking starts; it shows btns[3 - 3] = btns[0].
      onScreen(3, true);
    } else {
      onScreen(0, true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mFirebaseAnalytics.setCurrentScreen(this, "Tutorial Screen", null /* class override */);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  /**
   * Handles screens below NUM_SCREENS by updating the label and currentScreen; NUM_SCREENS or more
   * takes the exit branch instead.
   */
  private void onScreen(int screen, boolean shouldMovePager) {
    if (screen < NUM_SCREENS) {
      btnNext.setText(btns[isRTL ? NUM_SCREENS - 1 - screen : screen]);
      currentScreen = screen;

      if (shouldMovePager)
        viewPager.setCurrentItem(currentScreen, true);
    } else {
      boolean isVolumeOK = true;

      final AudioManager audioManager =
          (AudioManager) getSystemService(Context.AUDIO_SERVICE);

      if (audioManager != null) {
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // With a maximum of 15 the limit is 12.75, so a volume of 12 leads to the volume checker
        // and 13 to scanning; a null audioManager skips the check and counts as OK.
        if (currentVolume < maxVolume * 0.85) {
          isVolumeOK = false;
        }
      }

      if (isVolumeOK) {

        actionSubject.onNext(() -> startScanActivity());
      } else {

        actionSubject.onNext(() -> {
          Intent intent = new Intent(this, VolumeCheckerActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
        });
      }
      // The tutorial closes right after queuing the action; the subscriber starts the next screen.
      finish();
    }
  }

  private void startScanActivity() {
    Intent intent = new Intent(this, ScanActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  /**
   * In RTL, index 0 passes NUM_SCREENS to reach the exit branch; in LTR, 3 + 1 does the same.
   */
  @OnClick(R.id.btn_tutor_next)
  void onBtnNext() {
    if (!isRTL) {
      onScreen(currentScreen + 1, true);
    } else {
      if (currentScreen > 0)
        onScreen(currentScreen - 1, true);
      else
        onScreen(NUM_SCREENS, true);
    }
  }

  /**
   * Calls the base back handling directly, leaving from any page instead of stepping back like the
   * override below.
   */
  @OnClick(R.id.iv_home)
  void onBtnHome() {
    super.onBackPressed();
  }

  /**
   * Back moves one page toward the starting page; only on the starting page (0 in LTR, 3 in RTL)
   * does it leave the activity.
   */
  @Override
  public void onBackPressed() {
    if (!isRTL) {
      if (currentScreen == 0) {
        super.onBackPressed();
      } else {
        onScreen(currentScreen - 1, true);
      }
    } else {
      if (currentScreen == 3) {
        super.onBackPressed();
      } else {
        onScreen(currentScreen + 1, true);
      }
    }
  }
}
