/*
 * Checks CategoryViewModel against StubServer. Categories come only after a pin activation stores
 * an access key. Live categories arrive with a Favorite entry first, and a lock survives a fresh
 * fetch. clearCategories empties the lists, the stored category rows and the cached channels. Each
 * step awaits a LiveData until the expected count shows.
 */
package app.dream.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import com.google.gson.JsonObject;

import app.dream.com.AppTest;
import app.dream.com.ZalApp;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import stub.StubServer;

public class CategoryViewModelTest extends AppTest {
    /**
     * Gives null when category "1" is absent; callers dereference the result, so that case fails
     * with a NullPointerException.
     */
    private static LiveCategoryModel news(List<LiveCategoryModel> categories) {
        return categories.stream().filter(c -> c.id.equals("1")).findFirst().orElse(null);
    }

    @Test
    public void categoriesAndLastUpdatesComeFromThePanelWithFavoriteFirst() throws Exception {
        assertTrue(await(new CategoryViewModel().getLiveCategories(), list -> true).isEmpty()); // no key yet
        ChannelViewModelTest.activate(new ChannelViewModel());
        CategoryViewModel model = new CategoryViewModel();
        List<LiveCategoryModel> live = await(model.getLiveCategories(), list -> list.size() == 3);
        assertEquals("Favorite", live.get(0).name);
        assertEquals("Sports", live.get(2).name);
        assertEquals("Action", await(model.getMoviesCategories(), list -> list.size() == 2).get(1).name);
        assertEquals("Drama", await(model.getSeriesCategories(), list -> list.size() == 2).get(1).name);
        assertEquals("2026-12-10", await(new SeriesViewModel().getLastUpdates("series"), list -> list.size() == 1)
                .get(0).date);
    }

    @Test
    public void locksAreKeptWhenTheCategoriesComeAgain() throws Exception {
        ChannelViewModelTest.activate(new ChannelViewModel());
        CategoryViewModel model = new CategoryViewModel();
        LiveCategoryModel news = news(await(model.getLiveCategories(), list -> list.size() == 3));
        model.lockLiveCategory(news);
        // The lock lands asynchronously, so the list is awaited until it shows the lock before the
        // served data is changed.
        await(model.getLiveCategories(), list -> news(list).isLocked == 1);

        JsonObject world = new JsonObject();
        world.addProperty("type", "live");
        world.addProperty("id", "3");
        // Adding a fourth live category makes the new model's fetch return a changed list. Waiting
        // for the size of 4 together with the lock proves the lock on "1" outlived the
        // replacement, not just the old list.
        StubServer.data.getAsJsonArray("categories").add(world);
        CategoryViewModel again = new CategoryViewModel();
        List<LiveCategoryModel> replaced = await(again.getLiveCategories(),
                list -> list.size() == 4 && news(list).isLocked == 1);
        assertEquals(1, news(replaced).isLocked);
        again.unlockLiveCategory(news);
        await(again.getLiveCategories(), list -> news(list).isLocked == 0);
    }

    @Test
    public void clearCategoriesEmptiesTheStoredContent() throws Exception {
        ChannelViewModel channels = new ChannelViewModel();
        ChannelViewModelTest.activate(channels);
        CategoryViewModel model = new CategoryViewModel();
        await(model.getSeriesCategories(), list -> list.size() == 2);
        // Fetching the channels of category "1" stores rows, so the clear below has channels to
        // remove.
        channels.setCategory(new LiveCategoryModel("1", "News", "0"));
        await(channels.getChannelsResult(), r -> true);
        model.clearCategories();
        await(model.getLiveCategories(), List::isEmpty);
        await(model.getMoviesCategories(), List::isEmpty);
        await(model.getSeriesCategories(), List::isEmpty);
        // Channels have no LiveData in this flow, so the cached rows are polled until they are
        // gone.
        waitFor(() -> channels.getCachedChannels("1").isEmpty());
        assertTrue(channels.getCachedChannels("1").isEmpty());
        assertTrue(ZalApp.getDatabase().getDao().getAllLiveCategories().isEmpty());
    }
}
