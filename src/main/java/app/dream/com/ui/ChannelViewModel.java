/*
 * Turns user input into repository calls for live channels: MAC login, PIN activation, channel
 * lists per category, recording, stream lookup and EPG. Each request follows one pattern. A setter
 * puts a value into a MutableLiveData input, Transformations.switchMap runs the mapped repository
 * call for each new value, and a getter exposes only the latest call's LiveData. Mapped network
 * calls read the server host, access key and MAC from the session when the input changes, not when
 * the view model is built. Channel lists for display come straight from the database by category
 * id.
 */
package app.dream.com.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.ChannelGuide;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.data.model.localChannels.LocalChannelModel;
import app.dream.com.data.model.login.LoginBody;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.data.model.login.NewLogin;

import device.DeviceInfo;

import logging.AppLog;

import java.util.List;

import session.Session;

import repository.ChannelRepository;

public class ChannelViewModel extends ViewModel {
    /**
     * Passed, together with the two string arguments, to ZalApp.decryptSecret each time a MAC is
     * submitted. The result becomes the first argument of the repository login.
     */
    private String encodedSecret =
            "47ee9357f26e021045952d1fccd5e17c4102957f352b3eabf2d4242a9b258a035d4049099b808df4a63865cc534deae9e82340889a5c8dd656e1e7d373a09e32";
    private Session account;
    private ChannelRepository channelRepository;
    private ZalDB database;
    private String loginPassword;
    private String loginUsername;
    // inputs for requests
    // login
    private MutableLiveData<LoginBody> loginInput = new MutableLiveData<>();

    private MutableLiveData<String> macInput = new MutableLiveData<>();
    /**
     * Declared before the constructor assigns channelRepository. This works because switchMap
     * calls apply only once the result is observed and macInput has a value, and by then the
     * constructor has run.
     */
    private LiveData<Resource<MacResponse>> macResult = Transformations.switchMap(macInput,
            new Function<String, LiveData<Resource<MacResponse>>>() {
                @Override
                public LiveData<Resource<MacResponse>> apply(String input) {
                    AppLog.logDebug("macTrigger", input);
                    return channelRepository.login(ZalApp
                            .decryptSecret("YOUR_AES_IV",
                                    "YOUR_AES_KEY", encodedSecret), input);
                }
            });

    private MutableLiveData<LiveCategoryModel> categoryInput = new MutableLiveData<>();
    /**
     * The category id must be numeric text for Integer.valueOf. The Favorite entry's "-1" is sent
     * to the repository as -1.
     */
    private LiveData<Resource<List<ChannelModel>>> channelsResult = Transformations.switchMap(
            categoryInput,
            new Function<LiveCategoryModel, LiveData<Resource<List<ChannelModel>>>>() {
                @Override
                public LiveData<Resource<List<ChannelModel>>> apply(LiveCategoryModel input) {
                    return channelRepository.fetchChannels(account.getServerHost(),
                            "channel",
                            account.getAccessKey(),
                            account.getMacAddress(),
                            DeviceInfo.getDeviceId(),
                            Integer.valueOf(input.getId()));
                }
            });
    // new pin login
    private MutableLiveData<String> pinInput = new MutableLiveData<>();
    /**
     * The MAC comes from the session, not from the PIN input. The PIN is the only value that
     * varies between calls.
     */
    private LiveData<Resource<NewLogin>> newLoginResult = Transformations.switchMap(pinInput,
            new Function<String, LiveData<Resource<NewLogin>>>() {
                @Override
                public LiveData<Resource<NewLogin>> apply(String input) {
                    AppLog.logDebug("MacinLoginPin", account.getMacAddress());
                    return channelRepository.activateNewLogin(account.getServerHost(), "active",
                            input, account.getMacAddress(), DeviceInfo.getDeviceId(),
                            "sunplus");
                }
            });
    // PortalLogin
    private MutableLiveData<LoginBody> portalLoginInput = new MutableLiveData<>();
    private MutableLiveData<String> channelsCategoryInput = new MutableLiveData<>();
    /**
     * Driven only by channelsCategoryInput, separately from categoryInput. The database view and
     * the network fetch are selected through different setters.
     */
    private LiveData<List<ChannelModel>> channelsList = Transformations.switchMap(channelsCategoryInput,
            categoryId -> loadChannelsByCategory(categoryId));
    /**
     * These inputs and results are created in the constructor body, after the session and
     * repository fields are assigned.
     */
    private MutableLiveData<String> recordInput;
    private LiveData<Resource<RecordResponse>> recordResult;
    private MutableLiveData<String> streamIdInput;
    private LiveData<okhttp3.ResponseBody> streamResult;
    private MutableLiveData<String> epgInput;
    private LiveData<Resource<Epg>> epgResult;
    private MutableLiveData<String> epgByIdInput;
    private MutableLiveData<String> guideInput;

