// Stand-in (working replacement) for Banner 1.x: com.youth.banner.loader.ImageLoader, the app's hook that loads one banner image.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** The view one page shows its image in. */
    public View createImageView(Context context) {
        return new ImageView(context);
    }

    /** Loads path (an element of the banner's image list) into imageView. */
    public abstract void displayImage(Context context, Object path, View imageView);
}
