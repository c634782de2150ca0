/*
 * Builds an 11 by 11 grid of EditText cells for an arithmetic drill, fills its header row and
 * column with random operands, and grades the 100 answer cells. createHyakumasu replaces the
 * activity's content view with the grid and an inflated key layout, and gives every cell a numeric
 * view ID. setQuestion then looks cells up by those IDs, so it must run after createHyakumasu. The
 * onClick handlers act on whichever cell has focus. The fields min, max, enzanshi, startTime and
 * currntED are shared between setup, input and grading.
 */
package click.nobiru.hyakumasu_yoko1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Must be constructed with an Activity context, because the constructor casts it and every view
 * lookup and setContentView call goes through that activity.
 */
public class Hyakumasu2 {
    Activity mActivity;
    Context mContext;
    private static final int LFP  = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int LWC  = LinearLayout.LayoutParams.WRAP_CONTENT;
    private static final int FP  = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int WC  = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * The answer cell that receives focus after a header cell is touched or a new question is
     * shown; createHyakumasu sets it to the cell with ID 1.
     */
    public EditText currntED;
    LinearLayout gamen;
    LinearLayout keyBord;

    /**
     * Operator codes held in enzanshiNum; only E_MINUS_NO_MINUSANS and E_WARUE change behaviour
     * here, by switching setQuestion to getRandomsMinus.
     */
    private static final int E_PLUSE = 0;
    private static final int E_MINUS_NO_MINUSANS = 1;
    private static final int E_MINUS = 2;
    private static final int E_KAKE = 3;
    private static final int E_WARUE = 4;

    /**
     * Operand range and operator symbol for the next question; onClickAnsCheck grades by comparing
     * enzanshi to full-width symbols, independently of enzanshiNum.
     */
    public int min = 1;
    public int max =11;
    public String enzanshi = "＋";
    public int enzanshiNum = E_PLUSE;

    /**
     * startTime is set when a question is shown and shifted forward while the result dialog is
     * open; endTime and timeSecond hold the last check.
     */
    long startTime = 0L;
    long endTime = 0L;
    long erapsedTime = 0L;
    int timeSecond = 0;
    /**
     * Screen width treated as pixels, from which every cell, text and padding size is derived; it
     * must be set before createHyakumasu, because at 0 every derived size is 0.
     */
    int dispWidth = 0;
    int dispHeight = 0;
    int editTextWidth = 0;
    int editTextHeight = 0;
    int buttonWidth = 0;
    int buttonHeight = 0;
    int textSizeNum = 0;
    int textSizeStr = 0;
    int padding = 0;
    int textSize = 0;
    float dispDensity = 0;
    String apri_syoukai_msg = "Androidアプリの紹介です。https://app-intro.example";

    public Hyakumasu2(Context context){
        this.mContext = context;
        mActivity = (Activity)mContext;
    }

    /**
     * Resets the range to 1..11 and the operator to plus; enzanshiNum is left unchanged.
     */
    public void getQuestionData(){
        min = 1;
        max = 11;
        enzanshi = "＋";
    }

    /**
     * Normalises the range so that the random generators always have enough distinct values: it
     * swaps reversed bounds, raises min to at least 1, then widens max until max-min is at least
     * 10. Example: min=-5, max=2 becomes min=1, then max=2+(10-1)=11.
     */
    public  void QDataCheck(){
        if(min > max){
            int tmp = min;
            min = max;
            max = tmp;
        }
        if(min<1) {
            min = 1;
        }
        if(max-min<10){
            max= max +(10 -(max-min));
        }
    }

    /**
     * Grid creation must come first, since setQuestion finds cells by the IDs that createHyakumasu
     * assigns.
     */
    public void inStart(){
        createHyakumasu();
        setQuestion(min, max,enzanshi);
    }

    /**
     * Each call replaces the whole content view, so cell IDs from an earlier call no longer
     * resolve to shown views.
     */
    public void createHyakumasu(){
        TableLayout tblLayTop;
        TableRow tblRowMama,tblRow;
        TableLayout tblLayMama;

        EditText allEdit;

        // Nesting: tblLayTop (the grid) sits in one centred row of the white tblLayMama; gamen
        // stacks that above the keyboard and is wrapped in vertical and then horizontal scroll
        // views.
        tblLayTop = new TableLayout(mContext);
        tblRow = new TableRow(mContext);
        tblLayMama = new TableLayout(mContext);
        tblLayMama.setLayoutParams(
                new LinearLayout.LayoutParams(LFP, LWC)
        );
        tblLayMama.setBackgroundColor(Color.WHITE);
        tblLayMama.setPadding(dispWidth/60,dispWidth/60,dispWidth/60,dispWidth/60);

        tblRow.setGravity(Gravity.CENTER_HORIZONTAL);
        tblLayMama.addView(tblRow);
        tblRow.addView(tblLayTop);
        // The key layout is inflated with no parent, so its layout params are set explicitly on
        // the next line.
        keyBord = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.key_bord, null);
        keyBord.setLayoutParams(new LinearLayout.LayoutParams(LFP,LWC));

