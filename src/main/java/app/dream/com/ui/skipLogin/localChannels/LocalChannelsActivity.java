/*
 * Shows every saved local channel as a two-line text row and rebuilds the list whenever the
 * local_channels table changes.
 */
package app.dream.com.ui.skipLogin.localChannels;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import app.dream.com.data.model.localChannels.LocalChannelModel;
import app.dream.com.ui.ChannelViewModel;

import java.util.ArrayList;
import java.util.List;

/** Lists the saved local channels, each by its name and URL. */
public class LocalChannelsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built in code, so there is no layout resource to inflate.
        ListView list = new ListView(this);
        setContentView(list);
        // With this activity as owner, updates stop when it is destroyed; each emission carries
        // the whole table, not a change.
        ViewModelProviders.of(this).get(ChannelViewModel.class).getLocalChannels().observe(this, channels -> {
            List<String> rows = new ArrayList<>();
            for (LocalChannelModel channel : channels) {
                rows.add(channel.name + "\n" + channel.url);
            }
            // A fresh adapter per emission replaces all rows, so an empty table shows an empty
            // list.
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        });
    }
}
