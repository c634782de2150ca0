/*
 * Shows an arithmetic grid built by Hyakumasu, starts the ad retry loop, and controls a screen
 * recording service through intents. onCreate stores the ini file name, calls myInit to start the
 * ad loop, then setDispHyakumasu to build the grid and wire the on-screen keys. Recording state
 * lives in the recodeing flag and the start/stop button. recodeStart flips both, onActivityResult
 * either reverts them or sends the start intent, and the receiver registered in onResume updates
 * them from the service's reply to queryRecordingStatus. The end button, back and onDestroy stop
 * the service when the running-service check finds it.
 */
package click.nobiru.hyakumasu_yoko1;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import click.nobiru.mycommon.Lisnner.MyAd;
import click.nobiru.mycommon.Lisnner.MyListiner;
import click.nobiru.mycommon.MyAdThead;
import click.nobiru.mycommon.MyConstant;
import click.nobiru.mycommon.MyCreateView;
import click.nobiru.mycommon.MyCreateViewList;
import click.nobiru.mycommon.MyMessage;
import click.nobiru.mycommon.MyPermission;
import click.nobiru.v_lib_01.service.ScreenRecorderService;

public class MainActivity extends AppCompatActivity {
    private final static String TAG = "MainActivity";
    /**
     * Gates the verbose logging in onResume, onPause, onDestroy, queryRecordingStatus and
     * onActivityResult.
     */
    private static final boolean DEBUG = true;        // set false on production

    /**
     * Sent with the screen-capture intent; onActivityResult acts only on results that come back
     * with this code.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1;

    /**
     * Built during field initialization, before onCreate; recodeStart asks it for permissions
     * before any recording starts or stops.
     */
    MyPermission myPermission = new MyPermission(this,MainActivity.this );

    /**
     * True while this activity believes a recording runs. recodeStart reads it to choose between
     * asking for capture and sending stop; the status receiver, onActivityResult and StopProcess
     * overwrite it.
     */
    boolean recodeing = false;

    /**
     * Set in myInit and copied into MyAdThead.adSelect, which is the value the ad loop reads.
     */
    int selectAd = 0;

    /**
     * Created on the main thread, so it posts to the main looper; myInit replaces it, and each
     * loop it starts posts to that newer Handler.
     */
    Handler mHandler = new Handler();
    MyAd myAd = null;
    Thread thread;

    /** Sets the toggle flag and the start/stop button from the service's status answer. */
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default false means a reply without the extra is taken as not recording.
            recodeing = intent.getBooleanExtra(ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING, false);
            Button button = findViewById(R.id.startStopButton);
            if (recodeing) {
                button.setText(R.string.cm_stop);
                button.setBackgroundColor(getResources().getColor(R.color.colCmRed));
            } else {
                button.setText(R.string.cm_start);
                button.setBackgroundResource(android.R.drawable.btn_default);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Kept in a static so MyCreateView.dispVideoByUri can read it without a Context; it has to
        // be set before that runs.
        MyConstant.FILE_INI = getResources().getString(R.string.file_ini);

        //広告動画の作成と設定
        myInit();

        ////////////////////////////////////////////////////////////////////////////////////
        // メイン処理
        setDispHyakumasu();
    }


    /**
     * Adds a new grid view to llHyakumasuFrame, then applies colors and focus, wires the keys and
     * builds the first question from the instance's min, max and enzanshi. After setContentView
     * the frame is freshly inflated, so a repeat call does not stack grids.
     */
    public void setDispHyakumasu(){
        Hyakumasu hyakumasu = new Hyakumasu(this);
        LinearLayout llHyakumasuFrame =  findViewById(R.id.llHyakumasuFrame);
        //Viewの追加とリストナーの設定
        llHyakumasuFrame.addView( hyakumasu.createHyakumasu());
        hyakumasu.setColorHyakumasuAns();
        hyakumasu.setColorHyakumasuQuestion();
        //テキストカーソルの設定
        hyakumasu.setCurrntFoucus();

        //キーボードボタンの設定
        setKeyBordButtonListener();
        //問題文と計算式答えを作成する
        hyakumasu.setQuestion(hyakumasu.min,hyakumasu.max,hyakumasu.enzanshi);

    }

