/*
 * Builds and sizes views for an Activity context and opens web pages. The create methods give each
 * new view WRAP_CONTENT LinearLayout params through setBaceParm. testCreateKeyBord puts such views
 * into a vertical panel: a text view and buttons wired by MyListiner. setVideoSize and
 * dispVideoByUri size a VideoView from getDisplaySize and play a MediaStore video. Several methods
 * cast the context to Activity, so it must be one.
 */
package click.nobiru.mycommon;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Map;

import click.nobiru.mycommon.Lisnner.MyListiner;

public class MyCreateView {
    /**
     * View ID of the keyboard's text view, used by MyListiner to find it; two panels in one
     * hierarchy would share it.
     */
    int textid1 = 101;
    Context mContext;

    public MyCreateView(Context context){
        mContext = context;

    }

    /**
     * Example: at density 2.0, 8 dp gives 16 px; the int cast drops any fraction.
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                mContext.getResources().getDisplayMetrics());
    }

    //ディスプレイサイズを取得する
    public int[] getDisplaySize() {

        int[] ret = new int[2];
        int swidth = 0;
        int sheight = 0;

        // getSize gives the usable display area in the current orientation; sorting it below makes
        // the result the same either way, e.g. 1080×2280 gives [2280, 1080].
        Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        swidth = point.x;
        sheight = point.y;
        
        //長辺を0番目、短辺を1番目に格納する
        if(sheight > swidth) {
            ret[0] = sheight;
            ret[1] = swidth;        }
        else {
            ret[1] = sheight;
            ret[0] = swidth;
        }

        return ret;
    }

    /**
     * 指定IDのビデオビューを画面短辺の指定割合の正方形サイズにして中央に配置する
     * @param vwid
     * @param percent
     */
    public void setVideoSize(int vwid,int percent) {
        VideoView videoView = ((Activity)mContext).findViewById(vwid);
        int[] size = getDisplaySize();

        // Example: a short side of 1080 at 50 gives (1080 * 50) / 100 = 540 px per side; integer
        // division truncates.
        int h_per = (size[1] * percent) / 100;

        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(h_per, h_per);
        videoView.setLayoutParams(lParam);
        lParam.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL;
        videoView.setLayoutParams(lParam);
    }

    /**
     * Replaces any existing params; LinearLayout.LayoutParams suits a LinearLayout parent.
     */
    public void setBaceParm(View button){
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        button.setLayoutParams(lp);
    }

    public Button createButton(){
        Button button = new Button(mContext);
        setBaceParm(button);
        return button;
    }


    public LinearLayout createLinearLayout(){
        LinearLayout linearLayout = new LinearLayout(mContext);
        setBaceParm(linearLayout);
        return linearLayout;
    }


    public TextView createTextView(){
        TextView textView = new TextView(mContext);
        setBaceParm(textView);

        return textView;
    }

    /**
     * Appends the panel after the existing children of llId and returns false in every case.
     */
    public boolean testSetKeyBord(int llId){

        LinearLayout ll_maine = ((Activity)mContext).findViewById(llId);
        ll_maine.addView( testCreateKeyBord());

        return false;
    }


    public LinearLayout testCreateKeyBord(){
        MyListiner myListiner = new MyListiner(mContext);

        LinearLayout linearLayout = createLinearLayout();

        TextView textView = createTextView();
        // Converts 20 dp to pixels and sets it as a px size, so the text ignores the user's font
        // scale.
        int dp20 = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp20 );
        textView.setId(textid1);


        linearLayout.setOrientation(LinearLayout.VERTICAL );
        linearLayout.addView(textView);

        // Three rows of three buttons labelled 0 to 8 in row order (0–2, 3–5, 6–7–8), each wired
        // to type into textid1; a last row holds only delete.
        int buttonNum = 0;
        for (int i = 0; i < 3; i++) {
            LinearLayout linearLayout1 = createLinearLayout();
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 3; j++) {
                Button button = createButton();
                button.setText(String.valueOf(buttonNum));
                myListiner.addListinerNumButton(button,textid1);
                linearLayout1.addView(button);
                buttonNum++;

            }
            linearLayout.addView(linearLayout1);
        }

        LinearLayout linearLayout1 = createLinearLayout();
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        Button button = createButton();
        button.setText( mContext.getResources().getString(R.string.cm_delete));
        myListiner.addListinerTextDelet(button,textid1);
        linearLayout1.addView(button);
        linearLayout.addView(linearLayout1);

        return linearLayout;
    }


    /**
     * ビデオビューのサイズを設定して再生を開始する
     * @param vwid
     * @param percent
     */
    public void dispVideoByUri(int vwid,int percent){
        VideoView videoView = ((Activity)mContext).findViewById(vwid);
        setVideoSize( vwid,percent);

        final MyMediaStore myMediaStore = new MyMediaStore(mContext);
        // Takes the first ID the map's iterator yields; if the map is empty, uri stays null.
        Map<Long, String> ids = myMediaStore.getIdsByMediaStoreVideoFile1(MyConstant.FILE_INI);
        Uri uri = null;
        if (!ids.isEmpty()) {
            uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ids.keySet().iterator().next());
        }

        videoView.setVideoURI(uri);

        // Gives the view the standard play, pause and seek controls.
        videoView.setMediaController(new MediaController(mContext));

        videoView.start();
    }

    public void openWebsite2(){
        // 任意のURIを設定します
        Uri uri = Uri.parse("https://m.youtube.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Sent to whatever app handles ACTION_VIEW; startActivity throws ActivityNotFoundException
        // if no app does.
        mContext.startActivity(intent);
    }

    public void openWebsite(){
        // Same as openWebsite2 except for the target address.
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://youtube.com") );
        mContext.startActivity(intent);
    }


}
