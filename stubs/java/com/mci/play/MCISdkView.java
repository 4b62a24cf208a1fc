// Stand-in for the MCI cloud phone player surface (com.mci.play.MCISdkView): an empty view.
package com.mci.play;

import android.app.Activity;
import android.view.View;

public class MCISdkView extends View {
    public MCISdkView(Activity activity) {
        super(activity);
    }
}
