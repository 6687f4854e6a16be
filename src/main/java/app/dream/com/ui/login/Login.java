package app.dream.com.ui.login;

import androidx.appcompat.app.AppCompatActivity;

/** Shows its name, from the manifest's label, in the action bar. */
public class Login extends AppCompatActivity {
}
