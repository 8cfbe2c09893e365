/*
 * Loading-row holder that looks up a Lottie animation view by id and binds exactly as BaseNewsVH
 * does, since its bindData only delegates.
 */
package com.fenmevia.android.fragment.news.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.NewsTab;

public class LoadingVH extends BaseNewsVH {

    /**
     * Protected so subclasses can reach the animation view.
     */
    protected LottieAnimationView loading;

    public LoadingVH(@NonNull View itemView) {
        super(itemView);
        loading = itemView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(Object object, NewsTab type) {
        super.bindData(object, type);
    }
}
