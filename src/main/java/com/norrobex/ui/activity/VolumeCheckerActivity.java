/*
 * Lets the user raise the music stream volume before scanning. A SeekBar mirrors STREAM_MUSIC, and
 * every progress change, whether from dragging, the volume keys or the volume-up icon, is written
 * back to the stream. At 85% of the maximum or more, the start button switches to its "ok" text
 * and colors, and crossing that level upward plays a short narration once. Pressing start at any
 * level passes through a PublishSubject throttled to 200 ms, which opens the scan screen and
 * closes this one.
 */
package com.norrobex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrobex.App;
import com.norrobex.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class VolumeCheckerActivity extends BaseActivity {

  @BindView(R.id.seek_volume)
  SeekBar volumeSeekbar;
  @BindView(R.id.btn_start)
  Button button;

  private AudioManager audioManager = null;
  int maxVolume;
  /**
   * True while the level is at or above 85%; narration plays only when it turns from false to
   * true, not on every step above the line.
   */
  private boolean isReached = false;
  private PublishSubject<Boolean> publishSubject;
  private Disposable disposable;
  private MediaPlayer mediaPlayer;
  private boolean isDebug;

  FirebaseAnalytics mFirebaseAnalytics;

  @Override
  int getContentViewLayoutResource() {
    return R.layout.activity_volume_checker;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //init fbinstance
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    publishSubject = PublishSubject.create();

    // Only the first press in each 200 ms window starts the scan screen; the last observeOn sets
    // the thread, so the subscriber runs on the main thread.
    disposable = publishSubject.throttleFirst(200, TimeUnit.MILLISECONDS)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ignored -> {
          startScanActivity();
        });

    isDebug = App.getAppComponent().localDataRepository().isDebugMode();

    audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

    if (audioManager != null) {

      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // The bar's range equals the stream's volume steps, so progress can be passed straight to
      // setStreamVolume.
      volumeSeekbar.setMax(maxVolume);
      final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      volumeSeekbar.setProgress(currentVolume);

      if (currentVolume >= maxVolume * 0.85) {
        setButton(true);
      } else {
        setButton(false);
      }


      // Seeded from the starting level, so a volume already above the line does not trigger the
      // narration.
      isReached = currentVolume >= maxVolume * 0.85;
    }

    // Attached after the initial setProgress, so the starting value is neither written back nor
    // announced; later programmatic setProgress calls do reach it.
    volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies every change, including those from onKeyDown and onVolumeUp, with flags 0 so no
        // system volume panel appears.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

        if (progress >= maxVolume * 0.85) {
          if (!isReached) {
            isReached = true;

            playNarration(R.raw.volume_ok);
          }
          setButton(true);
        } else {
          setButton(false);
          isReached = false;
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    mFirebaseAnalytics.setCurrentScreen(this, "Volume Screen", null /* class override */);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  /**
   * Plays a raw audio clip once on the music stream, doing nothing in debug mode or while a clip
   * is still playing. The completion listener releases the player and clears the field so a later
   * call can create a new one.
   */
  private void playNarration(int resourceId) {

    if (isDebug) return;

    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      return;
    }

    mediaPlayer = MediaPlayer.create(getApplicationContext(), resourceId);
    mediaPlayer.setLooping(false);
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnCompletionListener(player -> {
      player.release();
      mediaPlayer = null;
    });
    mediaPlayer.start();
  }

  @OnClick(R.id.btn_start)
  void onBtnStart() {
    // Starts scanning at any level; the button's look only signals whether the level is reached.
    publishSubject.onNext(true);
  }

  private void startScanActivity() {
    Intent intent = new Intent(this, ScanActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    // Removes this screen from the back stack once the scan screen is started.
    finish();
  }

  @OnClick(R.id.iv_volume_up)
  void onVolumeUp() {
    volumeSeekbar.setProgress(maxVolume);
  }

  /**
   * The two colors swap between background and text, so each state is the inverse of the other.
   */
  private void setButton(boolean isButtonEnabled) {
    if (isButtonEnabled) {
      button.setText(R.string.ok_great);
      button.setBackgroundColor(ContextCompat.getColor(this, R.color.enabledBack));
      button.setTextColor(ContextCompat.getColor(this, R.color.disableBack));
    } else {
      button.setText(R.string.no_thanks);
      button.setBackgroundColor(ContextCompat.getColor(this, R.color.disableBack));
      button.setTextColor(ContextCompat.getColor(this, R.color.enabledBack));
    }
  }

  /**
   * Volume keys move the bar by a tenth of its maximum, clamped to 0 and the maximum, and are
   * consumed so the system does not change the volume itself. With a maximum of 15 the step is 15
   * / 10 = 1; below 10 the integer step is 0 and the keys leave the level unchanged.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    int currentVolume = volumeSeekbar.getProgress();
    int offset = volumeSeekbar.getMax() / 10;
    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      if (currentVolume > offset) {
        volumeSeekbar.setProgress(currentVolume - offset);
      } else {
        volumeSeekbar.setProgress(0);
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      if (currentVolume < volumeSeekbar.getMax() - offset) {
        volumeSeekbar.setProgress(currentVolume + offset);
      } else {
        volumeSeekbar.setProgress(volumeSeekbar.getMax());
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
