/*
 * Checks SeriesViewModel against StubServer. The series of the Drama category are fetched and
 * stored, read back by category, added to and removed from favorites, and their episodes are
 * fetched and read by season.
 */
package app.dream.com.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import app.dream.com.AppTest;
import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;

public class SeriesViewModelTest extends AppTest {
    private SeriesViewModel model;

    /**
     * Activates an account, then fetches category "20" through a new model kept in the field,
     * which each test goes on using. It fails at once unless the fetch succeeds.
     */
    private List<SeriesModel> fetchDrama() throws InterruptedException {
        ChannelViewModelTest.activate(new ChannelViewModel());
        model = new SeriesViewModel();
        model.setSeriesCategory(new SeriesCategoriesModel("20", "Drama", "0", "0"));
        Resource<List<SeriesModel>> result = await(model.getSeriesResult(), r -> true);
        assertEquals(Resource.Status.SUCCESS, result.status);
        return result.data;
    }

    @Test
    public void seriesFromThePanelAreStoredAndReadByCategory() throws Exception {
        assertEquals(2, fetchDrama().size());
        assertEquals(2, model.getSeriesList().size());
        // Reading by category id comes from the stored rows, which the fetch above filled.
        model.setCategoryId("20");
        assertEquals("Drama Two", await(model.getSeriesLiveData(), list -> list.size() == 2).get(1).name);

        ZalApp.getDatabase().getDao().insertSeriesCategories(new SeriesCategoriesModel("20", "Drama", "0", "0"));
        assertEquals("Drama", model.getSeriesCategory("20").name);
    }

    @Test
    public void favoriteSeriesAreAddedAndRemoved() throws Exception {
        SeriesModel second = fetchDrama().get(1);
        // Category "-1" is expected to list the favorite series, here 302 alone once it is added.
        model.setCategoryId("-1");
        model.addFavoriteSeries(second);
        assertEquals(302, await(model.getSeriesLiveData(), list -> list.size() == 1).get(0).id);
        model.removeFavoriteSeries(second);
        await(model.getSeriesLiveData(), List::isEmpty);
    }

    @Test
    public void episodesOfASeriesAreStoredAndReadBack() throws Exception {
        SeriesModel first = fetchDrama().get(0);
        model.setSeries(first);
        assertEquals(2, await(model.getEpisodes(), r -> true).data.size());
        // Season 2 is expected to hold one of the two fetched episodes. The wait skips any empty
        // list shown before the episodes are stored.
        model.setSeason(2);
        List<EpisodeModel> stored = await(model.getEpisodesBySeason(), list -> !list.isEmpty());
        assertEquals(1, stored.size());
        assertEquals("Return", stored.get(0).title);
        assertEquals(301, stored.get(0).seriesId);
    }
}
