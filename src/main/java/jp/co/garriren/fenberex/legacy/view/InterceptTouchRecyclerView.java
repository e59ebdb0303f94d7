/*
 * RecyclerView subclass built only through the three-argument constructor, which passes everything
 * to RecyclerView.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.garriren.fenberex.legacy.itf.OnInterceptTouchListener;

public class InterceptTouchRecyclerView extends RecyclerView {
    public InterceptTouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {

    }

}
