package com.fenmevia.android.common.widget.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Contract for a view drawn through a Matrix that it scales, translates and flings in response to
 * touch.
 */
public interface ZoomableView {

    /**
     * 告知圖片影像的範圍.
     * @param rectF 圖片範圍
     */
    void setImageBounds(RectF rectF);

    /**
     * 告知此 view 的範圍.
     * @param rf args
     */
    void setViewBounds(RectF rf);

    /**
     * @return Matrix
     */
    Matrix getDrawMatrix();

    /**
     *
     * @return 是否正在 fling 動畫.
     */
    boolean isFlinging();

    /**
     *
     * @return 現在的 scale.
     */
    float getScale();

    /**
     * 處理觸控事件.
     * @param event args
     * @return 是否取得此 event 的事件。
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     *
     * @return View Width.
     */
    int getViewWidth();

    /**
     *
     * @return View Height.
     */
    int getViewHeight();

    int getImageWidth();

    int getImageHeight();

    int getPaddingTop();

    int getPaddingLeft();

    /**
     * 此 object 是否在工作?
     * @return t/f
     */
    boolean isEnabled();

    /**
     * 此 object 是否在工作?
     * @param b t/f
     */
    void setEnabled(boolean b);

    /**
     * 加上 Matrix 變化的 listener
     * @param listener args
     */
    void addMatrixChangeListener(MatrixChangeListener listener);

    /**
     * Registered through addMatrixChangeListener; each callback is handed a Matrix.
     */
    interface MatrixChangeListener {
        void onScaleChanged(Matrix matrix);
        void onTranslateChanged(Matrix matrix);

        /**
         * Fling 的動畫變化的時候呼叫。
         * @param matrix args
         */
        void onFlingUpdate(Matrix matrix);
    }
}
