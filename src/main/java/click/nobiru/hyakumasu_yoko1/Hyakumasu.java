/*
 * Builds an 11×11 grid of EditText cells, fills its top row and left column with random numbers,
 * lets the user type answers with on-screen buttons instead of the soft keyboard, and grades the
 * sums when asked. Every cell is found again by numeric view id through the activity: answer cells
 * are 1..100 in row-major order, header cells are 1000..1020. The grid from createHyakumasu must
 * already be attached to the activity before setColor*, setQuestion, setCurrntFoucus or any button
 * handler runs, since they all use findViewById. setQuestion starts the timer and clears the
 * answers, onClickAnsCheck fills the counters, and dispAlert reports the counters and time, then
 * resets the counters.
 */
package click.nobiru.hyakumasu_yoko1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import click.nobiru.mycommon.MyCreateView;

public class Hyakumasu {
    Context mContext;
    Activity mActivity;
    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise. The
     * activity is used for view lookup, focus, the input method service and setResult.
     */
    public Hyakumasu(Context c) {
        mContext = c;
        mActivity = (Activity)c;
    }


    /**
     * Default range, overwritten from the two spinners each time setQuestion runs getQuestionData.
     */
    public int min = 1;
    public int max = 21;
    /**
     * enzanshi decides in onClickAnsCheck whether answers are graded; enzanshiNum picks the number
     * generator in setQuestion.
     */
    public String enzanshi = "＋";
    public int enzanshiNum = E_PLUSE;

    private static final int MP = LinearLayout.LayoutParams.MATCH_PARENT;//-1
    private static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;//-2

    private static final int LWC = LinearLayout.LayoutParams.WRAP_CONTENT;//-2
    private static final int LMP = LinearLayout.LayoutParams.MATCH_PARENT;//-1

    /**
     * Static, so it is shared by every instance; setCurrntFoucus resets it to 1.
     */
    public static int curenntId = 1;

    private static final int E_PLUSE = 0;
    private static final int E_MINUS_NO_MINUSANS = 1;
    private static final int E_MINUS = 2;
    private static final int E_KAKE = 3;
    private static final int E_WARUE = 4;

    /**
     * Static start of the timed round: set by setQuestion, read by dispAlert, and pushed forward
     * by the dialog's positive button.
     */
    static long startTime;
    long endTime = 0;
    long erapsedTime = 0;
    int timeSecond = 0;
    String apri_syoukai_msg = "Androidアプリの紹介です。" +
            "https://sample-apps.example";
    int textSizeNum = 20;

    /**
     * Id counters for createHyakumasu: both pre-increment, so answer cells start at 1 and header
     * cells at 1000.
     */
    int ansId = 0;
    int questionId = 999 ;
    float editTextWidthDP = 35;
    float editTextHightDP = 28;

    float ennzannsiTextSize = 23f;


    /**
     * Counts for one grading pass; dispAlert zeroes them after it has built its message.
     */
    int  missCnt = 0;
    int correctCnt = 0;