    /**
     * Creates its own Hyakumasu instance, separate from the one that built the grid, and hands it
     * each key: four arrows, digits 0 to 9, answer check, delete and next question.
     */
    public void setKeyBordButtonListener(){
         Hyakumasu hyakumasu = new Hyakumasu(this);

        Button buttonup = findViewById(R.id.buttonUp);
        hyakumasu.setArrowUpListiner(buttonup);

        Button buttonDown = findViewById(R.id.buttonDown);
        hyakumasu.setArrowDownListiner(buttonDown);

        Button buttonLeft = findViewById(R.id.buttonLeft);
        hyakumasu.setArrowLeftListiner(buttonLeft);

        Button buttonRight = findViewById(R.id.buttonRight);
        hyakumasu.setArrowRightListiner(buttonRight);

        Button button0 = findViewById(R.id.button0);
        hyakumasu.setNumButtonListiner(button0);
        Button button1 = findViewById(R.id.button1);
        hyakumasu.setNumButtonListiner(button1);
        Button button2 = findViewById(R.id.button2);
        hyakumasu.setNumButtonListiner(button2);
        Button button3 = findViewById(R.id.button3);
        hyakumasu.setNumButtonListiner(button3);
        Button button4 = findViewById(R.id.button4);
        hyakumasu.setNumButtonListiner(button4);
        Button button5 = findViewById(R.id.button5);
        hyakumasu.setNumButtonListiner(button5);
        Button button6 = findViewById(R.id.button6);
        hyakumasu.setNumButtonListiner(button6);
        Button button7 = findViewById(R.id.button7);
        hyakumasu.setNumButtonListiner(button7);
        Button button8 = findViewById(R.id.button8);
        hyakumasu.setNumButtonListiner(button8);
        Button button9 = findViewById(R.id.button9);
        hyakumasu.setNumButtonListiner(button9);

        Button buttonAnsChack = findViewById(R.id.buttonAnsChack);
        hyakumasu.setAnsListiner(buttonAnsChack);

        Button buttonDelet = findViewById(R.id.buttonDelet);
        hyakumasu.setDeletListiner(buttonDelet);

        Button buttonNextQuestion = findViewById(R.id.buttonNextQuestion);
        hyakumasu.setNextQuestionListiner(buttonNextQuestion);
    }


    /**
     * 広告ループの再開・停止ボタンを設定する
     */
    public void setButtonListener(){
        //タイマースレッドの初期化
        MyAdThead myAdThead = new MyAdThead(MainActivity.this,mHandler);
        /**
         * 広告ループを再開するボタンの設定
         */
        Button button = findViewById(R.id.cmAdButton);
        // Each press starts a new visible debug loop in place of the running one. The stop button
        // only clears the shared loop flag.
        myAdThead.addListinerReStartLoop(button);
        /**
         * 広告ループを停止するボタンのリスナー
         */
        Button stopButton = findViewById(R.id.cmRunStop);
        // Both listeners act on the static AdLoop state, so this stop button also ends the loop
        // that myInit started.
        myAdThead.addListinerStopLoop(stopButton);

    }


