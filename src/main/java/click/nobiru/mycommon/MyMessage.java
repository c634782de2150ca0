package click.nobiru.mycommon;

import android.content.Context;

/**
 * Message helper of the library. MainActivity.cheackService only constructs it.
 */
public class MyMessage {
    Context mContext;

    /**
     * Keeps the context and does nothing more.
     */
    public MyMessage(Context context) {
        mContext = context;
    }
}
