/*
 * Shows an ad, then retries it from a Runnable that reposts itself on a Handler. Each start method
 * resets the AdLoop counters and tries myDispAd once. It then polls: every pass measures elapsed
 * time through timerBace, and once more than maxTime has passed it tries again. The loop ends on
 * success, when count exceeds ad_loop_max_num, when AdLoop.loopFlg is cleared, or when a newer
 * loop replaces runningLoop. The debug variant also writes count, elapsed time and the last result
 * into text views, and the button helpers wire stop and restart.
 */
package click.nobiru.mycommon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import click.nobiru.mycommon.Lisnner.AdLoop;
import click.nobiru.mycommon.Lisnner.MyAd;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Runs the ad retry loop on the given Handler. Its settings and the AdLoop state are static, so
 * all instances share them, and starting a loop resets that state and ends any running loop.
 */
public class MyAdThead {

    /**
     * Written by the activity before a loop starts and read on every myDispAd call, so a change
     * reaches the next attempt.
     */
    public static int adSelect;
    public static int ADMOB_R_ID;
    public static int ADMOB_TEST_R_ID;
    public static int AMAZONN_AD_R_ID;

    /**
     * The check is count > max, so with 3 a fourth failed timed attempt ends the loop: four
     * attempts in all after the initial one.
     */
    public static int ad_loop_max_num = 3;

    /**
     * Seconds between attempts, turned into milliseconds in AdLoop.maxTime when a loop starts; 5
     * gives 5000. A change only affects loops started later.
     */
    public int interval_sekond = 5;

    /**
     * Formats the elapsed milliseconds as a time since the epoch in the default time zone; in a
     * whole-hour zone 5123 ms prints "00:05:123".
     */
    public SimpleDateFormat dataFormat = new SimpleDateFormat(
            "mm:ss:SS", Locale.JAPAN);

    /**
     * Passes are queued with post, not postDelayed, so the loop runs again as soon as the looper
     * is free and polls the clock until maxTime passes.
     */
    Handler mHandlerAd;

    /** The loop started last. An older loop ends on its next pass. */
    static Runnable runningLoop;

    private Context mContext;
    private Activity mActivity;


