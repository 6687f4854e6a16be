/*
 * Connects SkipLoginActivity's annotated fields and click handlers to views found under a given
 * root view. The constructor looks up each required view by id, casts it and stores it in the
 * target, then attaches debouncing click listeners that call addChannel and previousUrls. unbind
 * clears the same fields and the target, so a second call throws.
 */
package app.dream.com.ui.skipLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dream_active_tv.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SkipLoginActivity_ViewBinding implements Unbinder {
  private SkipLoginActivity target;

  /**
   * A lookup fails with the quoted field or method description when an id is missing or has the
   * wrong view type, so the layout must contain every id listed here.
   */
  public SkipLoginActivity_ViewBinding(SkipLoginActivity target, View source) {
    this.target = target;

    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name_txt, "field 'channelName'", EditText.class);
    target.channelUrl = Utils.findRequiredViewAsType(source, R.id.channel_url_txt, "field 'channelUrl'", EditText.class);
    // One lookup serves both as the addChannel field and as the click target for the addChannel
    // method.
    View view = Utils.findRequiredView(source, R.id.add_channel_txt, "field 'addChannel' and method 'addChannel'");
    target.addChannel = Utils.castView(view, R.id.add_channel_txt, "field 'addChannel'", TextView.class);
    // The debouncing listener ignores further clicks until it is re-enabled on a later main-thread
    // pass, so a quick double tap runs addChannel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addChannel();
      }
    });
    target.inputsLayout = Utils.findRequiredViewAsType(source, R.id.inputsLayout, "field 'inputsLayout'", LinearLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
    target.normalView = Utils.findRequiredViewAsType(source, R.id.normalView, "field 'normalView'", LinearLayout.class);
    target.loginView = Utils.findRequiredViewAsType(source, R.id.loginView, "field 'loginView'", LinearLayout.class);
    target.loginLoadingView = Utils.findRequiredViewAsType(source, R.id.loginLoadingView, "field 'loginLoadingView'", ProgressBar.class);
    target.loginInputsLayout = Utils.findRequiredViewAsType(source, R.id.loginInputsLayout, "field 'loginInputsLayout'", LinearLayout.class);
    target.usernameET = Utils.findRequiredViewAsType(source, R.id.usernameET, "field 'usernameET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.LoginTV = Utils.findRequiredViewAsType(source, R.id.LoginTV, "field 'LoginTV'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);

    // This view has no field; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.previous_channel_txt, "method 'previousUrls'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previousUrls();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first so a repeated unbind throws; the listeners already set on the views
    // are left in place.
    SkipLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelName = null;
    target.channelUrl = null;
    target.addChannel = null;
    target.inputsLayout = null;
    target.progressLoading = null;
    target.normalView = null;
    target.loginView = null;
    target.loginLoadingView = null;
    target.loginInputsLayout = null;
    target.usernameET = null;
    target.passwordET = null;
    target.LoginTV = null;
    target.progressText = null;
  }
}
