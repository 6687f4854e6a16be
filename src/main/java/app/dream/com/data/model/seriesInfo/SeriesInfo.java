/*
 * Name and plot from the series-info call, handed to the caller and never stored.
 */
package app.dream.com.data.model.seriesInfo;

public class SeriesInfo {
    public String name;
    public String plot;
}
