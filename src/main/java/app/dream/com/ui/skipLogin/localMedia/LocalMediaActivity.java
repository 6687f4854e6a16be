package app.dream.com.ui.skipLogin.localMedia;

import androidx.appcompat.app.AppCompatActivity;

/** Shows its name, from the manifest's label, in the action bar. */
public class LocalMediaActivity extends AppCompatActivity {
}
