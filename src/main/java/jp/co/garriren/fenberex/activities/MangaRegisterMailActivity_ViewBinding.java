/*
 * Wires the email registration views to MangaRegisterMailActivity. The constructor fills editMail
 * and attaches debounced click listeners for going back, clearing the field and registering, and
 * unbind undoes each of those steps. The register listener first checks that the network is
 * available. It then validates the typed address, and only for a non-empty matching address builds
 * a registerMangaEmail call with Prefs.mangaToken. That call and an EmailCallback are stored on
 * the activity and enqueued.
 */
package jp.co.garriren.fenberex.activities;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenberex.R;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.api.Client;
import jp.co.garriren.fenberex.data.manga.Email;

import core.app.lib.common.Prefs;
import core.app.lib.common.callback.EmailCallback;

public class MangaRegisterMailActivity_ViewBinding implements Unbinder {
  public MangaRegisterMailActivity target;

  public View backView;

  public View removeEmailView;

  public View registerView;

  public MangaRegisterMailActivity_ViewBinding(final MangaRegisterMailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source, so a layout without edit_mail
    // fails at bind time rather than on first use.
    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.image_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_remove_email, "method 'removeEmail'");
    removeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only empties the text field; a request already enqueued is not affected.
        target.editMail.setText("");
      }
    });
    view = Utils.findRequiredView(source, R.id.text_register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!Util.isNetworkAvailable(target)) {
          target.showNetworkError();
        } else {
          String email = target.editMail.getText().toString();
          // isEmpty covers a blank field, and the pattern rejects inputs such as "user@" or
          // "user.example.com". Both cases show the same toast and send nothing.
          if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            target.toastHelper.show("正しいメールアドレスを入力してください。");
          } else {
            // The call and its callback are stored on the activity before enqueue, so each valid
            // tap replaces the previous pair.
            target.emailCall = Client.getMangaApiHelper().registerMangaEmail(Prefs.mangaToken, new Email(email));
            target.emailCallback = new EmailCallback(target);
            target.emailCall.enqueue(target.emailCallback);
          }
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MangaRegisterMailActivity target = this.target;
    // A second unbind, after target has been cleared, throws here instead of dereferencing the
    // already nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editMail = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    backView.setOnClickListener(null);
    backView = null;
    removeEmailView.setOnClickListener(null);
    removeEmailView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