    /**
     * Integer.valueOf throws NumberFormatException if a spinner item's text is not an integer.
     */
    public void getQuestionData(){
        Spinner Spinner1 = mActivity.findViewById(R.id.spinner1);
        Spinner Spinner2 = mActivity.findViewById(R.id.spinner2);

        min = Integer.valueOf(Spinner1.getSelectedItem().toString());
        max  = Integer.valueOf(Spinner2.getSelectedItem().toString());

        qDataCheck();
    }
    public void qDataCheck(){
        //最小値はそのままで、最大値を広げる
        int min = this.min;
        // Example: min 5, max 10 gives 16 > 10, so max becomes 16 while this.min stays 5. The
        // range then holds at least 12 values, enough for the 10 distinct numbers per block that
        // getRandoms needs.
        if (min + 10 + 1 > max){
            min = min + 10 + 1;
            max = min;
        }
    }
    //回答欄のタッチ時に内容を消してフォーカスを移す。キーボードは表示しない
    public EditText setAnsCellListinerNoKeybord(EditText ViewObject) {
        // Returning true consumes the touch, so the EditText's own handling (cursor placement,
        // showing the keyboard) does not run. Focus moves only through the explicit requestFocus.
        ViewObject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e){
                EditText tv = (EditText) v;
                tv.setText("");
                tv.requestFocus();
                noKeyboed();
                return true;
            }
        });
        return ViewObject;
    }

    //問題欄のタッチ時はキーボードを隠すだけにする
    public EditText setQuestionCellListinerNoKeybord(EditText ViewObject) {
        // The touch is consumed without requestFocus, so touching a header cell does not move
        // focus to it.
        ViewObject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e){
                noKeyboed();
                return true;
            }
        });
        return ViewObject;
    }

    public void noKeyboed(){
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * The cell's text is set to its own id, so cells show their ids until setQuestion overwrites
     * them. Width and height are in pixels.
     */
    public EditText createEditText(int idNo , int width , int hight ){
        EditText e;
        e = new EditText(mContext);
        e.setGravity(Gravity.CENTER);
        e.setWidth(width);
        e.setHeight(hight);
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeNum);
        e.setPadding(0,0,0,0);
        e.setId(idNo);
        e.setText(String.valueOf(idNo));
        e.setBackgroundColor(mContext.getResources().getColor(R.color.colCmBlue2));
        return e;
    }

    public TableLayout createHyakumasu() {

        TableLayout t;
        TableRow tableRowHeder; //ヘッダ用のテーブルレイアウト
        TableRow tableRow;  //テーブレイアウト
        LinearLayout.LayoutParams rowParm = null;   //テーブル挿入のレイアウトパラメータ
        EditText e; //テーブル挿入用のエディットテキスト
        t = new TableLayout(mContext);

        //タブレイアウトの初期化
        rowParm = new LinearLayout.LayoutParams(MP, WC);
        t.setLayoutParams(rowParm);
        t.setBackgroundColor(android.graphics.Color.YELLOW);

        //ヘッダ行の追加
        tableRowHeder = new TableRow(mContext);
        // This first row stays empty; the 11 filled rows are added below it.
        t.addView(tableRowHeder);

        //セルの幅と高さ
        int editCellWidth = 0;
        int editCellHeight = 0;

        //DPをPXに変換するクラスのインスタンス化
        MyCreateView createView = new MyCreateView(mContext);

        //EditText100個まで
        editCellWidth = createView.dp2px(editTextWidthDP);
        editCellHeight = createView.dp2px(editTextHightDP);
        int rowSu = 10;//ますの縦幅数
        int columSu = 10;//ますの横幅数
        // Loops run to rowSu + 1 and columSu + 1, giving 11×11 cells: row 0 and column 0 are
        // headers, the remaining 10×10 are answer cells.
        for ( int hyouRow = 0; hyouRow < rowSu + 1; hyouRow++ ){
            tableRow = new TableRow(mContext);
            rowParm = new TableLayout.LayoutParams(WC, WC);
            tableRow.setLayoutParams(rowParm);
            tableRow.setGravity(Gravity.CENTER);
            //テーブルカラムの作成
            for ( int hyouColum = 0; hyouColum < columSu + 1 ; hyouColum++ ) {
                // Trace of the ids: row 0 takes 1000..1010, then each later row r takes 1010 + r
                // for its first cell and (r-1)*10+1 .. r*10 for its answers. Example: row 3,
                // column 4 is answer 24, with top header 1004 and left header 1013.
                if (hyouColum == 0 || hyouRow == 0 ) {
                    questionId ++;
                    e = createEditText(questionId,editCellWidth, editCellHeight);
                    e = setQuestionCellListinerNoKeybord(e);
                    tableRow.addView(e);
                } else {
                    ansId ++;
                    e = createEditText(ansId,editCellWidth, editCellHeight);
                    e = setAnsCellListinerNoKeybord(e);
                    tableRow.addView(e);
                }
            }
            t.addView(tableRow);
        }

        return t;
    }

    /**
     * Paints answers 1..100 in a checkerboard of two colours.
     */
    public void setColorHyakumasuAns(){
        //セルの色を設定する セルの色を交互に塗り分ける
        EditText ed = null;
        boolean  cellColor  = true;
        for( int id=1 ; id <= 100 ; id++ ) {
            ed = mActivity.findViewById(id);
            if ( cellColor == true ){
                ed.setBackgroundColor(mContext.getResources().getColor(R.color.colCmYellow2));
                // At the end of a row the flag is kept instead of flipped, so each row starts with
                // the other colour. Id 10 is green and leaves the flag false, so id 11 is green
                // too; id 20 is yellow, so id 21 is yellow.
                if ( id % 10 == 0){
                    cellColor = true;
                }else{
                    cellColor = false;
                }
            }else{
                ed.setBackgroundColor(mContext.getResources().getColor(R.color.colCmGreen3));
                if ( id % 10 == 0){
                    cellColor = false;
                }else{
                    cellColor = true;
                }
            }
        }
    }
    public void setColorHyakumasuQuestion(){
        //セルの色を設定する セルの色を交互に塗り分ける
        EditText ed = null;
        boolean  cellColor  = true;
        // Paints headers 1000..1020 as one alternating run starting with red at 1000, with no
        // row-end handling.
        for( int id=0 ; id <= 20 ; id++ ) {
            ed = mActivity.findViewById(id + 1000);
            if ( cellColor == true ){
                ed.setBackgroundColor(mContext.getResources().getColor(R.color.colCmRed3));
                cellColor = false;
            }else{
                ed.setBackgroundColor(mContext.getResources().getColor(R.color.colCmBlue4));
                cellColor = true;
            }
        }
    }

    //ウィンドウのフォカスを最初のエディットテキストにセットする
    public void setCurrntFoucus(){
        curenntId = 1;
        EditText ed = mActivity.findViewById(curenntId);
        ed.requestFocus();
    }

    /**
     * Calls getQuestionData first, so the spinners must hold integers.
     */
    public void setQuestion(int min, int  max , String ennzannsi) {
        getQuestionData();
        // The range just read from the spinners replaces the one that the caller passed.
        min = this.min; max = this.max;

        //問題の数字を設定する
        EditText ed;
        int[] pSu = null;
        // Subtraction without negative answers and division use the split-range generator; the
        // other operators use getRandoms.
        if (enzanshiNum == E_MINUS_NO_MINUSANS || enzanshiNum == E_WARUE  ) {
            pSu = getRandomsMinus(min, max);
        } else {
            pSu = getRandoms(min, max);
        }
        int p = 0;
        // Id 1000 gets the operator text in a larger size. Ids 1001..1010 (top row) get pSu[0..9]
        // and 1011..1020 (left column) get pSu[10..19]; index 20 from getRandomsMinus is never
        // shown.
        for ( int id=0 ; id <= 20 ; id++ ){
            int idNo = id + 1000;
            ed = mActivity.findViewById(idNo);
            ed.setTextColor(Color.BLACK);
            if( idNo == 1000){
                ed.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ennzannsiTextSize);
                ed.setPadding(0,0,0,0);
                ed.setGravity(Gravity.CENTER);
                ed.setText(ennzannsi );
            }else {
                ed.setText(Integer.toString(pSu[p]));
                p++;
            }
        }
        //数字欄を白紙にする
        for ( int id = 1; id < 100 + 1 ; id++ ){
            ed = mActivity.findViewById(id);
            ed.setTextColor(Color.BLACK);
            ed.setText("");
        }
        // Taken after the grid is filled, so setup time is not counted.
        startTime = System.currentTimeMillis();
    }

    //引数指定の完全ランダム乱数を生成して返す
    private static int getRandom(int min, int max) {
        // Uniform integer from min to max inclusive. Example min 1, max 21: random*21 + 1 lies in
        // [1, 22), and floor gives 1..21.
        return (int)Math.floor(Math.random()*(max-min+1)+min);
    }

    //列で数値をランダムに指定し、他と重複も不コンチェックを行う 0-9と10-19
    private static int[] getRandoms(int min, int max) {
        int[] result = new int[20];
        // Fills indices 0..9 with values distinct from each other. The loop only ends if [min,
        // max] holds at least 10 values, which qDataCheck provides.
        for (int i = 0; i <= 9; i++) {
            result[i] = getRandom(min, max);
            for (int j = 0; j < i; j++) {
                if (result[j] == result[i]) {
                    // j = -1 becomes 0 after j++, so the new value is checked against the whole
                    // block again, not just the entries still unchecked.
                    j = -1;
                    result[i] = getRandom(min, max);
                }
            }
        }
        // Second block, indices 10..19, is only checked against itself, so a number may appear in
        // both the top row and the left column.
        for (int i = 10; i <= 19; i++) {
            result[i] = getRandom(min, max);
            for (int j = 10; j < i; j++) {
                if (result[j] == result[i]) {
                    result[i] = getRandom(min, max);
                    // j = 9 becomes 10 after j++, restarting the scan at the start of this block.
                    j = 9;
                }
            }
        }
        return result;
    }

    //列で数値をランダムに指定し、他と重複も不コンチェックを行う 0-10と10-20
    private static int[] getRandomsMinus(int min, int max) {
        int[] result = new int[21];
        // Each block needs 11 different values, so max is raised until each half holds 11.
        if (max - min < 20) {
            max = min + 20;
        }
        // Example min 1, max 21: mid = 10 + 1 = 11, upper half [11, 21] and lower half [1, 11].
        // Each holds 11 values and both include mid.
        int mid = (max - min)/2 + min;
        // Indices 0..10 come from [mid, max], but index 10 is overwritten by the next loop. Every
        // top-row value (0..9) is therefore at least mid and every left-column value (10..19) at
        // most mid, so top minus left is never negative.
        for (int i = 0; i <= 10; i++) {
            result[i] = getRandom(mid, max);
            for (int j = 0; j < i; j++) {
                if (result[j] == result[i]) {
                    j = -1;
                    result[i] = getRandom(mid, max);
                }
            }
        }
        // Needs 11 distinct values in [min, mid]; the widening above guarantees exactly that many
        // at least.
        for (int i = 10; i <= 20; i++) {
            result[i] = getRandom(min, mid);
            for (int j = 10; j < i; j++) {
                if (result[j] == result[i]) {
                    result[i] = getRandom(min, mid);
                    j = 9;
                }
            }
        }
        return result;
    }

    //マイナス記号を入力する
    public void  onClickMinus(View view) {
        // Whatever the focused cell held, it ends up holding just "-" in black with the cursor
        // after it.
        EditText ed = (EditText) mActivity.getCurrentFocus();
        String curEdtText = ed.getText().toString();
        if (curEdtText.equals("×")) {
            curEdtText = "";
        }
        String curEdtTextColor = String.valueOf( ed.getTextColors().getDefaultColor() );
        if (curEdtTextColor.equals(String.valueOf(Color.RED))) {
            curEdtText = "";
        }
        ed.setTextColor(Color.BLACK);
        String tmp = "-";
        ed.setText(tmp);
        ed.setSelection(tmp.length());
    }

    //数値のボタンを押した場合の処理
    public View setNumButtonListiner(Button btn) {
        // Appends the button's label to the focused cell's text, with the cursor at the end.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button btTmp = (Button) view;
                EditText ed = (EditText) mActivity.getCurrentFocus();
                String curEdtText = ed.getText().toString();
                if (curEdtText.equals("×")) {
                    curEdtText = "";
                }
                // Text colours are compared as integer strings. A cell that onClickAnsCheck marked
                // red, or that shows "×", is started fresh instead of appended to.
                String curEdtTextColor = String.valueOf( ed.getTextColors().getDefaultColor() );

                if (curEdtTextColor.equals(String.valueOf(Color.RED))) {
                    curEdtText = "";
                }
                ed.setTextColor(Color.BLACK);
                String  tmp = curEdtText + btTmp.getText();
                ed.setText(tmp);
                ed.setSelection(tmp.length());
            }
        });
        return btn;
    }

    //カーソル移動の↑
    public View  setArrowUpListiner(Button btTmp) {
        btTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int  curentFocuseIdNo = 0;
                EditText ed = (EditText) mActivity.getCurrentFocus();
                curentFocuseIdNo = ed.getId();
                // Moving up from row 2 or below subtracts 10. From the top row it goes to id + 89,
                // the bottom row one column to the left; for example, 5 goes to 94.
                if (curentFocuseIdNo > 10 ){
                    EditText cs = mActivity.findViewById(curentFocuseIdNo - 10);
                    cs.requestFocus();
                }else{
                    EditText cs = mActivity.findViewById(curentFocuseIdNo + 90 - 1);
                    cs.requestFocus();
                }
                // For id 1 the else branch first focuses 90, then this focuses 100, so 100 wins.
                if ( curentFocuseIdNo == 1 ){
                    EditText cs = mActivity.findViewById(100);
                    cs.requestFocus();
                }
            }
        });
        return btTmp;
    }

    //カーソル↓
    public View  setArrowDownListiner(Button btTmp) {
        btTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int  curentFocuseIdNo = 0;
                EditText ed = (EditText) mActivity.getCurrentFocus();
                curentFocuseIdNo = ed.getId();
                // Ids 91..99 wrap to the top row one column to the right; for example, 94 goes to
                // 5. Id 90 is excluded here, so it takes the +10 branch to 100.
                if (curentFocuseIdNo / 10 == 9 && curentFocuseIdNo != 90){
                    int tmp = (curentFocuseIdNo % 10 ) + 1;
                    EditText cs = mActivity.findViewById(tmp);
                    cs.requestFocus();
                }else if(curentFocuseIdNo == 100){
                    EditText cs = mActivity.findViewById(1);
                    cs.requestFocus();
                }else{
                    int tmp = curentFocuseIdNo + 10;
                    EditText cs = mActivity.findViewById(tmp);
                    cs.requestFocus();
                }
            }
        });
        return btTmp;
    }
    public View  setArrowLeftListiner(Button btTmp) {
        btTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int  curentFocuseIdNo = 0;
                EditText ed = (EditText) mActivity.getCurrentFocus();
                curentFocuseIdNo = ed.getId();
                // Left follows row-major order, so 11 goes to 10; only 1 wraps around, to 100.
                if (curentFocuseIdNo == 1 ){
                    EditText cs = mActivity.findViewById(100);
                    cs.requestFocus();
                }else if ( curentFocuseIdNo <= 100 &&  curentFocuseIdNo > 0){
                    EditText cs = mActivity.findViewById(curentFocuseIdNo - 1);
                    cs.requestFocus();
                }
            }
        });
        return btTmp;
    }
    public View setArrowRightListiner(Button btTmp) {
        btTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int  curentFocuseIdNo = 0;
                EditText ed = (EditText) mActivity.getCurrentFocus();
                curentFocuseIdNo = ed.getId();
                // Right mirrors left: 10 goes to 11, and only 100 wraps around, to 1.
                if (curentFocuseIdNo == 100 ){
                    EditText cs = mActivity.findViewById(1);
                    cs.requestFocus();
                }else if ( curentFocuseIdNo <= 100 &&  curentFocuseIdNo > 0){
                    EditText cs = mActivity.findViewById(curentFocuseIdNo + 1);
                    cs.requestFocus();
                }
            }
        });
        return btTmp;
    }



    public View  setAnsListiner(Button btTmp ) {
        btTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAnsCheck(view);
            }
        });
        return btTmp;
    }

    /**
     * For each answer cell, finds its column header (1001..1010) and row header (1011..1020) and
     * compares the typed answer with their sum.
     */
    public void onClickAnsCheck (View view) {
        for (int  chkQuestion = 1; chkQuestion <= 100; chkQuestion++) {
            EditText ansCell = null;
            ansCell = mActivity.findViewById(chkQuestion);
            int topcellId = 0;
            //テーブル左端は問題を表示しているので除く
            int cObo =  ( chkQuestion % 10) ;//chkQuestionが1位の位を取得する　10通り
            // cObo is 0 only for multiples of 10, which are always at least 10 here, so column 10
            // maps to 1010. Example: 23 gives 3, so header 1003.
            if ( cObo == 0 && chkQuestion >= 10 ){
                //10の倍数の場合0になるので10列目の問題セルにする
                topcellId = 1010;
            }else{
                topcellId = cObo + 1000;
            }
            EditText tTopCell = mActivity.findViewById(topcellId);
            int leftcellId = 0;
            int lObo = 0;
            // For 100 the general branch would give the same 1020 (100 / 10 = 10).
            if ( chkQuestion == 100 ){
                leftcellId = 1020;
            }else {
                // Multiples of 10 end their row, so 30 gives 3, while 23 gives 23 / 10 + 1 = 3;
                // both map to 1013.
                if ( cObo == 0 && chkQuestion >= 10){
                    //10の倍数の場合
                    lObo =  chkQuestion / 10;
                }else{
                    lObo =  chkQuestion / 10 + 1;
                }
                leftcellId = 1010 + lObo;
            }
            EditText tLeftCell = mActivity.findViewById(leftcellId);
            int chkAnsInt, chkTopInt, chkLeftInt;
            // An empty cell, a lone "-", or an earlier "×" fails to parse, so the cell is counted
            // as a miss and set to a red "×". A non-integer header also lands here.
            try{
                chkAnsInt = Integer.parseInt( ansCell.getText().toString() );
                chkTopInt = Integer.parseInt( tTopCell.getText().toString() );
                chkLeftInt = Integer.parseInt( tLeftCell.getText().toString() );
            }catch(NumberFormatException e) {
                //数字以外の物が入力された場合 - だけの回答も×になる
                ansCell.setTextColor(Color.RED);
                ansCell.setText("×");
                missCnt++;
                continue;
            }
            //正解かどうかの判定
            if ( enzanshi.equals("＋")){
                if ( chkAnsInt == ( chkTopInt + chkLeftInt)){
                    ansCell.setTextColor(Color.BLACK);
                    // Writing the same text back keeps the answer while its colour returns to
                    // black.
                    ansCell.setText(ansCell.getText().toString());
                    correctCnt++;
                }else{
                    ansCell.setTextColor(Color.RED);
                    missCnt++;
                }
            }
        }
        //正解、不正解の表示
        dispAlert();
    }
    /**
     * Elapsed whole seconds since startTime; integer division drops the fraction, for example
     * 65400 ms gives 65.
     */
    public void dispAlert(){
        endTime = System.currentTimeMillis();
        erapsedTime = endTime - startTime;
        timeSecond = (int) (erapsedTime / 1000);
        Resources res = mContext.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.kekka);
        // The message is built here from the current counters, before they are zeroed below.
        builder.setMessage(
                res.getString(R.string.seikai) + " =  " + String.valueOf(correctCnt) + "\n" +res.getString(R.string.huseikai) + " =  " + String.valueOf(missCnt) + "\n" +res.getString(R.string.time) + " =  " + String.valueOf(timeSecond + res.getString(R.string.second)));
        // ボタンの表示
        builder.setPositiveButton(res.getString(R.string.to_continue),  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mActivity.setResult(Activity.RESULT_OK);
                //ダイアログ表示中の時間を経過時間から除く
                startTime += System.currentTimeMillis() - endTime;
            }
        });
        builder.setNegativeButton(res.getString(R.string.close),  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNeutralButton(res.getString(R.string.next_question),  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Loads a new grid and puts focus back on answer 1.
                setQuestion(min, max, enzanshi);
                setCurrntFoucus();
            }
        });
        // Zeroed after the message is built, so each check reports only its own pass.
        missCnt = 0;
        correctCnt = 0;
        builder.create();
        builder.show();
    }

    public View setDeletListiner(Button btTmp){
        btTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText ed = (EditText) mActivity.getCurrentFocus();
                ed.setText("");
            }
        });
        return btTmp;
    }

    public View setNextQuestionListiner(Button btTmp) {
        btTmp.setOnClickListener(new
                                     View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // Loads a new grid and restarts the timer, but leaves
                                             // focus where it was.
                                             setQuestion(min, max, enzanshi);
                                         }
                                     });
        return btTmp;
    }

    public void onEditText(View view) {

        // The keyboard is hidden using the previously focused view's token, then focus moves to
        // the passed view.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);

        view.requestFocus();
    }


}
