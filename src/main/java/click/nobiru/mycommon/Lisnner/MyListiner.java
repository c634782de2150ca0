package click.nobiru.mycommon.Lisnner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import click.nobiru.mycommon.R;

/**
 * Listeners for the library's test keyboard and test button.
 */
public class MyListiner {
    Context mContext;

    public MyListiner(Context context) {
        mContext = context;
    }

    /** A press appends the button's text to the text view. */
    public void addListinerNumButton(Button button, final int textViewId) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is looked up at press time, so the listener may be added before the
                // text view exists, but it must exist by the press.
                TextView textView = ((Activity) mContext).findViewById(textViewId);
                // The key's own label is appended, so one listener serves every digit key.
                textView.append(((Button) v).getText());
            }
        });
    }

    /** A press clears the text view. */
    public void addListinerTextDelet(Button button, final int textViewId) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = ((Activity) mContext).findViewById(textViewId);
                textView.setText("");
            }
        });
    }

    /** Appends a test line to the text view beside the test button. */
    public void addLine() {
        // Only works while cmTextTest is on the current screen.
        TextView textView = ((Activity) mContext).findViewById(R.id.cmTextTest);
        textView.append("test line\n");
    }
}
