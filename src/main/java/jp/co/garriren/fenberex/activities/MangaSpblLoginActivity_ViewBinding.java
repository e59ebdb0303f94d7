/*
 * Binds btnBack on MangaSpblLoginActivity and routes its debounced clicks to onBackPressed. unbind
 * detaches the listener and clears the field and the target, and throws if it is called a second
 * time.
 */
package jp.co.garriren.fenberex.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenberex.R;

public class MangaSpblLoginActivity_ViewBinding implements Unbinder {
  public MangaSpblLoginActivity target;

  public View backView;

  public MangaSpblLoginActivity_ViewBinding(final MangaSpblLoginActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBack'");
    // The single view found above serves both as the btnBack field, cast to ImageView, and as the
    // holder of the click listener.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MangaSpblLoginActivity target = this.target;
    // Checked first, so a repeated unbind raises this error rather than failing on the already
    // cleared backView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
