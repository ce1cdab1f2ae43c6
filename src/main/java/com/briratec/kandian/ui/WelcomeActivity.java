/*
 * Splash screen that asks WelcomePresenter for ads, then runs a three-second countdown whose end
 * opens MainTabActivity. onGetADs or onError picks the image: a single ad with a picture URL is
 * shown and can be tapped to open its link in the web view screen; otherwise the bundled splash is
 * shown. A tap on the bar or ad sets a flag and leaves at once, so the delayed runnable skips its
 * own navigation.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mzule.activityrouter.router.Routers;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.widget.RoundCountDownBar;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.presenter.WelcomePresenter;
import com.briratec.kandian.view.WelcomeView;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements WelcomeView {

    @BindView(R.id.roundbar)
    RoundCountDownBar roundbar;
    @BindView(R.id.btn_splash)
    ImageView btn_splash;

    /**
     * Countdown length in milliseconds; the bar gets millsecs / 1000, so 3000 shows 3 seconds,
     * while the same value delays the runnable, keeping both in step.
     */
    private int millsecs = 3000;
    /**
     * Stays null unless onGetADs received exactly one item with a usable picture URL.
     */
    private KdNews model;
    private WelcomePresenter welcomePresenter;
    /**
     * Set by the two tap handlers; every delayed runnable checks both, so a screen already left by
     * a tap does not start MainTabActivity again.
     */
    private boolean hasClickImage = false, hasClickRoundBar = false;
    /**
     * Created with the activity on the main thread; it runs the countdown's end and drops it at
     * destroy.
     */
    private Handler mHandler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Hidden until an ad result or error arrives, since no countdown has started before then.
        roundbar.setVisibility(View.INVISIBLE);
        roundbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the bar's countdown first; the flag then keeps the pending runnable from
                // opening MainTabActivity a second time if it fires before destroy.
                roundbar.stop();
                hasClickRoundBar = true;
                Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is only set for an ad with a non-empty picture URL, so tapping the
                // fallback image opens nothing and the countdown goes on.
                if (model != null) {
                    hasClickImage = true;
                    Intent intent = Routers.resolve(WelcomeActivity.this, "kandian://WebViewCommonActivity");
                    intent.putExtra("url", model.sUrl);
                    // The link passed on is the ad's sUrl, not its picture URL sPic.
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                    finish();
                }

            }
        });
        welcomePresenter = new WelcomePresenter();
        welcomePresenter.attachView(this);
        // The presenter answers through onGetADs or onError, and each path starts the countdown.
        welcomePresenter.getADs();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onGetADs(List<KdNews> modelList, int total) {
        // Only a list of exactly one item can show an ad; an empty list or several items take the
        // bundled-splash branch below, and total is not used.
        if (modelList.size() == 1) {
            try {
                String url = modelList.get(0).sPic;
                // A null or empty picture URL counts as no ad, so model stays null.
                if (!TextUtils.isEmpty(url)) {
                    model = modelList.get(0);
                    Picasso.with(this).load(url).into(btn_splash);
                    roundbar.setVisibility(View.VISIBLE);
                    roundbar.setSecs(millsecs / 1000);
                    roundbar.start();
                    // mHandler is bound to the main thread's Looper, so the runnable runs there.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Disabling the image at time-out stops a late tap from opening the ad
                            // while MainTabActivity is being started.
                            btn_splash.setEnabled(false);

                            if (!hasClickRoundBar && !hasClickImage) {
                                Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, millsecs);

                } else {
                    // Same countdown as the ad branch, with the bundled image and no ad to open.
                    roundbar.setVisibility(View.VISIBLE);
                    btn_splash.setImageResource(R.drawable.splash);
                    roundbar.setSecs(millsecs / 1000);
                    roundbar.start();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_splash.setEnabled(false);

                            if (!hasClickRoundBar && !hasClickImage) {
                                Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, millsecs);
                }
            } catch (Exception e) {
                // Any exception while handling the single item ends here and shows the bundled
                // splash with the usual countdown.
                roundbar.setVisibility(View.VISIBLE);
                btn_splash.setImageResource(R.drawable.splash);
                roundbar.setSecs(millsecs / 1000);
                roundbar.start();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_splash.setEnabled(false);

                        if (!hasClickRoundBar && !hasClickImage) {
                            Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, millsecs);
            }
        } else {
            roundbar.setVisibility(View.VISIBLE);
            btn_splash.setImageResource(R.drawable.splash);
            roundbar.setSecs(millsecs / 1000);
            roundbar.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_splash.setEnabled(false);

                    if (!hasClickRoundBar && !hasClickImage) {
                        Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, millsecs);
        }
    }

    @Override
    public void onError(String error, String errMsg) {
        // A failed ad request shows the same fallback, so the user still reaches MainTabActivity
        // after the countdown.
        roundbar.setVisibility(View.VISIBLE);
        btn_splash.setImageResource(R.drawable.splash);
        roundbar.setSecs(millsecs / 1000);
        roundbar.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_splash.setEnabled(false);

                if (!hasClickRoundBar && !hasClickImage) {
                    Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, millsecs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bar's own timer so it does not keep ticking for a destroyed screen.
        roundbar.removeTimer();
        // A countdown still pending must not open MainTabActivity after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        welcomePresenter.detachView();
    }

}
