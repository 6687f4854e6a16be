/*
 * Checks ChannelViewModel's account, channel, favorite, stream, EPG and local-channel calls
 * against StubServer and the app database. An account comes from either a MAC login or a pin
 * activation, and each puts an access key and a MAC in ZalApp's session. Panel calls made without
 * such a key are refused. Each test sets an input on the view model, then awaits the matching
 * result LiveData.
 */
package app.dream.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.dream.com.AppTest;
import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDao;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.localChannels.LocalChannelModel;
import session.Session;

public class ChannelViewModelTest extends AppTest {
    private final ChannelViewModel model = new ChannelViewModel();
    private final Session session = ZalApp.getSession();

    /** Activates the stand-in's known pin, as a screen does. */
    static void activate(ChannelViewModel model) throws InterruptedException {
        // This pin is known to StubServer's data. The assertion fails on any other outcome, so
        // callers can count on a stored key afterwards.
        model.setPin("123456");
        assertEquals(Resource.Status.SUCCESS, await(model.getNewLoginResult(), r -> true).status);
    }

    @Test
    public void macLoginKeepsTheAccountAndRefusesAnUnknownMac() throws Exception {
        model.setMac("00:1A:79:00:00:09");
        assertEquals(Resource.Status.ERROR, await(model.getMacResult(), r -> true).status);
        assertNull(session.getAccessKey());

        model.setMac("00:1A:79:00:00:02");
        // The wait is on SUCCESS, not on any value, because the LiveData may still hold the ERROR
        // from the refused MAC.
        await(model.getMacResult(), r -> r.status == Resource.Status.SUCCESS);
        assertEquals("key-mac-2", session.getAccessKey());
        assertEquals("00:1A:79:00:00:02", session.getMacAddress());
    }

    @Test
    public void pinActivationKeepsTheAccountAndRefusesAnUnknownPin() throws Exception {
        model.setPin("999999");
        assertEquals(Resource.Status.ERROR, await(model.getNewLoginResult(), r -> true).status);
        assertNull(session.getAccessKey());

        model.setPin("123456");
        // The same reason as for the MAC: the earlier ERROR may still be the current value.
        await(model.getNewLoginResult(), r -> r.status == Resource.Status.SUCCESS);
        assertEquals("key-pin-1", session.getAccessKey());
        assertEquals("00:1A:79:00:00:01", session.getMacAddress());
    }

    @Test
    public void panelRefusesAnUnknownKey() throws Exception {
        model.setCategory(new LiveCategoryModel("1", "News", "0"));
        // Without an activation the session has no key, so the panel refuses and nothing is stored
        // for category "1".
        assertEquals(Resource.Status.ERROR, await(model.getChannelsResult(), r -> true).status);
        assertTrue(model.getCachedChannels("1").isEmpty());
    }

    @Test
    public void channelsFromThePanelAreStoredAndReadByCategory() throws Exception {
        activate(model);
        model.setCategory(new LiveCategoryModel("1", "News", "0"));
        // Both channels returned are also stored under category "1"; getChannel then reads one of
        // them back by its id.
        assertEquals(2, await(model.getChannelsResult(), r -> true).data.size());
        assertEquals(2, model.getCachedChannels("1").size());
        assertEquals("News One", model.getChannel(101).name);

        // From here on, the list comes from stored rows selected by category id, not from the
        // fetch result.
        model.setChannelsCategory("1");
        assertEquals(2, await(model.getChannelsLiveData(), list -> list.size() == 2).size());

        ZalDao dao = ZalApp.getDatabase().getDao();
        ChannelModel special = new ChannelModel();
        special.id = 7;
        special.categoryId = "604";
        ChannelModel recent = new ChannelModel();
        recent.id = 8;
        recent.categoryId = "2";
        recent.recent = 1700000000L;
        // These rows go straight into the DAO, with no fetch, to check how category ids "604" and
        // "-2" are read.
        dao.insertChannels(special, recent);
        model.setChannelsCategory("604");
        assertEquals(7, await(model.getChannelsLiveData(), list -> list.size() == 1).get(0).id);
        // The test expects "-2" to list channel 8, whose own category is "2" and which alone has a
        // recent value. The wait also checks the id because an earlier list of size 1 may still be
        // current.
        model.setChannelsCategory("-2");
        assertEquals(8, await(model.getChannelsLiveData(), list -> list.size() == 1 && list.get(0).id == 8)
                .get(0).id);

        // getCategory reads a stored category row, so one is inserted first.
        dao.insertLiveCategories(new LiveCategoryModel("1", "News", "0"));
        assertEquals("News", model.getCategory("1").name);
    }

    @Test
    public void favoriteChannelsAreAddedAndRemoved() throws Exception {
        activate(model);
        model.setCategory(new LiveCategoryModel("1", "News", "0"));
        List<ChannelModel> channels = await(model.getChannelsResult(), r -> true).data;
        // Category "-1" is expected to list only the channels added as favorites; here that is
        // channel 102, the second one fetched.
        model.setChannelsCategory("-1");
        model.addFavoriteChannel(channels.get(1));
        assertEquals(102, await(model.getChannelsLiveData(), list -> list.size() == 1).get(0).id);
        assertEquals(1, await(model.getAllChannels(), list -> list.size() == 1).size());
        model.removeFavoriteChannel(channels.get(1));
        await(model.getChannelsLiveData(), List::isEmpty);
    }

    @Test
    public void streamAndEpgOfAChannel() throws Exception {
        activate(model);
        model.setStreamId("101");
        // The URL carries the activation's key and the stream id, which shows that the request
        // sent both.
        assertEquals("http://stream.example/live/key-pin-1/101.m3u8",
                await(model.getStreamResult(), r -> true).string());
        model.setEpgInput("101");
        assertEquals("Morning News", await(model.getEpgResult(), r -> true).data.title);
    }

    @Test
    public void localChannelsAreSavedAndListed() throws Exception {
        // Local channels need no account, so no activation comes first.
        model.saveLocalChannel(new LocalChannelModel("Mine", "http://local.example/a.m3u8"));
        List<LocalChannelModel> saved = await(model.getLocalChannels(), list -> list.size() == 1);
        assertEquals("http://local.example/a.m3u8", saved.get(0).url);
    }

}