    public MyAdThead(Context context,Handler handler){
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) mContext;
        this.mHandlerAd = handler;
    }

    public void startAdThread(){
        // This instance is only passed to timerBace; every AdLoop field is used statically.
        final AdLoop adLoop = new AdLoop();

        AdLoop.count = 0;
        AdLoop.loopFlg = true;//このフラグを落とすとループが停止する

        AdLoop.timeFlg = true;              //タイマーのスタートと停止を行う
        AdLoop.startTime = 0;         //スタートタイム
        AdLoop.endTime = 0;           //停止時間
        AdLoop.maxTime = interval_sekond * 1000;   //広告を再表示するまでの時間(ミリ秒)

        // Views are looked up in the layout the activity shows now, so this has to run after
        // setContentView.
        LinearLayout llAdCheck = mActivity.findViewById(R.id.llAdCheck);
        llAdCheck.setVisibility(View.GONE);//デバッグ表示用のLinearLayoutを非表示にする

        //最初の広告を表示する
        myDispAd(adSelect);

        Runnable adRunnable =new Runnable() {
            @Override
            public void run() {
                // An older runnable that is still queued fails the identity check and stops once a
                // newer start has replaced runningLoop.
                if (!AdLoop.loopFlg || runningLoop != this) {
                    return;
                }

                // With false, timerBace never resets the clock itself; the reset happens below,
                // when an attempt is made.
                timerBace(adLoop,false);

                // With maxTime 5000, an attempt fires once more than 5000 ms have passed since the
                // clock start, and startTime is reset, so attempts come just over 5 s apart.
                if (AdLoop.intTime > AdLoop.maxTime) {

                    //広告動画の開始時間
                    AdLoop.startTime = System.currentTimeMillis();

                    AdLoop.adActivFlg = myDispAd(adSelect);
                    if (AdLoop.adActivFlg) {
                        //広告を表示できたらループを終了する
                        return;
                    }
                    //広告を表示できなかった場合は回数を数えて再試行する
                    AdLoop.count++;
                    if (AdLoop.count > ad_loop_max_num) {
                        return;//ループを終了する
                    }
                }

                mHandlerAd.post(this);
            }
        };
        // Assigned before the first post, so the first pass passes the identity check.
        runningLoop = adRunnable;
        mHandlerAd.post( adRunnable );
    }


    /**
     * デバッグ表示するほうのスレッド
     */
    public void startAdThreadDispCheck(){
        final AdLoop adLoop = new AdLoop();

        AdLoop.count = 0;
        AdLoop.loopFlg = true;//このフラグを落とすとループが停止する

        AdLoop.timeFlg = true;              //タイマーのスタートと停止を行う
        AdLoop.startTime = 0;         //スタートタイム
        AdLoop.endTime = 0;           //停止時間
        AdLoop.maxTime = interval_sekond * 1000;   //広告を再表示するまでの時間(ミリ秒)

        LinearLayout llAdCheck = mActivity.findViewById(R.id.llAdCheck);
        llAdCheck.setVisibility(View.VISIBLE);//デバッグ表示用のLinearLayoutを表示する


        final TextView textViewLoopNam = mActivity.findViewById(R.id.cmTextLoopNum);
        final TextView textViewCheckBoolean = mActivity.findViewById(R.id.cmTextCheckBoolean);
        final TextView textViewTimer = mActivity.findViewById(R.id.cmTextAdCallTimer);

        // Shows the count after the reset, so 0 when the loop starts.
        textViewLoopNam.setText(String.valueOf(AdLoop.count));

        //最初の広告を表示する
        myDispAd(adSelect);

        Runnable adRunnable =new Runnable() {
            @Override
            public void run() {
                if (!AdLoop.loopFlg || runningLoop != this) {
                    return;
                }

                timerBace(adLoop,false);

                // Refreshed on every pass, so the display runs alongside the clock.
                textViewTimer.setText(AdLoop.strTime);

                if (AdLoop.intTime > AdLoop.maxTime) {

                    //広告動画の開始時間
                    AdLoop.startTime = System.currentTimeMillis();

                    AdLoop.adActivFlg = myDispAd(adSelect);

                    textViewCheckBoolean.setText(String.valueOf(AdLoop.adActivFlg));

                    if (AdLoop.adActivFlg) {
                        //広告を表示できたらループを終了する
                        return;
                    }
                    //広告を表示できなかった場合は回数を数えて再試行する
                    AdLoop.count++;
                    textViewLoopNam.setText(String.valueOf(AdLoop.count));
                    if (AdLoop.count > ad_loop_max_num) {
                        return;
                    }
                }

                mHandlerAd.post(this);
            }
        };
        runningLoop = adRunnable;
        mHandlerAd.post( adRunnable );
    }

    /**
     * タイマースレッドの処理
     */
    public void timerBace(AdLoop adLoop,boolean threadSpeed){
        // timeFlg is only true on the first pass after a start, so the clock starts on that pass,
        // not at the start call.
        if (AdLoop.timeFlg) {
            //ループに入って最初の一回目の処理
            AdLoop.startTime = System.currentTimeMillis();
            AdLoop.timeFlg = false;
        }
        AdLoop.endTime = System.currentTimeMillis();
        AdLoop.intTime = (int) (AdLoop.endTime - AdLoop.startTime);

        //表示形式は mm:ss:SSです
        AdLoop.strTime = dataFormat.format(AdLoop.intTime);

        //threadSpeedがtrueなら最大時間を超えた時点で開始時間をリセットする
        if (threadSpeed) {
            // When true, the clock restarts as soon as it exceeds maxTime, so a caller gets
            // repeating intervals without resetting startTime itself.
            if (AdLoop.intTime > AdLoop.maxTime) {
                AdLoop.startTime = System.currentTimeMillis();
            }
        }

    }

    public void addListinerStopLoop(Button button){
        button.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only clears the flag; the running loop sees it on its next pass and returns
                // without reposting. A later start sets it true again.
                AdLoop.loopFlg = false;
            }
        });

    }

    public void addListinerReStartLoop(Button button){
        button.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The debug loop takes over runningLoop, so any loop already running ends on its
                // next pass.
                startAdThreadDispCheck();
            }
        });

    }

    public boolean myDispAd(int adSelect) {

        // A new MyAd is built for each attempt from the static view IDs.
        MyAd myAd = new MyAd(mContext, ADMOB_R_ID, ADMOB_TEST_R_ID, AMAZONN_AD_R_ID);
        return myAd.dispAd(adSelect);
    }

}
