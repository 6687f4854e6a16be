package app.dream.com.ui.skipLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dream_active_tv.app.R;

import q1.b_2;
import q1.c_2;

/**
 * Assigns the views and click handlers of SkipLoginActivity from the given root view.
 */
public class SkipLoginActivity_ViewBinding implements Unbinder {
  private SkipLoginActivity target;

  public SkipLoginActivity_ViewBinding(SkipLoginActivity target, View source) {
    this.target = target;

    target.channelName = c_2.c(source, R.id.channel_name_txt, "field 'channelName'", EditText.class);
    target.channelUrl = c_2.c(source, R.id.channel_url_txt, "field 'channelUrl'", EditText.class);
    // One lookup serves both the addChannel field and its click handler.
    View view = c_2.b(source, R.id.add_channel_txt, "field 'addChannel' and method 'addChannel'");
    target.addChannel = c_2.a(view, R.id.add_channel_txt, "field 'addChannel'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.addChannel();
      }
    });
    target.inputsLayout = c_2.c(source, R.id.inputsLayout, "field 'inputsLayout'", LinearLayout.class);
    target.progressLoading = c_2.c(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
    target.normalView = c_2.c(source, R.id.normalView, "field 'normalView'", LinearLayout.class);
    target.loginView = c_2.c(source, R.id.loginView, "field 'loginView'", LinearLayout.class);
    target.loginLoadingView = c_2.c(source, R.id.loginLoadingView, "field 'loginLoadingView'", ProgressBar.class);
    target.loginInputsLayout = c_2.c(source, R.id.loginInputsLayout, "field 'loginInputsLayout'", LinearLayout.class);
    target.usernameET = c_2.c(source, R.id.usernameET, "field 'usernameET'", EditText.class);
    target.passwordET = c_2.c(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.LoginTV = c_2.c(source, R.id.LoginTV, "field 'LoginTV'", TextView.class);
    target.progressText = c_2.c(source, R.id.progressText, "field 'progressText'", TextView.class);

    // previous_channel_txt is only given a click handler and is not stored in a field.
    view = c_2.b(source, R.id.previous_channel_txt, "method 'previousUrls'");
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.previousUrls();
      }
    });
  }

  @Override
  public void unbind() {
    SkipLoginActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and every view field drops the references to the activity's views. The click
    // listeners set above stay on the views.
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
