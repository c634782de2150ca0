package click.nobiru.mycommon.Lisnner;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows a banner ad in the view that the current screen holds under the given id. Only AdMob is
 * served; the test and Amazon view ids are taken and not used.
 */
public class MyAd {
    public static final int SELECT_ADMOB = 1;

    Context mContext;
    int admobViewId;

    public MyAd(Context context, int admobViewId, int admobTestViewId, int amazonViewId) {
        mContext = context;
        this.admobViewId = admobViewId;
    }

    /**
     * @return true when the ad was requested, false when the screen has no view for it
     */
    public boolean dispAd(int select) {
        // Any selector other than AdMob is refused without a request, the same false as a missing
        // view.
        if (select != SELECT_ADMOB) {
            return false;
        }
        // The context must be the Activity that shows the layout; another context fails this cast.
        // The view is looked up on each call, so the current screen decides.
        AdView adView = ((Activity) mContext).findViewById(admobViewId);
        if (adView == null) {
            return false;
        }
        adView.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