    /**
     * Must run after setContentView, because MyAdThead looks up views in the current layout. The
     * statics are written before the loop starts, since startAdThread shows the first ad at once.
     * With ad_loop_max_num = 1, a first failed retry makes count 1 (not above 1) and the loop
     * continues; a second makes count 2 and it ends.
     */
    public void myInit(){
        mHandler = new Handler();
        //Adモブの設定
        selectAd = MyAd.SELECT_ADMOB;

        //広告表示ループの最大回数
        MyAdThead.ad_loop_max_num = 1;
        //設定情報を引き渡す
        MyAdThead.adSelect = selectAd;
        // Layout IDs go over as statics so MyAdThead.myDispAd can hand them to MyAd.
        MyAdThead.ADMOB_R_ID = R.id.cmAdmobView;
        MyAdThead.ADMOB_TEST_R_ID = R.id.cmAdmobViewTest;
        MyAdThead.AMAZONN_AD_R_ID = R.id.cmAmazonnView;

        //タイマースレッドインスタンス作成
        MyAdThead adThead = new MyAdThead(MainActivity.this,mHandler);
        //スレッド開始
        adThead.startAdThread();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (DEBUG) Log.v(TAG, "onResume:");
        // The action has to match the one the service broadcasts with its status reply.
        // Registering before queryRecordingStatus means the reply is not missed.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT");
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mStatusReceiver, filter);
        }

        queryRecordingStatus();
    }

    @Override
    protected void onPause() {
        if (DEBUG) Log.v(TAG, "onPause:");
        // Paired with the registration in onResume, so status replies only arrive while the
        // activity is in the foreground.
        unregisterReceiver(mStatusReceiver);
        super.onPause();
    }


    /**
     * ボタンが押されたときの処理
     * EndButtonイベント
     * @param v
     */
    public void onClickEndButton(View v){
        // Stops the recorder before finish, so it does not keep running after this screen closes.
        stopProcessCheack();
        //呼び出した元のメイン画面に戻る
        finish();
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) Log.v(TAG, "onDestroy()");
        // Covers teardown started by the system as well as by the user.
        stopProcessCheack();
        super.onDestroy();
    }


    /**
     * Androidのバックボタンが押された時にも処理を行いたい場合
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing; the views are still attached, so
        // StopProcess can reset the button.
        stopProcessCheack();
    }

    /**
     * From API 26 a service started this way must use startForegroundService and then promptly
     * call startForeground. Every query, start and stop intent in this class goes through here.
     */
    public void myStartSrevice(Intent intent){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// API 26
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     *  サービスに処理があるかを確認して
     * 処理があれば停止する
     */
    public void stopProcessCheack(){
        // Uses the running-service list instead of recodeing, so a recorder left running by an
        // earlier instance of this activity is stopped as well.
        if(cheackService()){
            //録画停止処理を実行する
            StopProcess();
        }
    }

    /**
     * Resets the flag and button first, then sends ACTION_STOP; the service does the actual
     * stopping.
     */
    public void StopProcess() {
        recodeing = false;
        Button button=findViewById(R.id.startStopButton);
        button.setText(R.string.cm_start);
        button.setBackgroundResource(android.R.drawable.btn_default);
        //サービス停止処理
        final Intent intent = new Intent(MainActivity.this, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
        myStartSrevice(intent);
    }

    /**
     *  Youtube動画一覧ページに移動する
     * @param view
     */
    public void onClickYoutubeUpButton(View view) {
        // Recording is stopped before another app takes over the screen.
        stopProcessCheack();
        MyCreateView myCreateView = new MyCreateView(MainActivity.this);
        myCreateView.openWebsite2();
    }

    /**
     *
     *録画した動画の一覧を表示する
     * @param view
     */
    public void onClickDispFileButton(View view) {
        stopProcessCheack();
        MyCreateViewList myCreateViewList = new MyCreateViewList(MainActivity.this);
        // At or above MyConstant.API_29_Q_MS the list is built from MediaStore; below it, from the
        // public Movies directory.
        if( Build.VERSION.SDK_INT >= MyConstant.API_29_Q_MS ){
            myCreateViewList.createVideoFileListByMediaStore1(R.layout.cm_file_layout
                    ,R.id.cmLlFileFrame
                    ,R.id.cmVideoView);

        }else {
            myCreateViewList.createVideoFileList(R.layout.cm_file_layout
            ,R.id.cmLlFileFrame
            ,R.id.cmVideoView
            ,Environment.DIRECTORY_MOVIES);
        }
        // The file list has replaced the layout, so the ad loop is restarted against the new views
        // and the ad restart and stop buttons are looked up there.
        myInit();
        setButtonListener();

    }

    /**
     * テキストビューにテストラインを追加してみるテスト用ボタン
     * @param view
     */
    public void onClickTestButton(View view) {
        MyListiner myListiner = new MyListiner(MainActivity.this);
        myListiner.addLine();
    }

    /**
     * 画面を開始直後に戻す
     * @param view
     */
    public void onClickCmBackButton(View view) {
        // Re-inflating drops the old views and their listeners, so the button state, ad loop and
        // grid are rebuilt in the same order as onCreate, with the button state first.
        setContentView(R.layout.activity_main);
        //何かボタンテキストを操作することがある場合に備えて初期テキストを設定する
        startButtonTextCheack();
        //広告動画の作成と設定
        myInit();
        //メイン処理
        setDispHyakumasu();
    }

    /**
     * スクリーンレコーダーが動作しているかをチェックする
     * @return true=動作
     */
    public boolean cheackService() {
        MyMessage myMessage = new MyMessage(MainActivity.this);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int max = Integer.MAX_VALUE;
        // Matches by fully qualified class name; Integer.MAX_VALUE as the limit means no entry is
        // cut off. From API 26 the call only reports the app's own services, which is enough for
        // this check.
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(max);
        for (ActivityManager.RunningServiceInfo rsi : info) {
            if (ScreenRecorderService.class.getName().equals(rsi.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /***
     * サービスが動作しているかの確認を行い
     * 作動中なら停止ボタンに変更する
     */
    public void startButtonTextCheack(){
        // Same two button looks as the status receiver uses, but based on whether the service
        // process runs, not on its recording flag.
        Button button=findViewById(R.id.startStopButton);

        if(cheackService()){
            //サービスが動作していたらボタンを停止ボタンに変更する
            button.setText(R.string.cm_stop);
            button.setBackgroundColor(getResources().getColor(R.color.colCmRed));
        }else {
            //サービスが停止している場合はボタンを開始ボタンに戻す
            button.setText(R.string.cm_start);
            button.setBackgroundResource(android.R.drawable.btn_default);

        }
    }

    /**
     *
     * @param view
     */
    public void onClickStartButton(View view) {
        recodeStart(view);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (DEBUG) Log.v(TAG, "onActivityResult:resultCode=" + resultCode + ",data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCREEN_CAPTURE: {
                // Capture was refused or cancelled, so nothing is sent to the service and the
                // button goes back to start.
                if (resultCode != Activity.RESULT_OK) {
                    // when no permission
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                    recodeing = false;
                    Button button = findViewById(R.id.startStopButton);
                    button.setText(R.string.cm_start);
                    button.setBackgroundResource(android.R.drawable.btn_default);
                    return;
                }
                // Passes the granted result code and data on to the service.
                startScreenRecorder(resultCode, data);
                break;
            }
        }
    }

    /**
     * Nothing changes unless requestPermission returns true. On the start path the flag and button
     * switch to stop before the user answers the capture dialog; onActivityResult switches them
     * back on refusal.
     */
    public void recodeStart(View v) {
        Button button = (Button)v;

        if (myPermission.requestPermission(
                MyPermission.PERMISSIONS, myPermission.permissionRequestCode) == true) {
            if ((recodeing == false)) {
                recodeing = true;

                button.setText(R.string.cm_stop);
                button.setBackgroundColor(getResources().getColor(R.color.colCmRed));

                // get media projection manager
                final MediaProjectionManager manager
                        = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // get media projection
                final Intent permissionIntent = manager.createScreenCaptureIntent();
                // The answer arrives in onActivityResult under REQUEST_CODE_SCREEN_CAPTURE.
                startActivityForResult(permissionIntent, REQUEST_CODE_SCREEN_CAPTURE);
            } else
                if (recodeing) {
                    // Stopping needs no capture permission, so the stop intent goes straight to
                    // the service.
                    recodeing = false;
                    button.setText(R.string.cm_start);
                    button.setBackgroundResource(android.R.drawable.btn_default);
                    final Intent intent = new Intent(this, ScreenRecorderService.class);
                    intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
                    myStartSrevice(intent);

                }
            }
    }

    /**
     * The reply comes back as a broadcast handled by mStatusReceiver. Because it goes through
     * myStartSrevice, this also starts the service if it is not running.
     */
    private void queryRecordingStatus() {
        if (DEBUG) Log.v(TAG, "queryRecording:");
        final Intent intent = new Intent(this, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS");
        myStartSrevice(intent);
    }

    private void startScreenRecorder(final int resultCode, final Intent data) {
        final Intent intent = new Intent(this, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_START");
        intent.putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode);
        // Adds the extras of the capture result to the start intent, so the service gets the grant
        // along with the result code.
        intent.putExtras(data);
        myStartSrevice(intent);
    }


    /**
     * Opens the page in whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public void onClickOpenWebSite(View view) {
        Uri uri = Uri.parse("https://site-home.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


}