    public ChannelViewModel() {
        super();
        // the login and portal login mappings are created but their results are not kept
        Transformations.switchMap(loginInput,
                new Function<LoginBody, LiveData<Resource<LoginResponse>>>() {
                    @Override
                    public LiveData<Resource<LoginResponse>> apply(LoginBody input) {
                        return channelRepository.activate(account.getServerHost(),
                                input.getMacAddress());
                    }
                });
        Transformations.switchMap(portalLoginInput,
                new Function<LoginBody, LiveData<Resource<LoginResponse>>>() {
                    @Override
                    public LiveData<Resource<LoginResponse>> apply(LoginBody input) {
                        return channelRepository.portalLogin("http://portal.example:2082/", input.getUsername(),
                                input.getPassword());
                    }
                });

        account = ZalApp.getSession();
        channelRepository = ChannelRepository.getInstance();
        database = ZalApp.getDatabase();

        recordInput = new MutableLiveData<>();
        // The recording request receives the input string unchanged. Each new value replaces the
        // previously exposed result.
        recordResult = Transformations.switchMap(recordInput,
                new Function<String, LiveData<Resource<RecordResponse>>>() {
                    @Override
                    public LiveData<Resource<RecordResponse>> apply(String input) {
                        return channelRepository.recordChannel(input);
                    }
                });

        streamIdInput = new MutableLiveData<>();
        streamResult = Transformations.switchMap(streamIdInput,
                new Function<String, LiveData<okhttp3.ResponseBody>>() {
                    @Override
                    public LiveData<okhttp3.ResponseBody> apply(String input) {
                        return channelRepository.getStreamUrl(input);
                    }
                });

        epgInput = new MutableLiveData<>();
        epgResult = Transformations.switchMap(epgInput,
                new Function<String, LiveData<Resource<Epg>>>() {
                    @Override
                    public LiveData<Resource<Epg>> apply(String input) {
                        return channelRepository.fetchEpg(input);
                    }
                });

        epgByIdInput = new MutableLiveData<>();
        Transformations.switchMap(epgByIdInput,
                new Function<String, LiveData<Resource<Epg>>>() {
                    @Override
                    public LiveData<Resource<Epg>> apply(String input) {
                        return channelRepository.fetchEpg(input);
                    }
                });

        guideInput = new MutableLiveData<>();
        Transformations.switchMap(guideInput, new Function<String,
                LiveData<Resource<List<ChannelGuide>>>>() {
            @Override
            public LiveData<Resource<List<ChannelGuide>>> apply(String stream
            ) {
                return channelRepository.fetchGuide(account.getPlayerBaseUrl() + "/recordedshift.php", loginUsername,
                        loginPassword
                        , stream);
            }
        });

        account.getAccessKey();
    }

    /**
     * Chooses a DAO query by id: "-1" returns favorites, "-2" returns recent channels, "604" has
     * its own query, and any other id filters by category. A switch on a null String throws
     * NullPointerException, so a null id fails when the mapping runs.
     */
    private LiveData<List<ChannelModel>> loadChannelsByCategory(String categoryId) {
        switch (categoryId) {
            case "-1":
                return database.getDao().getFavoriteChannels();
            case "-2":
                return database.getDao().getRecentChannels();
            case "604":
                return database.getDao().getSpecialCategoryChannels();
            default:
                return database.getDao().getChannelsByCategory(categoryId);
        }
    }

    public LiveData<Resource<List<ChannelModel>>> getChannelsResult() {
        return channelsResult;
    }

    public LiveData<Resource<NewLogin>> getNewLoginResult() {
        return newLoginResult;
    }

    public LiveData<Resource<RecordResponse>> getRecordResult() {
        return recordResult;
    }

    public LiveData<okhttp3.ResponseBody> getStreamResult() {
        return streamResult;
    }

    /**
     * setValue must be called on the main thread. Every call emits, even with the same id, so
     * switchMap runs a new fetch each time.
     */
    public void setEpgInput(String id) {
        epgInput.setValue(id);
    }

    public void setCategory(LiveCategoryModel category) {
        categoryInput.setValue(category);
    }

    public void setPin(String pin) {
        pinInput.setValue(pin);
    }

    public void setStreamId(String id) {
        streamIdInput.setValue(id);
    }

    public void addFavoriteChannel(ChannelModel channel) {
        channelRepository.addFavoriteChannel(channel);
    }

    public void removeFavoriteChannel(ChannelModel channel) {
        channelRepository.removeFavoriteChannel(channel);
    }

    public void saveLocalChannel(LocalChannelModel item) {
        channelRepository.saveLocalChannel(item);
    }

    /**
     * Not routed through an input. Each call asks the repository directly and returns whatever
     * LiveData it gives back.
     */
    public LiveData<Resource<Boolean>> checkAppReview() {
        AppLog.log("dana", "check if app in review or not  checkIfOpenAppLiveData");
        return channelRepository.checkAppReview("http://review.example:2082/api.php");
    }

    /**
     * Returns a plain List rather than LiveData, so the calling thread waits for the repository.
     */
    public List<ChannelModel> getCachedChannels(String categoryId) {
        return channelRepository.loadCachedChannels(categoryId);
    }

    public LiveData<Resource<Epg>> getEpgResult() {
        return epgResult;
    }

    public void setChannelsCategory(String categoryId) {
        channelsCategoryInput.setValue(categoryId);
    }

    /**
     * Synchronous DAO read that blocks the calling thread until the row is loaded.
     */
    public ChannelModel getChannel(int i) {
        return database.getDao().getChannelById(i);
    }

    public LiveData<List<ChannelModel>> getChannelsLiveData() {
        return channelsList;
    }

    /**
     * Returns the same favorites query used for category "-1", not every stored channel.
     */
    public LiveData<List<ChannelModel>> getAllChannels() {
        return database.getDao().getFavoriteChannels();
    }

    public LiveCategoryModel getCategory(String categoryId) {
        return database.getDao().getCategoryById(categoryId);
    }

    public LiveData<List<LocalChannelModel>> getLocalChannels() {
        return channelRepository.getLocalChannels();
    }

    /**
     * Triggers the MAC login mapping above. Observers of getMacResult receive the new request's
     * result.
     */
    public void setMac(String m) {
        AppLog.log("mac get mac in live view model", m);
        macInput.setValue(m);
    }

    public LiveData<Resource<MacResponse>> getMacResult() {
        return macResult;
    }
}
