/*
 * Each call to getServers starts a new request to a fixed address and returns new LiveData; the
 * list is not stored.
 */
package app.dream.com.vpn;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import repository.ChannelRepository;

public class VpnViewModel extends ViewModel {
    public LiveData<Resource<ServerList>> getServers() {
        return ChannelRepository.fetch(ZalApp.getApiService().getServers("http://vpn.example:2082/servers.php"), null);
    }
}
