/*
 * An ImageView that runs the loading animation whenever it is made visible and clears the
 * animation for any other visibility; after inflation it makes itself visible, which starts the
 * animation.
 */
package com.tallerel.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tallerel.sdk.common.device.ResourceIds;

public class LoadingView extends ImageView {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Forces VISIBLE once inflated, overriding any visibility set in the layout, so the
        // animation begins at once.
        setVisibility(View.VISIBLE);
    }

    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE){
            // The animation is reloaded and restarted on every VISIBLE call. INVISIBLE and GONE
            // both stop it.
            Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimRes.xwLoading);
            startAnimation(animation);
        }else{
            clearAnimation();
        }
    }

}