        gamen = new LinearLayout(mContext);
        gamen.setLayoutParams(new LinearLayout.LayoutParams(LFP,LFP));
        LinearLayout lin = new LinearLayout(mContext);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lin.setLayoutParams(linParams);
        lin.setGravity(Gravity.CENTER_HORIZONTAL);
        gamen.setOrientation(LinearLayout.VERTICAL);

        gamen.addView(tblLayMama);
        gamen.addView(keyBord);

        //スクロール処理
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(gamen);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
        horizontalScrollView.addView(scrollView);
        lin.addView(horizontalScrollView);

        //レイアウトをセット
        mActivity.setContentView(lin);

        // A fresh EditText that is not in any layout, so currntED is non-null until the loop below
        // assigns the cell with ID 1.
        currntED = new EditText(mContext);
        // Input comes from the key layout through the onClick handlers below, so the system
        // keyboard is kept hidden.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //ヘッダーのID: 1000=演算子, 1001-1010=上段, 1011-1020=左列 / 解答欄のID: 1-100
        int id=999;
        int editid=0;
        // Example with dispWidth=1080: cells are 90 by 60 px, text is (int)(90/2.6)=34 px, table
        // padding is 18 px and cellPadding is -3.
        editTextWidth = dispWidth/12;
        editTextHeight = dispWidth/18;
        textSize =(int)( editTextWidth / 2.6F );
        // Integer division comes first, so widths under 320 give 0 rather than a small negative
        // bottom padding.
        int cellPadding = (dispWidth/320)*-1;
        for(int i=0; i<11; i++){
            tblRowMama = new TableRow(mContext);
            tblRowMama.setLayoutParams(
                    new TableLayout.LayoutParams(WC, WC)
            );
            tblRowMama.setGravity(Gravity.CENTER);
            tblLayTop.addView(tblRowMama);

            for(int j=0; j<11; j++){
                allEdit = new EditText(mContext);
                allEdit.setGravity(Gravity.CENTER);
                allEdit.setPadding(0,0,0,cellPadding);

                //テキストボックスのサイズ設定（画面表示する端末の横幅の大きさに依存）
                allEdit.setWidth(editTextWidth);
                allEdit.setHeight(editTextHeight);
                allEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize );

                // Row 0 and column 0 are headers, numbered in visit order: row 0 gives 1000 to
                // 1010, then column 0 of rows 1 to 10 gives 1011 to 1020.
                if(j==0 || i==0) {
                    id++;
                    allEdit.setId(id);
                    // One of i and j is always 0 here, so the colour alternates with the other
                    // index along the header.
                    if(j%2==0 && i %2==0) {
                        allEdit.setBackgroundColor(Color.rgb(240, 180, 180));
                        allEdit.setFocusable(false);
                        allEdit.setFocusableInTouchMode(false);
                    }else{
                        allEdit.setBackgroundColor(Color.rgb(180, 180, 240));
                        allEdit.setFocusable(false);
                        allEdit.setFocusableInTouchMode(false);
                    }
                    // Header cells cannot be edited: a touch moves focus to currntED and hides the
                    // keyboard, and returning true consumes the event.
                    allEdit.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                currntED.requestFocus();
                                InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                                return true;
                            }
                        }
                    );
                    // Every key press on a header cell is swallowed and sends focus back to
                    // currntED.
                    allEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                currntED.requestFocus();
                                return true;
                            }
                    });
                }else {
                     // Answer IDs run row by row, so the cell in row i, column j gets (i-1)*10+j,
                     // for example row 3, column 4 gets 24.
                     editid++;
                    allEdit.setId(editid);
                    // Same parity of row and column gives yellow, otherwise green, which makes a
                    // checkerboard.
                    if (j % 2 == 1 && i % 2 == 1 || j % 2 == 0 && i % 2 == 0) {
                        allEdit.setBackgroundColor(Color.rgb(250, 250, 190));
                    } else {
                        allEdit.setBackgroundColor(Color.rgb(210, 250, 210));
                    }
                    if (i==1 && j==1) {
                        allEdit.requestFocus();
                        currntED = allEdit;
                    }

                    // Consuming the touch after focusing keeps the system keyboard from opening
                    // while still selecting the cell.
                    allEdit.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                                v.requestFocus();
                                return true;
                            }
                        }
                    );
                }
                tblRowMama.addView(allEdit);
            }
        }

        gamen.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Fills IDs 1000 to 1020 with the operator and 20 random operands, clears all 100 answers and
     * restarts the timer.
     */
    public void setQuestion(int minN, int maxN,  String enza){
        EditText editText;
        int id=999;
        int[] iRandoms1;
        int enzaTextSize =(int)( editTextWidth / 2.6F ) +1;

        // The choice follows enzanshiNum, while the displayed symbol and the grading follow enza
        // and enzanshi.
        if(enzanshiNum ==E_MINUS_NO_MINUSANS ||enzanshiNum ==E_WARUE){
            iRandoms1 = getRandomsMinus(minN, maxN);
        }else {
            iRandoms1 = getRandoms(minN, maxN);
        }
        int rand = 1;

        // Visits the 21 header IDs 1000 to 1020 in order, so the cell with ID 1000 is always
        // first.
        for(int i = 0 ; i <= 20 ; i++) {
            id++;
            editText = mActivity.findViewById(id);
            editText.setTextColor(Color.BLACK);
            //左上のマスは演算子
            if (id == 1000) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, enzaTextSize);
                editText.setPadding(0,0,0,0);
                editText.setGravity(Gravity.CENTER);
                editText.setText(enza);
            } else {
                // rand runs from 1 to 20, so the top row takes buf[0..9] and the left column takes
                // buf[10..19]; buf[20] from getRandomsMinus is never shown.
                editText.setText(Integer.toString(iRandoms1[rand-1]));
                rand++;
            }
        }
        // Clearing also resets the colour, so answers marked red by the last check start black.
        for(int i = 1 ; i <= 100 ; i++) {
            editText = mActivity.findViewById(i);
            editText.setTextColor(Color.BLACK);
            editText.setText("");
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Uniform integer in [min, max] inclusive; for 1 and 11, floor(random*11) gives 0 to 10, then
     * adding 1 gives 1 to 11.
     */
    private static int getRandom(int min, int max){
        return (int) Math.floor(Math.random() * (max - min + 1)) + min;
    }
    /**
     * Returns 20 values: indices 0 to 9 distinct from each other and indices 10 to 19 distinct
     * from each other, though the two groups may share values. The retry loops end only if [min,
     * max] holds at least 10 values, which QDataCheck ensures.
     */
    private static int[] getRandoms(int min, int max) {
        int[] buf = new int[20];
        for (int i = 0; i <= 9; i++) {
            buf[i] = getRandom(min, max);
            for (int j = 0; j < i; j++) {
                if (buf[j] == buf[i]) {
                    // Setting j to -1 makes the loop's j++ restart the duplicate scan from index 0
                    // against the newly drawn value.
                    j = -1;
                    buf[i] = getRandom(min, max);
                }
            }
        }
        for (int i = 10; i <= 19; i++) {
            buf[i] = getRandom(min, max);
            for (int j = 10; j < i; j++) {
                if (buf[j] == buf[i]) {
                    buf[i] = getRandom(min, max);
                    // j becomes 10 after j++, so the rescan covers only the second group.
                    j = 10-1;
                }
            }
        }
        return buf;
    }

    /**
     * Draws the first group from the upper half [minMasu, max] and the second from the lower half
     * [min, minMasu], so a top number is never below a left number and answers are never negative.
     * Example: min=1, max=11 is first raised to max=21, which gives minMasu=11, so that each half
     * holds the 11 distinct values that its group needs.
     */
    private static int[] getRandomsMinus(int min, int max) {
        int[] buf = new int[21];
        // Each group needs 11 different values, so max is raised until each half holds 11.
        if(max-min<20) max = min+20;
        //引き算は２つ目の数値minMasu以下にいなくてはならないので計算
        int minMasu = min+((max-min)/2);
        // Fills indices 0 to 10 with distinct values from the upper half.
        for (int i = 0; i <= 10; i++) {
            buf[i] = getRandom(minMasu, max);
            for (int j = 0; j < i; j++) {
                if (buf[j] == buf[i]) {
                    j = -1;
                    buf[i] = getRandom(minMasu, max);
                }
            }
        }
        // Starts at 10 again, so buf[10] from the first loop is overwritten with a lower-half
        // value; only indices 0 to 9 keep upper-half values.
        for (int i = 10; i <= 20; i++) {
            buf[i] = getRandom(min, minMasu);
            for (int j = 10; j < i; j++) {
                if (buf[j] == buf[i]) {
                    buf[i] = getRandom(min, minMasu);
                    j =10-1;
                }
            }
        }
        return buf;
    }

    /**
     * Replaces the focused cell's whole content with a single minus sign and puts the cursor after
     * it; setting the colour to black also clears a red mark.
     */
    public void onClickMinus(View view) {
        EditText edittext = (EditText)mActivity.getCurrentFocus();
        String beforResult = edittext.getText().toString();
        if(beforResult.equals("×")) beforResult = "";
        if(String.valueOf(edittext.getTextColors().getDefaultColor()).equals(String.valueOf(Color.RED))) beforResult = "";
        edittext.setTextColor(Color.BLACK);
        edittext.setText("-");
        edittext.setSelection(1);
    }
    /**
     * Appends the pressed key's label to the focused cell, unless the cell shows the miss mark or
     * is red from a check, in which case it starts over. Example: "1" then key "2" gives "12",
     * while a red "×" then key "3" gives "3".
     */
    public void onClickNum(View view) {
        EditText edittext = (EditText)mActivity.getCurrentFocus();

        String result = "　";

        String beforResult = edittext.getText().toString();
        if(beforResult.equals("×")) beforResult = "";
        if(String.valueOf(edittext.getTextColors().getDefaultColor()).equals(String.valueOf(Color.RED))){
            beforResult = "";
        }

        edittext.setTextColor(Color.BLACK);
        result = beforResult+ ((Button)view).getText().toString();
        edittext.setText(result);
        edittext.setSelection(result.length());
    }

    /**
     * Moves focus between answer IDs 1 to 100 with wrap-around; it assumes the focused view is an
     * EditText.
     */
    public void onClickArrow(View view) {
        Button kbb =  (Button)view;
        EditText ed = (EditText)mActivity.getCurrentFocus();
        int idn =ed.getId();
        if(kbb.getText().equals("↑")) {
            // For the top row, up goes to the bottom row of the previous column: 3 goes to 92. For
            // ID 1 that gives 90, which the next check replaces with 100.
            if(idn>10){
                mActivity.findViewById(idn-10).requestFocus();
            }else {
                mActivity.findViewById(idn+90-1).requestFocus();
            }
            if(idn==1) {
                mActivity.findViewById(100).requestFocus();
            }
        }else if(kbb.getText().equals("↓")) {
            // IDs 91 to 99 move to the top of the next column, for example 93 goes to 4; ID 90 is
            // outside this case and goes to 100.
            if(((idn /10) ==9) && idn !=90) {
                int downId = idn %10 ;
                downId = downId+1;
                mActivity.findViewById(downId).requestFocus();
            } else if(idn==100) {
                mActivity.findViewById(1).requestFocus();
            } else {
                mActivity.findViewById(idn+10).requestFocus();
            }
        }else if(kbb.getText().equals("→")) {
            // IDs run row by row, so idn+1 at the end of a row already goes to the start of the
            // next row; only 100 needs wrapping to 1.
            if(idn==100) {
                mActivity.findViewById(1).requestFocus();
            } else {
                if(idn<100 && idn >0) mActivity.findViewById(idn+1).requestFocus();
            }
        }else if(kbb.getText().equals("←")) {
            if(idn==1) {
                mActivity.findViewById(100).requestFocus();
            } else if(idn<=100 && idn >0) mActivity.findViewById(idn-1).requestFocus();
        }
    }

    /**
     * Grades all 100 cells against the header operands, marks failures red, then shows the counts
     * and elapsed seconds in a dialog.
     */
    public void onClickAnsCheck(View view) {
        EditText rightet ,leftet ,ans;
        int ansid, rightID,leftID ;
        //終了時間
        endTime = System.currentTimeMillis();
        erapsedTime =endTime-startTime;
        // Integer division truncates, so 65,900 ms is reported as 65 s.
        timeSecond =(int)(erapsedTime/1000);
        int correctCnt,missCnt;
        correctCnt = missCnt = 0;
        for(ansid =1 ; ansid <=100 ; ansid++) {
            ans = mActivity.findViewById(ansid);
            //上段の数値(1001-1010)
            if(ansid % 10 == 0 && ansid >= 10) {
                leftID = 1000 + 10;
            } else {
                leftID = (ansid)%10+1000;
            }
            //左列の数値(1011-1020)
            if(ansid == 100) {
                rightID = 1010 + 10;
            } else if(ansid % 10 == 0 && ansid >= 10) {
                rightID = 1010 +(ansid / 10);
            } else {
                rightID = 1010 +(ansid / 10 + 1);
            }

            leftet = mActivity.findViewById(leftID);
            rightet = mActivity.findViewById(rightID);

                int ansInt ,leftNum ,rightNum ;
                int answerINT;

                // An empty cell, a lone minus sign or an earlier miss mark fails to parse, so it
                // is counted as a miss and shown as a red "×".
                try{
                    ansInt = Integer.parseInt(ans.getText().toString());
                    leftNum = Integer.parseInt(leftet.getText().toString());
                    rightNum = Integer.parseInt(rightet.getText().toString());
                } catch(NumberFormatException e){
                    ans.setTextColor(Color.RED);
                    ans.setText("×");
                    missCnt++;
                    continue;
                }

                if(enzanshi.equals("＋")){
                    answerINT = 0;
                    if (ansInt == leftNum + rightNum) {
                        answerINT = 10;
                        ans.setTextColor(Color.BLACK);
                    }
                } else if (enzanshi.equals("－")){
                    answerINT = 0;
                    if (ansInt == leftNum - rightNum) {
                        answerINT =20;
                        ans.setTextColor(Color.BLACK);
                    }
                } else if(enzanshi.equals("×")){
                    answerINT = 0;
                    if (ansInt == leftNum * rightNum) {
                        answerINT = 30;
                        ans.setTextColor(Color.BLACK);
                    }
                } else if(enzanshi.equals("÷")){
                    answerINT = 0;
                    if (ansInt == leftNum / rightNum) {
                        answerINT = 30;
                        ans.setTextColor(Color.BLACK);
                    }
                }else{
                    continue;
                }

            // The answerINT values differ by operator, but only whether one is above 0 matters
            // here.
            if(answerINT > 0){
                ans.setTextColor(Color.BLACK);
                ans.setText(ans.getText().toString());
                correctCnt++;
            }else {
                ans.setTextColor(Color.RED);
                missCnt++;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("結果");
        builder.setMessage("正解 =  " + String.valueOf(correctCnt) + "\n不正解 =  " + String.valueOf(missCnt)+ "\nタイム =  " + String.valueOf(timeSecond+ " 秒"));
        // Shifts startTime by the time the dialog was open so that it is not counted. Example:
        // start 0, check at 60,000 ms, button at 70,000 ms gives start 10,000, and a check at
        // 80,000 ms then reports 70 s.
        builder.setPositiveButton("続ける", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                mActivity.setResult(Activity.RESULT_OK);
                startTime = startTime+(System.currentTimeMillis()-endTime);
            }
        });
        // The handler does nothing, so this button only closes the dialog.
        builder.setNegativeButton("終了", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int witch){
            }
        });
        // Draws a new question in the existing grid and returns focus to the cell that currntED
        // holds.
        builder.setNeutralButton("次の問題", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setQuestion(min, max,enzanshi);
                currntED.requestFocus();
            }
        });
        builder.create();
        builder.show();

    }

    /**
     * Clears only the focused cell.
     */
    public void onClickDeletion(View view) {
        EditText edittext = (EditText)mActivity.getCurrentFocus();
        edittext.setText("");

    }

        /**
         * Keeps the current grid and restarts the timer through setQuestion.
         */
        public void onClickNext(View view) {
            setQuestion(min, max,enzanshi);
        }
        public void onClickReturn(View view) {
        }

    /**
     * Hides the system keyboard before focusing the view, in the same way as the answer cells' own
     * touch handling.
     */
    public void onEditText(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        view.requestFocus();
    }
    /**
     * Gives the passed EditText the same touch handling as the answer cells, but it focuses the
     * view before hiding the keyboard.
     */
    public void setNoKeyBordLisner(EditText currntED){
        currntED.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                    return true;
                }
            }
        );
    }

    /**
     * Resets and normalises the range before rebuilding, so the grid and the question are always
     * built from the default plus settings.
     */
    public void onClickStart(View view) {
        getQuestionData();
        QDataCheck();
        createHyakumasu();
        setQuestion(min, max,enzanshi);
    }

}
